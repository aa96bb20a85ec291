/*
 * Builds a player's four state animations from one atlas: for name mambo it loads mambo.cfg from
 * the given folder and the regions mamboIdle, mamboAiming, mamboFiring and mamboDying, each at 0.1
 * per frame.
 */
package com.calvarex.ramboat.screen.game.player;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.calvarex.ramboat.screen.game.RamboatContext;

public class PlayerPath extends Player {

	public PlayerPath(RamboatContext runtime,String name,String path) {
		super(runtime);
		TextureAtlas atlas =getTextureAtlas(path+name+".cfg");
		Animation idle = new Animation(0.1f, atlas.findRegions(name + "Idle"));
		Animation aiming = new Animation(0.1f,atlas.findRegions(name + "Aiming"));
		Animation firing = new Animation(0.1f,atlas.findRegions(name + "Firing"));
		Animation dying = new Animation(0.1f,atlas.findRegions(name + "Dying"));

		setIdle(idle);
		setAiming(aiming);
		setFiring(firing);
		setDying(dying);
	}

}
