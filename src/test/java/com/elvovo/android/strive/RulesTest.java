/*
 * Checks game rules that span several classes: every card maps to its own named drawable, a hand's
 * total decides whether it scores, and saved scores survive a read and a write by the game screen.
 */
package com.elvovo.android.strive;

import static com.elvovo.android.strive.Play.*;
import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.widget.TextView;

import com.elvovo.android.strive.domain.Card;
import com.elvovo.android.strive.domain.Deck;
import com.elvovo.android.strive.domain.Face;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void everyCardOfTheDeckHasItsOwnDrawable() {
		Deck deck = new Deck();
		Set<Integer> drawables = new HashSet<Integer>();
		for (int i = 0; i < 52; i++) {
			Card card = i == 0 ? deck.getCurrentCard() : deck.getNextCard();
			// The face is mapped through its position in Face.getAllFaces(), so this code list
			// must keep the same order; a king gives "k", so a suit reading HEART yields
			// "hearts_k".
			String code = "a 2 3 4 5 6 7 8 9 10 j q k".split(" ")[Face.getAllFaces().indexOf(card.getFace().toString())];
			assertEquals(card.getSuit().toString().toLowerCase() + "s_" + code,
					context().getResources().getResourceEntryName(card.getImageResource()));
			assertNotNull(context().getDrawable(card.getImageResource()));
			drawables.add(card.getImageResource());
		}
		// 52 distinct ids show that no two cards share a drawable.
		assertEquals(52, drawables.size());
	}

	@Test
	public void handScoreNeedsNinetySevenAndGrowsWithTheBonus() throws Exception {
		Strive strive = launch().get();
		click(strive, R.id.btn_start_game);
		// Columns 1 to 4 hold 21 each and column 5 holds a king and a 2, 96 in all, which scores
		// nothing.
		place(strive, "K1 A1 K2 A2 K3 A3 K4 A4 K5 25");
		click(strive, R.id.tv_take_score);
		TextView total = view(strive, R.id.tv_total_score);
		assertEquals("Total Score: 0", total.getText().toString());
		click(strive, R.id.btn_next_hand);
		place(strive, "K1 A1 K2 A2 K3 A3 K4 A4 K5 35");
		click(strive, R.id.tv_take_score);
		// The second hand reaches 97 with the full 60 s left and a bonus of 50: 97 * 60000 * 50 /
		// 10000 = 29100.
		assertEquals("Total Score: " + 97L * 60000 * 50 / 10000, total.getText().toString());
	}

	@Test
	public void savedDatesReadBackTheSame() {
		SharedPreferences saved = context().getSharedPreferences(Strive.PREF_FILE, 0);
		saved.edit().putString("SCORE_0", "1000").putString("DATE_0", "20260131 23:59:58").commit();
		ActivityController<Strive> controller = launch();
		// Clearing after launch means the values checked below can only come from what the game
		// screen read at start and wrote back on pause.
		saved.edit().clear().commit();
		controller.pause();
		assertEquals("1000", saved.getString("SCORE_0", null));
		assertEquals("20260131 23:59:58", saved.getString("DATE_0", null));
	}
}
