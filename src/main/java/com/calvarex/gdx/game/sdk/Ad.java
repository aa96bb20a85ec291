/*
 * Declares two actions, more games and exit game, each returning a boolean.
 */
package com.calvarex.gdx.game.sdk;

public interface Ad {
	public boolean moreGame();
	public boolean exitGame();
}
