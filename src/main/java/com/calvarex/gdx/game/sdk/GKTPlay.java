/*
 * Declares social and leaderboard calls: showing the panel, login, nickname, friends, score
 * submission, profiles and paged leaderboard reads. A leaderboard page comes back through a
 * GOnGetLeaderboardListener with a success flag, a message and a list of GKTUser entries.
 */
package com.calvarex.gdx.game.sdk;

import java.util.ArrayList;

public interface GKTPlay {
	public void show();

	public void setNickName(String nickname);

	public boolean showLogin();

	public void friendRequests();

	public void friendList();

	public void sendFriend(ArrayList ids);

	public void sendScore(long score, String leaderboardID);

	public void userProfile(String openID);

	public void playerBoard(String leaderboardID, int startIndex,
			int pageCount, GOnGetLeaderboardListener listener);

	public GKTUser currentAccount();

	public interface GOnGetLeaderboardListener {
		public void onGetLeaderboardResult(boolean success, String message,
				ArrayList<GKTUser> scoreArray);
	}

	/**
	 * Rank is held as a long but score as a String.
	 */
	public interface GKTUser {
		public long getRank();

		public String getNickname();

		public String getHeaderUrl();

		public String getScore();

		public void setRank(long rank);

		public void setHeaderUrl(String headerUrl);

		public void setScore(String score);
	}
}
