/*
 * Keeps up to MAX_SCORES scores in descending order and formats them for display. addScore keeps
 * the list sorted and trimmed, and checkIfHighScore relies on that order to report where a new
 * score would land. getStringArray and toString render the list with ranks starting at 1.
 */
package com.elvovo.android.strive.domain;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * HighScores contains a list of Score. If required, it can provide an array
 * version of this list.
 */
public class HighScores {

	private static SimpleDateFormat dateFormatter = new SimpleDateFormat(
			"MM/dd/yyyy kk:mm:ss");
	private static NumberFormat numberFormatter = NumberFormat.getInstance();
	public static final int MAX_SCORES = 10;
	private List<Score> scores = new ArrayList<Score>();

	
	/**
	 * Return the position the newScore would take in the scores list, or -1
	 * if it does not qualify as a high score.
	 */
	public int checkIfHighScore(long newScore) {
		Iterator<Score> scoreIterator = scores.iterator();
		int i = 0;
		while (scoreIterator.hasNext()) {
			Score score = scoreIterator.next();
			// The comparison is strictly lower, so a tie ranks below the existing equal scores.
			// Example: stored scores 500 and 300 with a new 400 give 1.
			if (score.getScore() < newScore) {
				return i;
			}
			i++;
		}
		// A score not above any stored one goes last if there is room, otherwise the result is -1.
		return scores.size() < MAX_SCORES ? scores.size() : -1;
	}

	public List<Score> getScores() {
		return scores;
	}

	
	public Score getScore(int number) {
		return scores.get(number);
	}

	public String[] getStringArray() {

		List<String> stringList = new ArrayList<String>();
		Iterator<Score> iterator = scores.iterator();
		int i = 0;
		while (iterator.hasNext()) {
			StringBuffer buf = new StringBuffer();
			Score s = iterator.next();
			// Ranks start at 1, and the number uses the default locale's grouping.
			buf.append(++i).append(".\t")
			.append(numberFormatter.format(s.getScore())).append("\t")
			.append(dateFormatter.format(s.getDate()));
			stringList.add(buf.toString());
		}

		String[] stringArray = new String[stringList.toArray().length];
		for (i = 0; i < stringList.toArray().length; i++) {
			stringArray[i] = (String) stringList.toArray()[i];
		}
		return stringArray;
	}
	
	
	public boolean addScore(Score score) {
		if (scores.size() == 0) {
			scores.add(score);
			return true;
		} else {
			boolean hasBeenAdded = false;
			List<Score> tmpScores = new ArrayList<Score>();
			for (Score currentScore : scores) {
				// The new score goes in front of the first strictly lower one. Existing scores are
				// copied only while the list is under MAX_SCORES, so a full list drops its lowest.
				// Example: with ten stored and a new score beating the third, it takes index 2 and
				// the old tenth is lost.
				if (currentScore.getScore() < score.getScore()
						&& tmpScores.size() < MAX_SCORES && !hasBeenAdded) {
					tmpScores.add(score);
					hasBeenAdded = true;
				}
				if (tmpScores.size() < MAX_SCORES) {
					tmpScores.add(currentScore);
				}
			}
			if (!hasBeenAdded && tmpScores.size() < MAX_SCORES) {
				tmpScores.add(score);
			}
			scores = tmpScores;
			return true;
		}
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		Iterator<Score> iterator = scores.iterator();
		int i = 1;
		while (iterator.hasNext()) {
			buf.append(i++).append(": ").append(iterator.next().toString())
					.append("\n");
		}
		return buf.toString();
	}
}
