/*
 * Player using the jacqueline animations, a laser shooter and tag 4.
 */
package com.calvarex.ramboat.screen.game.player;

import com.calvarex.ramboat.screen.game.RamboatContext;

public class Player5Jacqueline extends PlayerPath {

	public Player5Jacqueline(RamboatContext runtime) {
		super(runtime, "jacqueline", "data/image/player/");
		this.setShooter(new PlayerShooters.BulletLaserShooter(runtime));
		this.setTag(4);
	}
	
	@Override
	public void atk() {
		super.atk();
		// The gun sound is stopped and replayed on every call, even when the sweep was ignored.
		this.stopSound("data/sound/gun5.mp3");
		this.playSound("data/sound/gun5.mp3");
	}
}
