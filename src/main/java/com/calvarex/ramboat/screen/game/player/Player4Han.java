/*
 * Player using the han animations, a plasma shooter and tag 3.
 */
package com.calvarex.ramboat.screen.game.player;

import com.calvarex.ramboat.screen.game.RamboatContext;

public class Player4Han extends PlayerPath {

	public Player4Han(RamboatContext runtime) {
		super(runtime, "han", "data/image/player/");
		this.setShooter(new PlayerShooters.BulletPlasmaShooter(runtime));
		this.setTag(3);
	}
	
	@Override
	public void atk() {
		super.atk();
		// The gun sound is stopped and replayed on every call, even when the sweep was ignored.
		this.stopSound("data/sound/gun4.mp3");
		this.playSound("data/sound/gun4.mp3");
	}
}
