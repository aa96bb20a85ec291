/*
 * Scrolls a tiled water sprite leftward across the view's width and eases the scroll speed toward
 * a target at a fixed acceleration. Each update moves offsetPosition by the current speed, then
 * wraps it back by one sprite width so the tiles stay continuous. render draws copies of the
 * sprite starting at that offset until the width is covered. getWaterOffset reads the same offset,
 * so its wave height follows the moving texture.
 */
package com.calvarex.ramboat.screen.game.water;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.calvarex.gdx.game.scene2d.View;
import com.calvarex.gdx.graphics.g2d.ImageRenderer;
import com.calvarex.ramboat.screen.game.RamboatContext;

public class WaterView extends View {

	private final Sprite waterSprite;
	private static final int offsetY = -15;

	private final float defaultSpeed = 600;

	private float offsetPosition = 0;
	private float currentSpeed = defaultSpeed;
	private float speed = defaultSpeed;

	public static final int waterHeight = 135;

	private static final float acc = 400;

	public WaterView(RamboatContext context) {
		super(context.getScreen());
		waterSprite = getGame().getTextureSprite("data/game/water/water.png");
		waterSprite.setY(offsetY);
		setWidth(getViewportWidth());
	}

	/**
	 * 获得水面偏移数据
	 */
	public float getWaterOffset(float x) {
		float width = waterSprite.getWidth();
		// The argument covers two full cosine periods per sprite width, and the result lies in
		// -5..5; e.g. with width 100 and x - offsetPosition = 25, 25/100*720 = 180 degrees, giving
		// -5.
		return 5 * MathUtils.cosDeg(((x - offsetPosition) % width) / width * 720);
	}

	@Override
	public void render(ImageRenderer renderer, float parentAlpha) {
		final Sprite sprite = this.waterSprite;
		// The first tile starts at offsetPosition, which is usually partly off-screen to the left;
		// tiles continue while their left edge is inside the width.
		for (int i = 0; offsetPosition + i < getWidth(); i += sprite.getWidth()) {
			sprite.setPackedColor(computePackedColor(parentAlpha));
			sprite.setX(offsetPosition + i);
			sprite.draw(renderer);
		}
	}

	/**
	 * Setting both fields changes the speed at once, whereas scaleSpeed only moves the target and
	 * lets update ease toward it.
	 */
	public void setSpeed(float speed) {
		this.currentSpeed = speed;
		this.speed = speed;
	}
	
	public void scaleSpeed(float scale) {
		this.speed = defaultSpeed * scale;
	}

	@Override
	public void update(float delta) {
		super.update(delta);

		final float targetSpeed = speed;
		final float currentSpeed = this.currentSpeed;
		// Movement uses the speed from before this frame's acceleration step.
		offsetPosition -= currentSpeed * delta;

		if (currentSpeed != targetSpeed) {
			if (targetSpeed > currentSpeed) {
				// E.g. current 600, target 1200, delta 0.5: 600 + 0.5*400 = 800; min/max stop
				// overshoot on the final step.
				this.currentSpeed = Math.min(targetSpeed, currentSpeed + delta * acc);
			} else {
				this.currentSpeed = Math.max(targetSpeed, currentSpeed - delta * acc);
			}
		}

		// One wrap per frame keeps the offset within one width of zero while per-frame movement
		// stays below a sprite width.
		if (offsetPosition <= -waterSprite.getWidth()) {
			offsetPosition += waterSprite.getWidth();
		}
	}
}
