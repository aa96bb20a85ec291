/*
 * Owns every enemy on the game screen. It spawns enemies into two child groups: one for surface
 * and air enemies and one for submarines. It also tests bullet positions against enemies, picks
 * aiming targets and tallies kills by kind. Soldiers come from a pool registered in the
 * constructor, while the box, boat, mine, bomber, helicopter and five submarines are single reused
 * instances that are respawned only after leaving their group. Spawn methods attach shared
 * animations built once from the enemy atlas, start the enemy's movement, and each kill method
 * also bumps the UI combo.
 */
package com.calvarex.ramboat.screen.game.enemys;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.calvarex.gdx.game.pools.Pool;
import com.calvarex.gdx.game.scene2d.Touchable;
import com.calvarex.gdx.game.scene2d.View;
import com.calvarex.gdx.game.scene2d.ViewGroup;
import com.calvarex.ramboat.screen.game.RamboatContext;
import com.calvarex.ramboat.screen.game.boat.Boat;

public class EnemyManager extends ViewGroup {
    private final RamboatContext mContext;
    /**
     * Holds soldiers, the box, boat, mine, bomber and helicopter; the hit tests, targeting and
     * clearAll only look here.
     */
    private final ViewGroup enemyView = new ViewGroup(getScreen());
    /**
     * Submarines sit in their own group so the searches over enemyView skip them; they are hit
     * only through attackSubmarine.
     */
    private final ViewGroup submarineView = new ViewGroup(getScreen());

    private final EnemyBox enemyBox;
    private final EnemyBoat enemyBoat;
    private final EnemyMine enemyMine;
    private final EnemyBomber enemyBomber;
    private final EnemyHelicopter enemyHelicopter;
    /**
     * Fixed set of five; hasParent marks which ones are currently active.
     */
    private final EnemySubmarine[] enemySubmarines;

    /**
     * Indexed by PawnType ordinal, one animation per soldier type.
     */
    private Animation[] enemyPawnAnimations;
    private Animation enemyBoxAnimation;
    private Animation enemyGiftAnimation;
    private Animation enemyPawnParachute;
    private Animation enemyPawnJetpack;
    private Animation enemyBoatAnimation;
    private Animation enemyMineAnimation;

    private Animation enemyHelicopterBody;
    private Animation enemyHelicopterBlade;

    private Animation enemyBomberBody;
    private Animation enemyBomberBlade;

    private Animation enemySubmarineBody;
    private Animation enemySubmarineBlade;

    /**
     * Per-run kill tallies, raised by the kill methods below and reset by clearInfo.
     */
    public int pawn;
    public int boat;
    public int mine;
    public int bomber;
    public int submarine;
    public int helicopter;

    /**
     * Total kills across all six kinds.
     */
    public int sum() {
        return pawn + boat + mine + bomber + submarine + helicopter;
    }

    /**
     * Counts a boat kill and extends the UI combo; the other kill methods follow the same pattern
     * for their own kind.
     */
    public void boatKill() {
        ++boat;
        mContext.uiMgr.combo();
    }

    public void bomberKill() {
        ++bomber;
        mContext.uiMgr.combo();
    }

    public void mineKill() {
        ++mine;
        mContext.uiMgr.combo();
    }

    public void pawnKill() {
        ++pawn;
        mContext.uiMgr.combo();
    }

    public void submarineKill() {
        ++submarine;
        mContext.uiMgr.combo();
    }

    public void helicopterKill() {
        ++helicopter;
        mContext.uiMgr.combo();
    }

    /**
     * Zeroes only the tallies; enemies currently on screen are untouched.
     */
    public void clearInfo() {
        pawn = 0;
        boat = 0;
        mine = 0;
        bomber = 0;
        submarine = 0;
        helicopter = 0;
    }

    /**
     * Builds an animation from every atlas region sharing the given name, in the atlas frame index
     * order.
     */
    private Animation animation(TextureAtlas frames, String name, float frameDuration) {
        Array<TextureAtlas.AtlasRegion> keyFrames = frames.findRegions(name);
        return new Animation(frameDuration, keyFrames);
    }

    public EnemyManager(RamboatContext context) {
        super(context.getScreen());
        // The manager itself never takes input; hits are found by position checks instead.
        setTouchable(Touchable.none);
        this.mContext = context;
        addView(enemyView);
        addView(submarineView);

        // Registers the soldier factory so obtainObject(EnemyPawn.class) can create soldiers on
        // demand and hand back freed ones.
        setPool(EnemyPawn.class, new Pool<EnemyPawn>() {
            @Override
            protected EnemyPawn newObject() {
                return new EnemyPawn(mContext);
            }
        });

        enemyBox = new EnemyBox(context);
        enemyBoat = new EnemyBoat(context);
        enemyMine = new EnemyMine(context);
        enemyBomber = new EnemyBomber(context);
        enemyHelicopter = new EnemyHelicopter(context);
        // The second argument runs from 80 to 720 in steps of 160, so each submarine gets its own
        // value.
        enemySubmarines = new EnemySubmarine[5];
        enemySubmarines[0] = new EnemySubmarine(context, 80);
        enemySubmarines[1] = new EnemySubmarine(context, 240);
        enemySubmarines[2] = new EnemySubmarine(context, 400);
        enemySubmarines[3] = new EnemySubmarine(context, 560);
        enemySubmarines[4] = new EnemySubmarine(context, 720);

        // 准备游戏资源
        TextureAtlas enemyFrames = getGame().getTextureAtlas("data/image/enemy.cfg");
        // Atlas regions must be named exactly after the PawnType constants, and each animation
        // lands at its ordinal so setAnimationEnemys can index by type.
        EnemyPawn.PawnType[] pawnTypes = EnemyPawn.PawnType.values();
        enemyPawnAnimations = new Animation[pawnTypes.length];
        for (EnemyPawn.PawnType pawnType : pawnTypes) {
            Array<TextureAtlas.AtlasRegion> keyFrames = enemyFrames.findRegions(pawnType.name());
            enemyPawnAnimations[pawnType.ordinal()] = new Animation(0.1f, keyFrames);
        }
        enemyBoxAnimation = animation(enemyFrames, "enemyBox", 0.1f);
        enemyGiftAnimation = animation(enemyFrames, "enemyGift", 0.1f);
        enemyPawnParachute = animation(enemyFrames, "enemyParachute", 0.1f);
        enemyPawnJetpack = animation(enemyFrames, "enemyJetpack", 0.1f);
        enemyBoatAnimation = animation(enemyFrames, "enemyBoat", 0.1f);
        // Bodies and the mine use slow one-second frames, blades use fast 0.03 s frames, and the
        // rest use 0.1 s frames.
        enemyMineAnimation = animation(enemyFrames, "enemyMine", 1.0f);

        enemyHelicopterBody = animation(enemyFrames, "enemyHelicopterBody", 1.0f);
        enemyHelicopterBlade = animation(enemyFrames, "enemyHelicopterBlade", 0.03f);

        enemyBomberBody = animation(enemyFrames, "enemyBomberBody", 1.0f);
        enemyBomberBlade = animation(enemyFrames, "enemyBomberBlade", 0.03f);

        enemySubmarineBody = animation(enemyFrames, "enemySubmarineBody", 1.0f);
        enemySubmarineBlade = animation(enemyFrames, "enemySubmarineBlade", 0.03f);
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        // While slow motion is on, it ends as soon as popNearestEnemy finds no target inside its
        // aiming windows.
        if (mContext.isSlowMotion()) {
            Boat boat = mContext.boat;
            Enemy enemy = mContext.enemyMgr.popNearestEnemy(boat.getX(), boat.getY());
            if (enemy == null) {
                mContext.unSlowMotion();
            }
        }
    }

    /**
     * True only when both groups are empty, so an active submarine still counts as an enemy.
     */
    public boolean isNoneEnemy() {
        return !enemyView.hasChildren() && !submarineView.hasChildren();
    }

    /**
     * Counts enemyView only, so submarines are not included.
     */
    public int getEnemyCount() {
        return enemyView.getChildren().size;
    }

    /**
     * Same setup as newEnemyParachute, but the soldier flies with a jetpack along a parachute
     * path, and no attack or shot interval is set.
     */
    public EnemyPawn newGuideEnemyParachute() {
        EnemyPawn enemy = obtainObject(EnemyPawn.class);
        enemyView.addView(enemy);
        enemy.setAnimationEnemys(enemyPawnAnimations);
        enemy.setAnimationParachute(enemyPawnParachute);
        enemy.setAnimationJetpack(enemyPawnJetpack);
        //随机士兵
        int index = MathUtils.random(0, EnemyPawn.PawnType.values().length - 1);
        enemy.setPawnType(EnemyPawn.PawnType.values()[index]);
        enemy.setFlyType(EnemyPawn.FlyType.jetpack);
        enemy.attackStart(EnemyPaths.randomParachutePath());
        enemy.setHealthPoint(100.0f);
        enemy.clearActions();
        return enemy;
    }

    /**
     * Returns null while the single box is still active; otherwise it attaches and starts the box.
     */
    public EnemyBox newEnemyBox() {
        EnemyBox enemyBox = this.enemyBox;
        if (enemyBox.hasParent()) {
            enemyBox = null;
        } else {
            enemyView.addView(enemyBox);
            enemyBox.setParachute(enemyPawnParachute);
            enemyBox.setBox(enemyBoxAnimation);
            enemyBox.taskStart(0);
            enemyBox.setHealthPoint(1000.0f);
        }
        return enemyBox;
    }

    /**
     * Spawns a soldier descending by parachute; its attack is drawn from 10 to 30 inclusive.
     */
    public EnemyPawn newEnemyParachute() {
        EnemyPawn enemy = obtainObject(EnemyPawn.class);
        enemyView.addView(enemy);
        enemy.setAnimationEnemys(enemyPawnAnimations);
        enemy.setAnimationParachute(enemyPawnParachute);
        enemy.setAnimationJetpack(enemyPawnJetpack);
        //随机士兵
        int index = MathUtils.random(0, EnemyPawn.PawnType.values().length - 1);
        enemy.setPawnType(EnemyPawn.PawnType.values()[index]);
        enemy.setFlyType(EnemyPawn.FlyType.parachute);
        enemy.attackStart(EnemyPaths.randomParachutePath());
        enemy.setHealthPoint(100.0f);
        enemy.setAttack(MathUtils.random(10, 30));
        // Seconds between shots shrink with level but never go below 2: level 1 gives 4, level 2
        // gives 3, and level 3 and up give 2.
        enemy.setTimeBetweenShoot(Math.max(2, 5 - mContext.getLevel()));
        return enemy;
    }

    public void newEnemyJetpack() {
        EnemyPawn enemy = obtainObject(EnemyPawn.class);
        enemyView.addView(enemy);
        enemy.setAnimationEnemys(enemyPawnAnimations);
        enemy.setAnimationParachute(enemyPawnParachute);
        enemy.setAnimationJetpack(enemyPawnJetpack);
        //随机士兵
        int index = MathUtils.random(0, EnemyPawn.PawnType.values().length - 2);
        if (index == 3) {
            index = 4;
        }
        enemy.setPawnType(EnemyPawn.PawnType.values()[index]);
        enemy.setFlyType(EnemyPawn.FlyType.jetpack);
        enemy.attackStart(EnemyPaths.randomJetpackPath());
        enemy.setHealthPoint(100.0f);
        enemy.setAttack(MathUtils.random(10, 30));
        enemy.setTimeBetweenShoot(Math.max(2, 5 - mContext.getLevel()));
    }

    /**
     * Only one boat exists, and a call while it is active does nothing; the mine, helicopter and
     * bomber spawners work the same way.
     */
    public void newEnemyBoat() {
        if (!enemyBoat.hasParent()) {
            enemyView.addView(enemyBoat);
            enemyBoat.setAiming(enemyBoatAnimation);
            enemyBoat.attackStart();
            enemyBoat.setHealthPoint(220.0f);
            // The attack is drawn inclusive from 50 to 80.
            enemyBoat.setAttack(MathUtils.random(50, 80));
        }
    }

    public void newEnemyMine() {
        if (!enemyMine.hasParent()) {
            enemyView.addView(enemyMine);
            enemyMine.setMine(enemyMineAnimation);
            enemyMine.attackStart();
            enemyMine.setHealthPoint(200.0f);
            enemyMine.setAttack(MathUtils.random(30, 50));
        }
    }

    public void newEnemyHelicopter() {
        if (!enemyHelicopter.hasParent()) {
            enemyView.addView(enemyHelicopter);
            enemyHelicopter.setBlade(enemyHelicopterBlade);
            enemyHelicopter.setBody(enemyHelicopterBody);
            enemyHelicopter.attackStart();
            enemyHelicopter.setHealthPoint(580.0f);
            enemyHelicopter.setAttack(MathUtils.random(10, 30));
        }
    }

    public void newEnemyBomber() {
        if (!enemyBomber.hasParent()) {
            enemyView.addView(enemyBomber);
            enemyBomber.setBlade(enemyBomberBlade);
            enemyBomber.setBody(enemyBomberBody);
            enemyBomber.attackStart();
            enemyBomber.setHealthPoint(380.0f);
            enemyBomber.setAttack(MathUtils.random(50, 80));
        }
    }

    /**
     * Picks a random inactive submarine out of the five, and does nothing when all of them are
     * active.
     */
    public void newEnemySubmarine() {
        // The temporary list is taken from the pool and cleared, since a reused list may still
        // hold entries.
        Array array = obtainObject(Array.class);
        array.clear();

        for (EnemySubmarine submarine : enemySubmarines) {
            if (!submarine.hasParent()) {
                array.add(submarine);
            }
        }

        int size = array.size;
        if (array.size >= 1) {
            EnemySubmarine submarine = (EnemySubmarine) array.random();
            submarineView.addView(submarine);
            submarine.setBlade(enemySubmarineBlade);
            submarine.setBody(enemySubmarineBody);
            // The second argument grows as fewer submarines are free: with all five free it is 0,
            // and with two free it is (5-2)*0.5 = 1.5.
            submarine.taskStart(3, (5 - size) * 0.5f);
            submarine.setHealthPoint(10.0f);
            array.clear();
            freeObject(array);
        }
    }

    /**
     * 检测一个子弹能否有效攻击敌人
     *
     * @return true: 可以攻击到敌人
     */
    public boolean attackEnemy(float x, float y, int power) {
        // Scans from the last child to the first, so the most recently added enemy wins when
        // several overlap; only that first hit enemy is damaged.
        Array<View> enemys = enemyView.getChildren();
        for (int i = enemys.size - 1; i >= 0; --i) {
            Enemy enemy = (Enemy) enemys.get(i);
            if (enemy.hasParent()) {
                float ex = enemy.getCenterX();
                float ey = enemy.getCenterY();
                // Enemies centred at y 120 or below are ignored. For example, a bullet at (300,
                // 200) and an enemy centre at (310, 200) are 10 apart, which is a hit if the hurt
                // size exceeds 10.
                if (ey > 120 && Vector2.dst(x, y, ex, ey) < enemy.getHurtSize()) {
                    enemy.hurtByPower(x, y, power);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Hurts the first active submarine whose centre is closer than sqrt(2000), about 44.7, to the
     * point, using a fixed power of 100.
     */
    public boolean attackSubmarine(float x, float y) {
        boolean hit = false;
        for (EnemySubmarine submarine : enemySubmarines) {
            // Comparing squared distance avoids a square root.
            if (submarine.hasParent() && Vector2.dst2(submarine.getCenterX(), submarine.getCenterY(), x, y) < 2000) {
                submarine.hurtByPower(x, y, 100);
                hit = true;
                break;
            }
        }
        return hit;
    }

    /**
     * True if any of the five submarines is active.
     */
    public boolean hasSubmarine() {
        boolean found = false;
        for (EnemySubmarine submarine : enemySubmarines) {
            if (submarine.hasParent()) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * 检测一个子弹能否有效攻击敌人
     *
     * @return 攻击到的敌人， null表示并没有攻击到任何敌人
     */
    public Enemy attackEnemy(float x, float y) {
        // Same test as the overload with power, but it only reports the hit enemy and deals no
        // damage.
        Array<View> enemys = enemyView.getChildren();
        for (int i = enemys.size - 1; i >= 0; --i) {
            Enemy enemy = (Enemy) enemys.get(i);
            if (enemy.hasParent()) {
                float ex = enemy.getCenterX();
                float ey = enemy.getCenterY();
                if (ey > 120 && Vector2.dst(x, y, ex, ey) < enemy.getHurtSize()) {
                    return enemy;
                }
            }
        }
        return null;
    }

    /**
     * 寻找离物体最近的一个目标
     */
    public Enemy popNearestEnemy(float x, float y) {
        // The boat, then the mine, take priority whenever they are inside the narrower canShoot
        // window, regardless of distance. Otherwise the closest enemy centred within x 20 to 940
        // and y 100 to 500 wins, or the result is null if there is none.
        Enemy nearest;
        if (canShoot(enemyBoat, x, y)) {
            nearest = enemyBoat;
        } else if (canShoot(enemyMine, x, y)) {
            nearest = enemyMine;
        } else {
            Array<View> enemys = enemyView.getChildren();
            // Any on-screen distance is smaller than this starting value, so the first candidate
            // is always taken.
            float nearestDistance = Integer.MAX_VALUE;
            nearest = null;
            for (int i = enemys.size - 1; i >= 0; --i) {
                Enemy enemy = (Enemy) enemys.get(i);
                if (enemy.hasParent()) {
                    float ex = enemy.getCenterX();
                    float ey = enemy.getCenterY();
                    if (ey < 100 || ey > 500 || ex < 20 || ex > 940) {
                        continue;
                    }

                    float distance = Vector2.dst(ex, ey, x, y);
                    if (distance < nearestDistance) {
                        nearestDistance = distance;
                        nearest = enemy;
                    }
                }
            }
        }
        return nearest;
    }

    /**
     * True when the enemy is active and centred within x 20 to 780 and y 100 to 420.
     */
    private boolean canShoot(Enemy enemy, float x, float y) {
        float ex = enemy.getCenterX();
        float ey = enemy.getCenterY();
        if (!enemy.hasParent() || ey < 100 || ey > 420 || ex < 20 || ex > 780) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Deals 50 power to each active enemy in enemyView centred above y 120; submarines are not
     * touched.
     */
    public void clearAll() {
        Array<View> enemys = enemyView.getChildren();
        // Walking backward keeps the unvisited indices stable if a hurt enemy is removed from the
        // group.
        for (int i = enemys.size - 1; i >= 0; --i) {
            Enemy enemy = (Enemy) enemys.get(i);
            if (enemy.hasParent()) {
                float ex = enemy.getCenterX();
                float ey = enemy.getCenterY();
                if (ey > 120) {
                    enemy.hurtByPower(enemy.getCenterX(), enemy.getCenterY(), 50);
                }
            }
        }
    }
}
