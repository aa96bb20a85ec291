/*
 * Static helpers that draw a texture region with a View's position, tint, scale and rotation,
 * either at the view's own size or at the region's pixel size pivoted on the view's anchor; a
 * gradient quad draw is also provided. The flip helpers change the region's flip flags as a side
 * effect, so a region shared between views keeps the state from its last call.
 */
package com.calvarex.ramboat.screen.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calvarex.gdx.game.scene2d.View;

public class RuntimeDrawer {

	/**
	 * The view's origin both offsets the drawn corner and serves as the pivot for scale and
	 * rotation. flip toggles, so XOR with the region's current flags leaves the region flipped
	 * exactly as the view is; a region flipped on X, drawn for an unflipped view, is toggled back.
	 */
	public static void drawWithActor(TextureRegion texture, View actor,Batch batch, float parentAlpha){
		batch.setPackedColor(actor.computePackedColor(parentAlpha));

		float x = actor.getOriginX();
		float y = actor.getOriginY();
		texture.flip(
				actor.isFlipX()^texture.isFlipX(),
				actor.isFlipY()^texture.isFlipY()
		);
		batch.draw(
				texture,
				actor.getX() - x,
				actor.getY() - y,
				x,
				y,
				actor.getWidth(),
				actor.getHeight(),
				actor.getScaleX(),
				actor.getScaleY(),
				actor.getRotation()
		);
	}
	
	public static void drawWithOriginalSize(TextureRegion texture, View actor,
			Batch batch, float parentAlpha) {
		batch.setPackedColor(actor.computePackedColor(parentAlpha));
		
		// Draws at the region's pixel size, with the anchor fraction setting the pivot; anchor 0.5
		// on a 64-pixel-wide region gives 32, which centers the image on the view's x.
		int width = texture.getRegionWidth();
		int height = texture.getRegionHeight();
		float x = actor.getAnchorX() * width;
		float y = actor.getAnchorY() * height;
		
		texture.flip(
				actor.isFlipX()^texture.isFlipX(),
				actor.isFlipY()^texture.isFlipY()
		);
		
		batch.draw(
				texture,
				actor.getX() - x,
				actor.getY() - y,
				x,
				y,
				width,
				height,
				actor.getScaleX(),
				actor.getScaleY(),
				actor.getRotation()
		);
	}
	
	/**
	 * Same as the pixel-size draw, with dx and dy added after the anchor offset, shifting the
	 * image and its pivot together.
	 */
	public static void drawWithOriginalSize(TextureRegion texture, View actor, float dx, float dy,
			Batch batch, float parentAlpha) {
		batch.setPackedColor(actor.computePackedColor(parentAlpha));
		
		int width = texture.getRegionWidth();
		int height = texture.getRegionHeight();
		float x = actor.getAnchorX() * width;
		float y = actor.getAnchorY() * height;
		
		texture.flip(
				actor.isFlipX()^texture.isFlipX(),
				actor.isFlipY()^texture.isFlipY()
		);
		
		batch.draw(
				texture,
				actor.getX() - x + dx,
				actor.getY() - y + dy,
				x,
				y,
				width,
				height,
				actor.getScaleX(),
				actor.getScaleY(),
				actor.getRotation()
		);
	}
	
	public static void drawWithOriginalSizeNoFlip(TextureRegion texture, View actor,
			Batch batch, float parentAlpha) {
		batch.setPackedColor(actor.computePackedColor(parentAlpha));
		
		int width = texture.getRegionWidth();
		int height = texture.getRegionHeight();
		float x = actor.getAnchorX() * width;
		float y = actor.getAnchorY() * height;
		
		// Toggling each axis that is set clears it, so the region is drawn unflipped whatever the
		// view's flip flags.
		texture.flip(
				texture.isFlipX(),
				texture.isFlipY()
		);
		
		batch.draw(
				texture,
				actor.getX() - x,
				actor.getY() - y,
				x,
				y,
				width,
				height,
				actor.getScaleX(),
				actor.getScaleY(),
				actor.getRotation()
		);
	}
	
	/**
	 * Unflipped pixel-size draw shifted by dx and dy.
	 */
	public static void drawWithOriginalSizeNoFlip(TextureRegion texture, View actor, float dx, float dy,
			Batch batch, float parentAlpha) {
		batch.setPackedColor(actor.computePackedColor(parentAlpha));
		
		int width = texture.getRegionWidth();
		int height = texture.getRegionHeight();
		float x = actor.getAnchorX() * width;
		float y = actor.getAnchorY() * height;
		
		texture.flip(
				texture.isFlipX(),
				texture.isFlipY()
		);
		
		batch.draw(
				texture,
				actor.getX() - x + dx,
				actor.getY() - y + dy,
				x,
				y,
				width,
				height,
				actor.getScaleX(),
				actor.getScaleY(),
				actor.getRotation()
		);
	}
	/**
	 * One vertex buffer shared by every call to draw; each call overwrites all twenty floats
	 * before drawing.
	 */
	private static final float[] vertices = new float[20];
	/**
	 * Same gradient quad as ReflectionView.render: alphaTop at y=0, alphaBottom at y=h, V as an
	 * upright draw takes it, so a frame-buffer capture, stored bottom up, shows mirrored.
	 */
	public static void draw (TextureRegion region, float alphaBottom, float alphaTop,Batch batch) {
		float[] vertices = RuntimeDrawer.vertices;
		
		float w = region.getRegionWidth();
		float h = region.getRegionHeight();
		float u = region.getU();
		float v = region.getV2();
		float u2 = region.getU2();
		float v2 = region.getV();

		vertices[0] = 0;
		vertices[1] = 0;
		vertices[2] = alphaTop;
		vertices[3] = u;
		vertices[4] = v;

		vertices[5] = 0;
		vertices[6] = h;
		vertices[7] = alphaBottom;
		vertices[8] = u;
		vertices[9] = v2;

		vertices[10] = w;
		vertices[11] = h;
		vertices[12] = alphaBottom;
		vertices[13] = u2;
		vertices[14] = v2;

		vertices[15] = w;
		vertices[16] = 0;
		vertices[17] = alphaTop;
		vertices[18] = u2;
		vertices[19] = v;

		batch.draw(region.getTexture(), vertices, 0, 20);
	}
}
