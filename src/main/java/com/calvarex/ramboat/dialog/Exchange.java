/*
 * Shows the banknote chips the player owns in three denominations, 30 slots each, all stored in
 * UserData. When opened with a context, it first turns the context's pending counts into randomly
 * chosen unowned slots and remembers which ones were new. It then resets the pending counts and
 * refreshes the token display. It builds a black backdrop and the parsed layout, then adds one
 * copy of each template image per owned slot, with new copies blinking. Back closes it; when
 * opened with a context it also closes by itself.
 */
package com.calvarex.ramboat.dialog;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.IntArray;
import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.game.scene2d.View;
import com.calvarex.gdx.game.scene2d.events.InputEvent;
import com.calvarex.gdx.game.scene2d.listeners.ClickListener;
import com.calvarex.gdx.game.scene2d.ui.UiColorRegion;
import com.calvarex.gdx.game.scene2d.ui.UiImageView;
import com.calvarex.gdx.game.scene2d.ui.UiParser;
import com.calvarex.gdx.game.scene2d.ui.UiWidget;
import com.calvarex.ramboat.UserData;
import com.calvarex.ramboat.screen.game.RamboatContext;
import com.calvarex.ramboat.template.dialog.FadeDialog;

public class Exchange extends FadeDialog{

	/**
	 * Regions named "50", "100" and "200" are indexed 1 to 30, matching slots 0 to 29.
	 */
	private final TextureAtlas rmbs = getTextureAtlas("data/game/rmb.txt");

	public Exchange(Screen screen, RamboatContext context) {
		super(screen);
		
		IntArray granted50 = new IntArray();
		IntArray granted100 = new IntArray();
		IntArray granted200 = new IntArray();

		// A null context opens the dialog for viewing only, with no granting and no automatic
		// close.
		if (context != null) {
			int r50 = 0;
			int r100 = 0;
			int r200 = 0;
			// Counts owned slots per denomination so granting can stop once a set is full.
			for (int i = 0; i < 30; i++) {
				if (UserData.rmb50Chip[i]) {
					r50++;
				}
			}
			for (int i = 0; i < 30; i++) {
				if (UserData.rmb100Chip[i]) {
					r100++;
				}
			}
			for (int i = 0; i < 30; i++) {
				if (UserData.rmb200Chip[i]) {
					r200++;
				}
			}
			for (int i = 0; i < context.rmb50; i++) {
				// The cap is 29 because slot 9 is never granted; below it at least one free slot
				// other than 9 exists, so the draw loop ends. With 27 owned and 3 pending, two are
				// granted and the third is lost when the counts reset below.
				if (r50 < 29) {
					int k;
					// Redraws until the slot is unowned and is not the reserved slot.
					do
						k = MathUtils.random(0, 29);
					while (UserData.rmb50Chip[k] || k == 9);
					UserData.rmb50Chip[k] = true;
					granted50.add(k);
					r50++;
				}
			}
			for (int i = 0; i < context.rmb100; i++) {
				if (r100 < 29) {
					int k;
					do
						k = MathUtils.random(0, 29);
					while (UserData.rmb100Chip[k] || k == 19);
					UserData.rmb100Chip[k] = true;
					granted100.add(k);
					r100++;
				}
			}
			for (int i = 0; i < context.rmb200; i++) {
				if (r200 < 29) {
					int k;
					do
						k = MathUtils.random(0, 29);
					while (UserData.rmb200Chip[k] ||k == 29);
					UserData.rmb200Chip[k] = true;
					granted200.add(k);
					r200++;
				}
			}
			// Clears the pending counts so reopening the dialog does not grant the same chips
			// again.
			context.rmb50 = 0;
			context.rmb100 = 0;
			context.rmb200 = 0;
			context.uiMgr.updateToken();
		}
		// Slots 9, 19 and 29 are forced to false on every open, even without a context, so they
		// are never shown.
		UserData.rmb50Chip[9] = false;
		UserData.rmb100Chip[19] = false;
		UserData.rmb200Chip[29] = false;
		
		float width = getViewportWidth();
		float height = getViewportHeight();

		UiColorRegion region = new UiColorRegion(getScreen());
		region.setColor(0, 0, 0, 1);
		region.setSize(width, height);
		addView(region);

		String uiPath = "data/ui/Exchange.json";
		UiWidget widget = new UiParser(screen).parseWidgetByJson(uiPath);
		addView(widget);

		UiImageView rmb50 = (UiImageView) findViewByName("rmb50");
		for (int i = 0; i < 30; i++) {
			if (UserData.rmb50Chip[i]) {
				// Copies go into the template's parent and the template itself is left as it is;
				// region index i + 1 maps slot 0 to region 1.
				UiImageView rmb50Copy = rmb50.copy();
				rmb50Copy.setImage(rmbs.findRegion("50", i + 1));
				rmb50.getParent().addView(rmb50Copy);
				// New chips blink in a 0.6 cycle, fading out over 0.3 and back in over 0.3,
				// forever.
				if(granted50.contains(i)){
					rmb50Copy.addAction(action().forever(action().sequence(action().fadeOut(0.3f),
					                action().fadeIn(0.3f))));
				}
			}
		}
		UiImageView rmb100 = (UiImageView) findViewByName("rmb100");
		for (int i = 0; i < 30; i++) {
			if (UserData.rmb100Chip[i]) {
				UiImageView rmb100Copy = rmb100.copy();
				rmb100Copy.setImage(rmbs.findRegion("100", i + 1));
				rmb100.getParent().addView(rmb100Copy);
				if(granted100.contains(i)){
					rmb100Copy.addAction(action().forever(action().sequence(action().fadeOut(0.3f),
					                action().fadeIn(0.3f))));
				}
			}
		}
		UiImageView rmb200 = (UiImageView) findViewByName("rmb200");
		for (int i = 0; i < 30; i++) {
			if (UserData.rmb200Chip[i]) {
				UiImageView rmb200Copy = rmb200.copy();
				rmb200Copy.setImage(rmbs.findRegion("200", i + 1));
				rmb200.getParent().addView(rmb200Copy);
				if(granted200.contains(i)){
					rmb200Copy.addAction(action().forever(action().sequence(action().fadeOut(0.3f),
								                action().fadeIn(0.3f))));
				}
			}
		}
		findViewByName("back").addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, View actor, float x, float y) {
				remove();
			}
		});
		if(context != null){
			// Closes itself 5 seconds after opening when chips were granted.
			addAction(action().delay(5,action().remove()));
		}
	}
}
