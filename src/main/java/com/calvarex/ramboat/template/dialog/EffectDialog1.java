/*
 * Shows a full-viewport dialog that fades a black shadow up to 0.7 alpha and swings a JSON-parsed
 * widget from 0.7 to full scale over 0.3 s. The widget sits inside a zero-size root placed at the
 * viewport centre, so scaling pivots on that centre. remove(Runnable) plays both animations in
 * reverse, then detaches the dialog and runs the optional callback.
 */
package com.calvarex.ramboat.template.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.game.scene2d.ViewGroup;
import com.calvarex.gdx.game.scene2d.ui.UiColorRegion;
import com.calvarex.gdx.game.scene2d.ui.UiParser;
import com.calvarex.gdx.game.scene2d.ui.UiWidget;

public class EffectDialog1 extends ViewGroup {

	protected final UiWidget mWidget;
	protected final Object mObject;

	/**
	 * 对话框
	 */
	public EffectDialog1(Screen screen, String uiPath) {
		this(screen, uiPath, null);
	}

	/**
	 * 带参数对象的对话框
	 */
	public EffectDialog1(Screen screen, String uiPath, Object object) {
		super(screen);
		mObject = object;

		final float width = getViewportWidth();
		final float height = getViewportHeight();
		setSize(width, height);

		final UiColorRegion shadow = new UiColorRegion(screen);
		shadow.setName("shadow");
		shadow.setColor(0, 0, 0, 0);
		shadow.setSize(width, height);
		// The shadow starts fully transparent, so this fades it in.
		shadow.addAction(action().alpha(0.7f, 0.3f));
		addView(shadow);

		mWidget = getUiParser().parseWidgetByJson(uiPath);
		// E.g. an 800x480 viewport puts root at (400,240) and the widget at (-400,-240), so the
		// widget's lower-left lands on the screen origin.
		mWidget.setPosition(-width * 0.5f, -height * 0.5f);

		final ViewGroup root = new ViewGroup(screen);
		root.setName("root");
		root.setAnchor(0.5f, 0.5f);
		root.setPosition(width * 0.5f, height * 0.5f); // 这里要注意,root是宽高为0的那种view，所以中心实则为左下
		root.setScale(0.7f, 0.7f);
		root.addView(mWidget);
		root.addAction(action().scaleTo(1f, 1f, 0.3f, Interpolation.swingOut));
		addView(root);
	}

	/**
	 * This is called from the constructor, so an override runs before any subclass fields are
	 * initialised.
	 */
	protected UiParser getUiParser() {
		return new UiParser(getScreen());
	}

	public void remove(final Runnable runnable) {
		// Depends on the "shadow" and "root" names set in the constructor.
		findViewByName("shadow").addAction(action().alpha(0f, 0.3f));
		findViewByName("root").addAction(action().scaleTo(0.7f, 0.7f, 0.3f, Interpolation.swingIn));

		// The 0.3 s delay matches the closing animations, so the dialog hides and detaches only
		// after they end.
		addAction(action().sequence( //
				action().delay(0.3f), //
				action().hide(), //
				action().delay(0), //
				action().run(new Runnable() {
					@Override
					public void run() {
						// Calls ViewGroup.remove directly; the override below would not detach the
						// dialog.
						superRemove();
						if (null != runnable) {
							runnable.run();
						}
					}
				})));

	}

	@Override
	public boolean remove() {
		// While any action on the dialog itself runs, for example a removal already under way,
		// nothing happens; otherwise true is returned though detaching comes 0.3 s later.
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
