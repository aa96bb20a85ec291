/*
 * Stand-in for the Gardevia SDK's account login types, which can't be had here.
 * Only the anonymous type is used; index() is the number sent for a type.
 */
package com.gardevia.android;

public enum AccountType {
	ANONYMOUS(0);

	private final int index;

	AccountType(int index) {
		this.index = index;
	}

	public int index() {
		return index;
	}
}
