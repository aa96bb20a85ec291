/*
 * Groups the layers of one scene and forwards x, length, speed scale, update and render to each of
 * them. The constructor looks up the scene data and converts the wave colour. prepare asks the
 * asset system to load every layer atlas, and complete fetches the atlases and builds the layers.
 * Until complete has run, the other calls do nothing and getX returns 0. dispose unloads the
 * assets held under this scene.
 */
package com.calvarex.ramboat.screen.game.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Disposable;
import com.calvarex.gdx.game.Context;
import com.calvarex.gdx.game.assets.AssetSystem;
import com.calvarex.gdx.game.assets.AssetUser;

public class Scene implements Disposable,AssetUser {

	private final Context context;
	public final SceneData data;
	public final Color waveColor = new Color();
	
	private final Layer[] layers;
	
	private boolean initialize;
	
	public Scene(Context context, int sceneId) {
		this.context = context;
		data = SceneDatas.getScene(sceneId);
		
		// Channels are stored as 0 to 255, so 128 becomes about 0.502.
		waveColor.r = data.waveColorR / 255F;
		waveColor.g = data.waveColorG / 255F;
		waveColor.b = data.waveColorB / 255F;
		waveColor.a = data.waveColorA / 255F;
		
		layers = new Layer[data.layers.length];
	}
	
	public float getX() {
		// setX gives every layer the same x, so the first layer stands for all of them. This needs
		// at least one layer once the scene is initialized.
		return initialize ? layers[0].getX() : 0f;
	}
	
	public void setX(float x) {
		if (initialize) {
			int length = layers.length;
			for (int i = 0;i < length;i++) {
				layers[i].setX(x);
			}
		}
	}
	
	public void setLength(float length) {
		if (initialize) {
			int len = layers.length;
			for (int i = 0;i < len;i++) {
				layers[i].setLength(length);
			}
		}
	}
	
	public void scaleSpeed(float scaled) {
		if (initialize) {
			int len = layers.length;
			for (int i = 0;i < len;i++) {
				layers[i].scaleSpeed(scaled);
			}
		}
	}
	
	public void render(Batch batch) {
		if (initialize) {
			int length = layers.length;
			for (int i = 0;i < length;i++) {
				layers[i].render(batch);
			}
		}
	}
	
	public void update(float delta) {
		if (initialize) {
			int length = layers.length;
			for (int i = 0;i < length;i++) {
				layers[i].update(delta);
			}
		}
	}
	
	
	public void prepare() {
		AssetSystem assets = context.getAssetSystem();
		for (LayerData layer : data.layers) {
			assets.load(TextureAtlas.class, layer.images);
		}
	}

	public void complete() {
		// Each call builds fresh layers, which resets their scroll offsets and speeds to the data
		// values. The atlases must already be available from the asset system, and prepare is what
		// requests them.
		initialize = true;
		AssetSystem assets = context.getAssetSystem();
		int length = layers.length;
		for (int i = 0; i < length; i++) {
			LayerData layer = data.layers[i];
			// This scene is passed as the user, the same key that dispose later hands to unload.
			TextureAtlas textureAtlas = assets.get(this, TextureAtlas.class, layer.images);
			layers[i] = new Layer(layer, textureAtlas);
		}
	}
	
	@Override
	public void dispose() {
		context.getAssetSystem().unload(this);
	}
	
	
}
