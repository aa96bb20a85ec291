package com.calvarex.ramboat;

import com.calvarex.gdx.utils.PreferencesUtils;

/**
 * What the player keeps between runs; every static field is saved and loaded through
 * PreferencesUtils under this class's name.
 */
public class UserData {
	/** The guide runs until the player has gone through it once. */
	public static boolean firstGuide = true;
	/** Unlocked players, by player tag; player 0 is free. */
	public static final boolean[] player = { true, false, false, false, false };
	/** The player last chosen. */
	public static int setPlayer = 0;
	/** Max HP a run starts and revives with. */
	public static int playerHp = 100;
	/** How many times the attack tip has been shown. */
	public static int tips = 0;
	/** Owned exchange chips, 30 slots of each note. */
	public static final boolean[] rmb50Chip = new boolean[30];
	public static final boolean[] rmb100Chip = new boolean[30];
	public static final boolean[] rmb200Chip = new boolean[30];

	/**
	 * Every static field is saved, so a new field is stored with no change here. The key is the
	 * class name, so renaming the class leaves the old data behind.
	 */
	public static void save() {
		PreferencesUtils.save(UserData.class, UserData.class.getName(), null);
	}

	public static void load() {
		PreferencesUtils.load(UserData.class.getName(), UserData.class, null);
	}
}
