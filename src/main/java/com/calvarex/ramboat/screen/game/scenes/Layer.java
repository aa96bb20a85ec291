/*
 * Draws one horizontally scrolling strip of sprites from a texture atlas, repeating them end to
 * end with a fixed gap between them. update moves a negative offset by the current speed, and the
 * current speed eases toward the target speed at a fixed acceleration. When the leading sprite has
 * scrolled fully past, update adds its width back to the offset and advances the start index.
 * render then lays sprites out from that index until the strip covers the visible length.
 */
package com.calvarex.ramboat.screen.game.scenes;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

public class Layer {
	
	public final LayerData data;
	
	private float length = 960;
	
	private float x;
	private float offsetPosition = 0;
	
	private final int interval;
	private final int position;
	private final float scale;
	
	private float currentSpeed;
	private float speed;
	private static final float acc = 400F;
	
	private final Sprite[] sprites;
	private int renderIndex = 0;
	
	public Layer(LayerData data, TextureAtlas images) {
		this.data = data;
		
		Array<Sprite> array = new Array<Sprite>(Sprite.class);
		array.addAll(images.createSprites());
		sprites = array.toArray();
		
		interval = data.interval;
		position = data.position;
		
		setSpeed(data.speed);
		
		// Data values are percentages, so scale 50 gives 0.5. The same light value goes into all
		// three colour channels, which dims the sprite evenly.
		float scale = data.scale / 100F;
		float light = data.light / 100F;
		float alpha = data.alpha / 100F;
		
		this.scale = scale;
		for (Sprite sprite : sprites) {
			// A bottom-left origin makes scaling grow right and up from the setPosition point,
			// which matches the width * scale spacing used in render and update.
			sprite.setOrigin(0F, 0F);
			sprite.setScale(this.scale);
			sprite.setColor(light, light, light, alpha);
		}
	}
	
	public float getX() {
		return x;
	}
	public void setX(float x) {
		this.x = x;
	}
	
	public float getLength() {
		return length;
	}
	public void setLength(float length) {
		this.length = length;
	}
	
	public void setSpeed(float speed) {
		this.speed = speed;
		// Setting both values snaps to the new speed with no easing, while scaleSpeed changes only
		// the target so update eases toward it.
		this.currentSpeed = speed;
	}
	
	public void scaleSpeed(float scaled) {
		this.speed = data.speed * scaled;
	}
	
	public void render(Batch batch) {
		Sprite[] sprites = this.sprites;
		int length = sprites.length;
		float x = this.x;
		float posY = position;
		float scale = this.scale;
		float len = this.length;
		float pos = offsetPosition;
		float interval = this.interval;
		
		float offsetX = 0;
		// The loop has no upper bound: it ends only once the laid-out width passes len, and the
		// modulo wraps the index through the sprites repeatedly.
		for (int i = renderIndex;true;i++) {
			Sprite sp = sprites[i%length];
			sp.setPosition(x + pos + offsetX, posY);
			sp.draw(batch);
			offsetX += sp.getWidth() * scale + interval;
			// Example: with len 960, width 200, scale 1, interval 40 and pos -50, the offsets go
			// 240, 480, 720, 960 (910 is not past 960), then 1200 (1150 is past), so five sprites
			// are drawn.
			if (offsetX + pos > len) {
				break;
			}
		}
	}
	
	public void update(float delta) {
		float speed = this.speed;
		float currentSpeed = this.currentSpeed;
		
		offsetPosition -= currentSpeed * delta;
		if (currentSpeed != speed) {
			if (speed > currentSpeed) {
				// With acc 400, raising the speed from 100 toward 200 with delta 0.1 gives 140
				// this frame, and the min stops it from overshooting the target.
				this.currentSpeed = Math.min(speed, currentSpeed + acc * delta);
			}else {
				this.currentSpeed = Math.max(speed, currentSpeed - acc * delta);
			}
		}
		
		Sprite sprite = sprites[renderIndex % sprites.length];
		float pass = sprite.getWidth() * scale + interval;
		// Once the offset passes the lead sprite's width plus gap, the offset is pulled back by
		// that amount and the next sprite becomes the lead. renderIndex only grows, and render's
		// modulo wraps it.
		if (Math.abs(offsetPosition) > pass) {
			offsetPosition += pass;
			renderIndex++;
		}
	}
}
