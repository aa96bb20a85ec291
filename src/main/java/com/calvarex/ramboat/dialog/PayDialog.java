/*
 * Purchase prompt whose layout comes from PayDialog.json, with every description image swapped for
 * the one matching the request's index. Touching the pay area calls pay() only when the cooldown
 * in check has refilled and the show and fade flags allow it; close calls close(). Both pay and
 * close are protected hooks, and pay does nothing here.
 */
package com.calvarex.ramboat.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.calvarex.gdx.game.scene2d.Screen;
import com.calvarex.gdx.game.scene2d.View;
import com.calvarex.gdx.game.scene2d.ViewGroup;
import com.calvarex.gdx.game.scene2d.events.InputEvent;
import com.calvarex.gdx.game.scene2d.listeners.ClickListener;
import com.calvarex.gdx.game.scene2d.listeners.ContactListener;
import com.calvarex.gdx.game.scene2d.ui.UiColorRegion;
import com.calvarex.gdx.game.scene2d.ui.UiImageView;
import com.calvarex.gdx.game.scene2d.ui.UiParser;
import com.calvarex.gdx.game.scene2d.ui.UiWidget;
import com.calvarex.gdx.game.sdk.Pay;
import com.calvarex.gdx.graphics.g2d.Drawable;
import com.calvarex.ramboat.ViewEffects;
import com.calvarex.ramboat.template.dialog.FadeDialog;

public class PayDialog extends FadeDialog{
	
	/**
	 * Folder prefix for the text image; the constructor's local uiPath with the same name hides it
	 * there.
	 */
	public static String uiPath = "ms/lt/";
	
	/**
	 * Seconds since the last pay trigger, capped in effect at 1; it starts at 1 so the first touch
	 * works, drops to 0 on pay and refills in update, allowing at most one pay per second.
	 */
	float check = 1;
	
    public PayDialog(Screen screen, final Pay.PayRequest request) {
		super(screen);
		
		UiParser uiParser = new UiParser(getScreen()){
			@Override
			protected Drawable getDrawable(FileHandle drawFile, String atlasName) {
				if(drawFile.name().startsWith("des")){
					// Any image whose file name starts with "des" is replaced by a file in the
					// same folder; with index 3 it becomes des3.png.
					drawFile = drawFile.parent().child("des?.png".replace("?", String.valueOf(request.index)));
				}
				return super.getDrawable(drawFile, atlasName);
			}
		};
		String uiPath = "data/ui/PayDialog.json";
		UiWidget widget = uiParser.parseWidgetByJson(uiPath);
		
		{
			UiColorRegion shadow = new UiColorRegion(screen);
			shadow.setColor(0,0,0,0.6f);
			shadow.setSize(960, 540);
			addView(shadow);
		}
		addView(widget);
		
		findViewByName("close").addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, View actor, float x, float y) {
				close();
			}
		});
		ViewGroup pays = (ViewGroup) findViewByName("pay");
		pays.addListener(new ContactListener(){
			@Override
			public void contact(InputEvent event, View actor, float x, float y) {
				// Reacts only to the primary button on the first pointer.
				if(event.getButton() == 0 && event.getPointer() == 0)
					if(check >= 1 && show && !fade){
						check = 0;
						pay();
					}
			}
		});
		
		ViewEffects.effectClick(findViewByName("pay"));
		ViewEffects.effectClick(findViewByName("close"));
		
		UiImageView text = new UiImageView(getScreen());
		text.setAnchorCenter();
		text.setImage(PayDialog.uiPath + "text.png");
		// Anchored at its centre, so x 480 puts it on the middle of the 960-wide layer.
		text.setPosition(480, 40);
		addView(text);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		if(check < 1){
			// Adds the frame time only while the cooldown is below 1.
			check += Gdx.graphics.getDeltaTime();
		}
	}
	
    /**
     * Empty here; a subclass supplies the actual purchase.
     */
    protected void pay(){
		
	}
    /**
     * A hook a subclass can override to act before or instead of removing the dialog.
     */
    protected void close(){
    	remove();
    }
}
