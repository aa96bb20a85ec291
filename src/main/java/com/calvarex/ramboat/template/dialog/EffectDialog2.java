/*
 * Full-viewport dialog with a black shadow fading to 0.7 alpha and a JSON-parsed widget scaling
 * from 0.7 to 1 over 0.3 s. Unlike a centred wrapper, the parsed widget itself is the scaled root,
 * so no extra positioning is applied. remove(Runnable) reverses both animations, then detaches the
 * dialog and runs the optional callback.
 */
package com.calvarex.ramboat.template.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.game.scene2d.ViewGroup;
import com.calvarex.gdx.game.scene2d.ui.UiColorRegion;
import com.calvarex.gdx.game.scene2d.ui.UiParser;
import com.calvarex.gdx.game.scene2d.ui.UiWidget;

public class EffectDialog2 extends ViewGroup {

	protected final UiWidget mWidget;
	protected final Object mObject;

	/**
	 * 对话框
	 */
	public EffectDialog2(Screen screen, String uiPath) {
		this(screen, uiPath, null);
	}

	/**
	 * 带参数对象的对话框
	 */
	public EffectDialog2(Screen screen, String uiPath, Object object) {
		super(screen);
		mObject = object;

		final float width = getViewportWidth();
		final float height = getViewportHeight();
		setSize(width, height);

		final UiColorRegion shadow = new UiColorRegion(screen);
		shadow.setName("shadow");
		shadow.setColor(0, 0, 0, 0);
		shadow.setSize(width, height);
		shadow.addAction(action().alpha(0.7f, 0.3f));
		addView(shadow);

		mWidget = getUiParser().parseWidgetByJson(uiPath);

		// The scale pivots on the widget's own anchor, not on the viewport centre.
		final ViewGroup root = mWidget;
		root.setName("root");
		root.setScale(0.7f, 0.7f);
		root.addView(mWidget);
		root.addAction(action().scaleTo(1f, 1f, 0.3f, Interpolation.swingOut));
		addView(root);
	}

	/**
	 * Called from the constructor, so overrides run before subclass fields exist.
	 */
	protected UiParser getUiParser() {
		return new UiParser(getScreen());
	}

	public void remove(final Runnable runnable) {
		findViewByName("shadow").addAction(action().alpha(0f, 0.3f));
		findViewByName("root").addAction(action().scaleTo(0.7f, 0.7f, 0.3f, Interpolation.swingIn));

		// The 0.3 s delay lets the closing animations finish before hide and detach.
		addAction(action().sequence( //
				action().delay(0.3f), //
				action().hide(), //
				action().delay(0), //
				action().run(new Runnable() {
					@Override
					public void run() {
						// Goes straight to ViewGroup.remove, skipping the override below.
						superRemove();
						if (null != runnable) {
							runnable.run();
						}
					}
				})));

	}

	@Override
	public boolean remove() {
		// Any running action on the dialog blocks removal and returns false.
		if (hasActions()) {
			return false;
		} else {
			remove(null);
			return true;
		}
	}

	protected void superRemove() {
		super.remove();
	}
}
