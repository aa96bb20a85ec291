/*
 * Pause overlay over the game screen that raises the static GameScreen.paused flag when built and
 * lowers it in remove. One listener serves three buttons and acts by the tapped view's name:
 * resume closes the dialog, backShop goes through Loading to the GameScreen, and exit ends the
 * process. The exit flag shows either the exit button or the backShop button, never both.
 */
package com.calvarex.ramboat.dialog;

import com.calvarex.gdx.game.scene2d.View;
import com.calvarex.gdx.game.scene2d.events.InputEvent;
import com.calvarex.gdx.game.scene2d.listeners.ClickListener;
import com.calvarex.gdx.game.scene2d.ui.UiColorRegion;
import com.calvarex.gdx.game.scene2d.ui.UiParser;
import com.calvarex.gdx.game.scene2d.ui.UiWidget;
import com.calvarex.ramboat.ViewEffects;
import com.calvarex.ramboat.screen.GameScreen;
import com.calvarex.ramboat.screen.Loading;
import com.calvarex.ramboat.template.dialog.FadeDialog;

public class PauseDialog extends FadeDialog{

	public PauseDialog(final GameScreen screen, boolean exit) {
		super(screen);
		// Set before the view is built; only the remove override below lowers it again.
		GameScreen.paused = true;
		
		UiParser uiParser = new UiParser(getScreen());
		String uiPath = "data/ui/GamePause.json";
		UiWidget widget = uiParser.parseWidgetByJson(uiPath);
		
		{
			UiColorRegion shadow = new UiColorRegion(screen);
			shadow.setColor(0,0,0,0.6f);
			// Fixed 960 by 540 dim layer behind the parsed widget.
			shadow.setSize(960, 540);
			addView(shadow);
		}
		addView(widget);
		
		ClickListener listener = new ClickListener(){
			@Override
			public void clicked(InputEvent event, View actor, float x, float y) {
					// The name identifies which of the three buttons was tapped; a target with any
					// other name does nothing.
					String name = event.getTarget().getName();
					if("resume".equals(name)){
						remove();
					}
					else if("backShop".equals(name)){
						Loading.gotoScreen(screen, screen, GameScreen.class.getSimpleName());
					}
					else if("exit".equals(name)){
						try {
							System.exit(0);
						} catch (Exception e) {
						}
					}
			}
		};
		findViewByName("resume").addListener(listener);
		findViewByName("exit").addListener(listener);
		findViewByName("backShop").addListener(listener);
		ViewEffects.effectClick(findViewByName("resume"));
		ViewEffects.effectClick(findViewByName("backShop"));
		ViewEffects.effectClick(findViewByName("exit"));
		// The hidden button keeps its listener and click effect, so only its visibility changes.
		if(exit){
			findViewByName("backShop").setVisible(false);
		}
		else{
			findViewByName("exit").setVisible(false);
		}
	}

	/** Resume and the back key both close the dialog through here, and the game goes on. */
	@Override
	public boolean remove() {
		GameScreen.paused = false;
		return super.remove();
	}
}
