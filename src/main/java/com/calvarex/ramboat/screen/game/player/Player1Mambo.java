/*
 * Player using the mambo animations, a machine-gun shooter and tag 0.
 */
package com.calvarex.ramboat.screen.game.player;

import com.calvarex.ramboat.screen.game.RamboatContext;

public class Player1Mambo extends PlayerPath {
	public Player1Mambo(RamboatContext runtime) {
		super(runtime, "mambo", "data/image/player/");
		this.setShooter(new PlayerShooters.BulletMachineShooter(runtime));
		this.setTag(0);
	}

	@Override
	public void atk() {
		super.atk();
		// The gun sound is stopped and replayed on every call, even when the sweep was ignored.
		this.stopSound("data/sound/gun1.mp3");
		this.playSound("data/sound/gun1.mp3");
	}
}
