/*
 * Fades a dialog in over 0.3 s when it is created, and fades it out before detaching it when it is
 * removed. show and fade track state so the no-argument remove starts the fade-out only once.
 */
package com.calvarex.ramboat.template.dialog;

import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.game.scene2d.ViewGroup;

/**
 * 淡入淡出对话框
 */
public class FadeDialog extends ViewGroup {

	protected boolean show = false;
	protected boolean fade = false;

	public FadeDialog(Screen screen) {
		super(screen);
		setAlpha(0);
		addAction(action().fadeIn(0.3f));
		show = true;
	}

	public void remove(final Runnable runnable) {
		// Cancels any fade-in still running, so the fade-out starts from full opacity.
		clearActions();
		setAlpha(1);
		fade = true;
		addAction(action().sequence( //
				action().fadeOut(0.3f), //
				action().hide(), //
				action().delay(0), //
				action().run(new Runnable() {
					@Override
					public void run() {
						superRemove();
						if (null != runnable) {
							runnable.run();
						}
					}
				})));

	}

	@Override
	public boolean remove() {
		// Later calls only return true, because fade is already set.
		if (show && !fade) {
			remove(null);
		}
		return true;
	}

	protected void superRemove() {
		super.remove();
	}
}
