/*
 * Stand-in for the Gardevia SDK's string check (a), which can't be had here:
 * b tells whether an id is empty (null or no characters).
 */
package com.gardevia.android;

class a {

	static boolean b(String s) {
		return s == null || s.length() == 0;
	}
}
