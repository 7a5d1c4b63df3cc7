/*
 * Checks the plain domain classes without the Android runtime: how a column totals and refuses
 * cards, and how the high-score list orders, ranks and trims its scores.
 */
package com.elvovo.android.strive.domain;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.Date;

public class DomainTest {

	private static Column column(String faces) {
		Column column = new Column();
		for (String face : faces.split(" ")) {
			column.addCard(new Card(Suit.SPADE, face));
			// The game reads every column's total after each card.
			column.getTotal();
		}
		return column;
	}

	@Test
	public void columnCountsAcesHighThenLow() {
		Column column = column(Face.KING + " " + Face.ACE);
		// King and ace make 21 with the ace as 11, a soft total.
		assertEquals(21, column.getTotal());
		assertTrue(column.isSoft());
		column = column(Face.KING + " " + Face.ACE + " " + Face.ACE);
		// Counting both aces as 11 would pass 21, so both count 1: 10 + 1 + 1 = 12, a hard total.
		assertEquals(12, column.getTotal());
		assertFalse(column.isSoft());
		column = column(Face.FIVE + " " + Face.ACE + " " + Face.ACE);
		// 5 + 11 + 1 = 17: one ace stays high, so the total is still soft.
		assertEquals(17, column.getTotal());
		assertTrue(column.isSoft());
	}

	@Test
	public void columnRefusesCardsWhenFullOrAtAHardTwentyOne() {
		assertTrue(column(Face.KING + " " + Face.QUEEN).canAddCard());
		// A soft 21 still takes cards, while a hard 21 or a bust of 22 does not.
		assertTrue(column(Face.KING + " " + Face.ACE).canAddCard());
		assertFalse(column(Face.KING + " " + Face.QUEEN + " " + Face.ACE).canAddCard());
		assertFalse(column(Face.KING + " " + Face.QUEEN + " " + Face.TWO).canAddCard());
		// Five twos make only 10, so the refusal comes from the card count alone.
		Column full = column("TWO TWO TWO TWO TWO");
		assertFalse(full.canAddCard());
		assertFalse(full.addCard(new Card(Suit.CLUB, Face.TWO)));
		assertEquals(5, full.getNumberOfCards());
	}

	private static HighScores scores(long... values) {
		HighScores scores = new HighScores();
		for (long value : values) {
			// Each date is built from the score taken as milliseconds, so the dates tell the
			// entries apart.
			scores.addScore(new Score(value, new Date(value)));
		}
		return scores;
	}

	@Test
	public void highScoresKeepTheTopTenInOrder() {
		HighScores scores = scores(100, 300, 200);
		assertEquals(300, scores.getScore(0).getScore());
		assertEquals(100, scores.getScore(2).getScore());
		// checkIfHighScore returns the index the score would take in the list.
		assertEquals(0, scores.checkIfHighScore(400));
		// A tie goes after the scores it equals.
		assertEquals(2, scores.checkIfHighScore(200));
		scores.addScore(new Score(200, new Date(1)));
		// The new 200 takes index 2, after the earlier 200.
		assertEquals(new Date(1), scores.getScore(2).getDate());
		assertEquals(4, scores.checkIfHighScore(50));

		// Eleven scores leave ten with 1 dropped, so the lowest one kept, 2, sits at index 9.
		scores = scores(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11);
		assertEquals(HighScores.MAX_SCORES, scores.getScores().size());
		assertEquals(2, scores.getScore(9).getScore());
		// A score equal to the tenth would go after it, past the end of the list, so the result is
		// -1.
		assertEquals(-1, scores.checkIfHighScore(2));
		assertEquals(9, scores.checkIfHighScore(3));
	}
}
