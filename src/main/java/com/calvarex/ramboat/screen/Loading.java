/*
 * Full-screen transition made of two panels ("left", "right") and a logo, loaded from a JSON
 * layout. A close transition slides the panels from the edges to the centre and then brings the
 * logo in. An open transition starts closed, takes the logo away and slides the panels apart. Each
 * phase reports to a Listener with the caller's info string. gotoScreen and finishCurrent add it
 * as a dialog on a screen.
 */
package com.calvarex.ramboat.screen;

import com.badlogic.gdx.math.Interpolation;
import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.game.scene2d.View;
import com.calvarex.gdx.game.scene2d.ViewGroup;
import com.calvarex.gdx.game.scene2d.ui.UiParser;
import com.calvarex.gdx.game.scene2d.ui.UiWidget;

public class Loading extends ViewGroup{
	/**
	 * Seconds for the logo fade and scale.
	 */
	private static final float drawIn = 0.3f;
	/**
	 * Seconds for the panels to slide 480 px.
	 */
	private static final float openTime = 0.5f;

	public Loading(final Screen screen, final Type type, final Listener listener, final String info) {
		super(screen);
		setSize(960, 540);
		String uiPath = "data/ui/Loading.json";
		UiParser parser =new UiParser(screen);
		UiWidget root =parser.parseWidgetByJson(uiPath);
		addView(root);
		
		// Run as an action, so onLoadingAppear fires on the group's first update, not inside the
		// constructor.
		addAction(action().run(new Runnable() {
			@Override
			public void run() {
				listener.onLoadingAppear(info);
			}
		}));
		
		final View left =findViewByName("left");
		final View right =findViewByName("right");
		final View logo =findViewByName("logo");
		
		switch(type){
		// Both panels start at x 480 and cover the screen. The logo fades and grows to 1.5 over
		// 0.3 s. After 0.35 s the panels part, left to 0 and right to 960, over 0.5 s. After about
		// 0.85 s in total the overlay removes itself and calls onLoadingOpened.
		case open:
			left.setX(480);
			right.setX(480);
			logo.setVisible(true);
			logo.addAction(action().fadeOut(drawIn));
			logo.addAction(action().scaleTo(1.5f, 1.5f, drawIn, Interpolation.pow2Out));
			logo.addAction(action().delay(drawIn+0.05f, action().run(new Runnable() {
				@Override
				public void run() {
					logo.setVisible(false);
					left.addAction(action().moveBy(-480, 0, openTime, Interpolation.pow2Out));
					right.addAction(action().moveBy(480, 0, openTime, Interpolation.pow2Out));
					addAction(action().delay(openTime, action().run(new Runnable() {
						@Override
						public void run() {
							remove();
							listener.onLoadingOpened(info);
						}
					})));
				}
			})));
			
			getSound("data/sound/loadingOpen.mp3");
			playSound("data/sound/loadingOpen.mp3");
			break;
		// Panels move from 0 and 960 to meet at 480 over 0.5 s. Then the logo, set to alpha 0.5
		// and scale 1.5, appears, fades in and shrinks to 1 over 0.3 s. After 0.35 s more
		// onLoadingClosed fires. This overlay is not removed; it stays until the listener changes
		// screen.
		case close:
			left.setX(0);
			right.setX(960);
			left.addAction(action().moveBy(480, 0, openTime, Interpolation.pow2In));
			right.addAction(action().moveBy(-480, 0, openTime, Interpolation.pow2In));
			
			logo.setAlpha(0.5f);
			logo.setScale(1.5f);
			logo.setVisible(false);
			logo.addAction(action().delay(openTime, action().run(new Runnable() {
				@Override
				public void run() {
					logo.setVisible(true);
					logo.addAction(action().fadeIn(drawIn));
					logo.addAction(action().scaleTo(1, 1, drawIn, Interpolation.pow2In));
					logo.addAction(action().delay(drawIn+0.05f, action().run(new Runnable() {
						@Override
						public void run() {
							listener.onLoadingClosed(info);
						}
					})));
				}
			})));
			getSound("data/sound/loadingClose.mp3");
			playSound("data/sound/loadingClose.mp3");
			break;
		}
	}

	public static void gotoScreen(Screen screen, Listener listener, String info){
		Loading loading =new Loading(screen, Type.close, listener, info);
		screen.addDialog(loading);
	}
	
	public static void finishCurrent(Screen screen, Listener listener, String info){
		Loading topLoading =new Loading(screen, Type.open, listener, info);
		screen.addDialog(topLoading);
	}
	
	public static enum Type{
		open,
		close
	}
	
	public static interface Listener{
		public void onLoadingAppear(String info);
		public void onLoadingOpened(String info);
		public void onLoadingClosed(String info);
	}
}
