/*
 * Stand-in for the Gardevia SDK's delayed account task (o), which can't be had here:
 * when the timer runs it, it sends the account's info.
 */
package com.gardevia.android;

import java.util.TimerTask;

class o extends TimerTask {
	private final LSGAAccount account;

	o(LSGAAccount account) {
		this.account = account;
	}

	@Override
	public void run() {
		account.sendInfo();
	}
}
