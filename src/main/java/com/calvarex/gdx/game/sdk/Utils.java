/*
 * Declares two text outputs: a toast message and a printed line.
 */
package com.calvarex.gdx.game.sdk;

public interface Utils {
	public void toast(String content);
	public void print(String content);
}
