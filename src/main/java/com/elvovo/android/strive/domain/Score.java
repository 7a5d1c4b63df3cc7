package com.elvovo.android.strive.domain;

import java.util.Date;

/**
 * Score holds one high score: the game total and the date it was made.
 */
public class Score {

	private long score;
	private Date date;

	public Score(long score, Date date) {
		this.score = score;
		this.date = date;
	}

	public long getScore() {
		return score;
	}

	public Date getDate() {
		return date;
	}
}
