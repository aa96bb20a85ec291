/*
 * Player using the arnold animations, a three-way shotgun shooter and tag 2.
 */
package com.calvarex.ramboat.screen.game.player;

import com.calvarex.ramboat.screen.game.RamboatContext;

public class Player3Arnold extends PlayerPath {

	public Player3Arnold(RamboatContext runtime) {
		super(runtime, "arnold", "data/image/player/");
		this.setShooter(new PlayerShooters.BulletShotgunShooter(runtime));
		this.setTag(2);
	}
	
	@Override
	public void atk() {
		super.atk();
		// The gun sound is stopped and replayed on every call, even when the sweep was ignored.
		this.stopSound("data/sound/gun3.mp3");
		this.playSound("data/sound/gun3.mp3");
	}
}
