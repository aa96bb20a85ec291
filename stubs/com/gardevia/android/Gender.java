/*
 * Stand-in for the Gardevia SDK's account genders, which can't be had here.
 */
package com.gardevia.android;

public enum Gender {
	UNKNOWN, MALE, FEMALE
}
