/*
 * Console output: toast writes to standard output and print to standard error, each with a blank
 * line before the text.
 */
package com.calvarex.gdx.game.sdk.adapter;

import com.calvarex.gdx.game.sdk.Utils;

public class UtilsAdapter implements Utils {
	private static final String LNS = "\n";

	public void toast(String content) {
		System.out.println(LNS + content);
	}

	public void print(String content) {
		System.err.println(LNS + content);
	}
}
