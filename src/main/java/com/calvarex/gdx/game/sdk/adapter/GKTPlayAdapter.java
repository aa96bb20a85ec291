/*
 * Social service whose methods do nothing: showLogin returns false and currentAccount returns
 * null, so callers must handle a null account. playerBoard never calls its listener, so code
 * waiting on that callback gets no result.
 */
package com.calvarex.gdx.game.sdk.adapter;

import com.calvarex.gdx.game.sdk.GKTPlay;

import java.util.ArrayList;

public class GKTPlayAdapter implements GKTPlay {

	public void show() {
	}

	public void setNickName(String nickname) {
	}

	public boolean showLogin() {
		return false;
	}

	public void friendRequests() {
	}

	public void friendList() {
	}

	public void sendFriend(ArrayList ids) {
	}

	public void sendScore(long score, String leaderboardID) {
	}

	public void userProfile(String openID) {
	}

	public void playerBoard(String leaderboardID, int startIndex, int pageCount,
			GOnGetLeaderboardListener listener) {
	}

	public GKTUser currentAccount() {
		return null;
	}

}
