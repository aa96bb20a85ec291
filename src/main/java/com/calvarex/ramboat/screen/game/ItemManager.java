/*
 * Spawns, animates and recycles money pickups of three denominations over the water around the
 * boat. addItem and cutItem take an ItemView from this group's pool, start it falling toward the
 * waterline and add it to the group. While a collectable item falls, it checks its distance to the
 * boat every other update and reports a catch to the context. A catch or a splash removes the
 * view, which hands it back to the pool. getItem instead builds throwaway animated views that fly
 * into the boat.
 */
package com.calvarex.ramboat.screen.game;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.calvarex.gdx.game.pools.Pool;
import com.calvarex.gdx.game.pools.Poolable;
import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.game.scene2d.Touchable;
import com.calvarex.gdx.game.scene2d.ViewGroup;
import com.calvarex.gdx.game.scene2d.actions.SequenceAction;
import com.calvarex.gdx.game.scene2d.views.AnimateView;
import com.calvarex.ramboat.screen.game.boat.Boat;

public class ItemManager extends ViewGroup {

    /**
     * Constant names double as animation keys, so renaming one breaks both setDuration in the
     * constructor and play in setItemType.
     */
    public enum ItemType {
        rmb50, rmb100, rmb200
    }

    /**
     * Y coordinate items fall to before they splash; drop and dropUncollectable move each item
     * vertically by waterline minus its start y.
     */
    private static final float waterline = 135f;
    private final RamboatContext mContext;

    public ItemManager(RamboatContext context) {
        super(context.getScreen());
        setTouchable(Touchable.none);

        mContext = context;
        // Factory used when obtainObject(ItemView.class) has to build a new view; each view is
        // created against this manager's screen.
        setPool(ItemView.class, new Pool<ItemView>() {
            @Override
            protected ItemView newObject() {
                return new ItemView(getScreen());
            }
        });

        getAnimateSystem().addAnimateByTextureAtlas("data/game/items/items.txt");
        // Every item animation gets a 0.05 second frame duration, looked up by the enum name.
        for (ItemType item : ItemType.values()) {
            getAnimateSystem().setDuration(item.name(), 0.05f);
        }
    }

    /**
     * Returns the pooled view so callers can adjust it further; the item is collectable because
     * drop sets isGet.
     */
    public ItemView addItem(ItemType itemType, float x, float y) {
        ItemView item = obtainObject(ItemView.class);
        item.drop(itemType, x, y);
        addView(item);
        return item;
    }

    /**
     * Scatters the context's rmb50, rmb100 and rmb200 counts as falling items above the boat. The
     * items are not collectable (dropUncollectable), so they only sink and splash.
     */
    public void cutItem() {
        for (int i = 0; i < mContext.rmb50; i++) {
            float x = mContext.boat.getX() + MathUtils.random(-50, 50);
            float y = mContext.boat.getY() + MathUtils.random(50, 100);
            ItemView item = obtainObject(ItemView.class);
            item.dropUncollectable(ItemType.rmb50, x, y);
            addView(item);
        }
        for (int i = 0; i < mContext.rmb100; i++) {
            float x = mContext.boat.getX() + MathUtils.random(-50, 50);
            float y = mContext.boat.getY() + MathUtils.random(50, 100);
            ItemView item = obtainObject(ItemView.class);
            item.dropUncollectable(ItemType.rmb100, x, y);
            addView(item);
        }
        for (int i = 0; i < mContext.rmb200; i++) {
            float x = mContext.boat.getX() + MathUtils.random(-50, 50);
            float y = mContext.boat.getY() + MathUtils.random(50, 100);
            ItemView item = obtainObject(ItemView.class);
            item.dropUncollectable(ItemType.rmb200, x, y);
            addView(item);
        }
    }

    /**
     * Shows the context's three counts as views that appear 50 to 100 above and up to 50 to either
     * side of the boat. They then move in 0.3 seconds onto the boat position captured at the start
     * of the call and remove themselves. These are plain AnimateViews outside the pool, so nothing
     * is collected or freed here.
     */
    public void getItem() {
        final float bx = mContext.boat.getX();
        final float by = mContext.boat.getY();
        for (int i = 0; i < mContext.rmb50; i++) {
            float x = bx + MathUtils.random(-50, 50);
            float y = by + MathUtils.random(50, 100);
            AnimateView view = new AnimateView(getScreen());
            view.setKeepImageSize(true);
            view.play(ItemType.rmb50.name(), AnimateView.AnimateMode.loop);
            view.setPosition(x, y);
            view.addAction(action().sequence(action().moveTo(bx, by, 0.3f), action().remove()));
            addView(view);
        }
        for (int i = 0; i < mContext.rmb100; i++) {
            float x = bx + MathUtils.random(-50, 50);
            float y = by + MathUtils.random(50, 100);
            AnimateView view = new AnimateView(getScreen());
            view.setKeepImageSize(true);
            view.play(ItemType.rmb100.name(), AnimateView.AnimateMode.loop);
            view.setPosition(x, y);
            view.addAction(action().sequence(action().moveTo(bx, by, 0.3f), action().remove()));
            addView(view);
        }
        for (int i = 0; i < mContext.rmb200; i++) {
            float x = bx + MathUtils.random(-50, 50);
            float y = by + MathUtils.random(50, 100);
            AnimateView view = new AnimateView(getScreen());
            view.setKeepImageSize(true);
            view.play(ItemType.rmb200.name(), AnimateView.AnimateMode.loop);
            view.setPosition(x, y);
            view.addAction(action().sequence(action().moveTo(bx, by, 0.3f), action().remove()));
            addView(view);
        }
    }

    /**
     * Pooled pickup view: detaching it from its parent hands it back to the pool it was given, and
     * reset makes it collectable again.
     */
    public class ItemView extends AnimateView implements Poolable {
        /**
         * When true, the item is caught on contact with the boat; when false, it only falls or
         * sits.
         */
        public boolean isGet = true;
        private ItemType itemType;
        private Pool pool;
        /**
         * Flipped on each update so the boat check runs every second frame; reset seeds it
         * randomly so different items check on different frames.
         */
        private boolean updatable;

        public ItemView(Screen screen) {
            super(screen);
            setAnchor(0.5f, 0.5f);
            setScale(0.65f, 0.65f);
            setKeepImageSize(true);
        }

        public ItemType getItemType() {
            return itemType;
        }

        public void setItemType(ItemType itemType) {
            this.itemType = itemType;
            play(itemType.name(), AnimateMode.loop);
        }

        @Override
        public void update(float delta) {
            // A detached view does nothing, so a view already back in the pool cannot register a
            // catch.
            if (hasParent()) {
                super.update(delta);

                if (updatable) {
                    updatable = false;
                } else {
                    updatable = true;
                    if (isGet) {
                        Boat boat = mContext.boat;
                        // The catch radius is 50 around a point 10 below the boat; an item at
                        // (100, 90) with the boat at (100, 60) is 40 from (100, 50) and is caught.
                        if (Vector2.dst(getX(), getY(), boat.getX(), boat.getY() - 10) < 50) {
                            mContext.onPlayerItem(itemType);
                            mContext.particleMgr.show(ParticleManager.EffectType.tx019, getX(), getY());
                            // remove() detaches the view, which runs setParent(null) and returns
                            // it to the pool, so the item must not be used after this.
                            remove();
                        }
                    }
                }
            }
        }

        /**
         * Clears old actions first so a reused view does not keep an earlier sequence. The time is
         * max(0.7, |waterline - y| / 200) times 4: a start at y 335 gives 1.0, so 4 seconds, and a
         * start at y 200 gives 0.325, raised to 0.7, so 2.8 seconds. The move also drifts sideways
         * by a random -50 to 50, then inWaterRun splashes and removes the item.
         */
        public void drop(ItemType itemType, float x, float y) {
            clearActions();
            setPosition(x, y);
            setItemType(itemType);

            float time = Math.max(0.7f, Math.abs(waterline - y) / 200f);
            SequenceAction sequence = action().sequence();
            sequence.addAction(action().moveBy(MathUtils.random(-50, 50), waterline - y,
                    time * 4));
            sequence.addAction(action().run(inWaterRun));
            addAction(sequence);
            isGet = true;
        }

        /**
         * Same fall and splash as drop, but isGet is cleared so the boat passes through the item.
         */
        public void dropUncollectable(ItemType itemType, float x, float y) {
            clearActions();
            setPosition(x, y);
            setItemType(itemType);

            float time = Math.max(0.7f, Math.abs(waterline - y) / 200f);
            SequenceAction sequence = action().sequence();
            sequence.addAction(action().moveBy(MathUtils.random(-50, 50), waterline - y,
                    time * 4));
            sequence.addAction(action().run(inWaterRun));
            addAction(sequence);
            isGet = false;
        }

        /**
         * Places an item with no fall action; it stays until something else removes it and is
         * never collected.
         */
        public void place(ItemType itemType, float x, float y) {
            clearActions();
            setPosition(x, y);
            setItemType(itemType);
            isGet = false;
        }

        @Override
        public void reset() {
            clearActions();
            pool = null;
            updatable = MathUtils.randomBoolean();
            isGet = true;
        }

        /**
         * Last step of a fall: a splash effect fixed at y 125 whatever the sideways drift, the
         * splash sound, then removal, which recycles the view.
         */
        private final Runnable inWaterRun = new Runnable() {
            @Override
            public void run() {
                mContext.particleMgr.show(ParticleManager.EffectType.tx018, getX(), 125f);
                playSound("data/sound/intoWater.mp3");
                remove();
            }
        };

        @Override
        public void setPool(Pool pool) {
            this.pool = pool;
        }

        /**
         * Any detach returns the view to its pool; free clears the pool reference so a second
         * detach does not free it twice.
         */
        @Override
        protected void setParent(ViewGroup newParent) {
            super.setParent(newParent);
            if (newParent == null) {
                free();
            }
        }

        private void free() {
            if (pool != null) {
                pool.free(this);
                pool = null;
            }
        }
    }

}
