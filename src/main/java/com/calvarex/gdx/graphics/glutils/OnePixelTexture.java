/*
 * Texture built from single-pixel texture data, with linear filtering for scaling.
 */
package com.calvarex.gdx.graphics.glutils;

import com.badlogic.gdx.graphics.Texture;

/**
 * 一个像素的纹理
 * 
 */
public class OnePixelTexture extends Texture {
	public OnePixelTexture() {
		super(new OnePixelTextureData());
		setFilter(TextureFilter.Linear, TextureFilter.Linear);
	}
}
