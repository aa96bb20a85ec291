/*
 * Player using the rous animations, a flame-bullet shooter and tag 1.
 */
package com.calvarex.ramboat.screen.game.player;

import com.calvarex.ramboat.screen.game.RamboatContext;

public class Player2Rous extends PlayerPath {

	public Player2Rous(RamboatContext runtime) {
		super(runtime, "rous", "data/image/player/");
		this.setShooter(new PlayerShooters.BulletFrameShooter(runtime));
		this.setTag(1);
	}

	@Override
	public void atk() {
		super.atk();
		// The gun sound is stopped and replayed on every call, even when the sweep was ignored.
		this.stopSound("data/sound/gun2.mp3");
		this.playSound("data/sound/gun2.mp3");
	}
}
