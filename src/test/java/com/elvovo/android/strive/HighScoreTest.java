/*
 * Checks the high-score path end to end. A setup step writes two scores into the game's preference
 * file, the game screen is played through Play's view helpers, and the list screen is then built
 * from the intent the game starts. Other tests drive the preference screen against a paused game
 * screen, to check that the sound switch and the score reset take effect. Saved keys pair SCORE_n
 * with DATE_n as strings, with n counting from 0 at the best score.
 */
package com.elvovo.android.strive;

import static com.elvovo.android.strive.Play.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HighScoreTest {

	private SharedPreferences saved;

	@Before
	public void saveTwoScores() {
		saved = context().getSharedPreferences(Strive.PREF_FILE, 0);
		// commit writes synchronously, so both scores are in place before any activity reads the
		// file; they take positions 0 and 1.
		saved.edit().putString("SCORE_0", "500000").putString("DATE_0", "20261217 21:05:09")
				.putString("SCORE_1", "100000").putString("DATE_1", "20261201 08:30:00").commit();
	}

	/**
	 * The assertion makes a wrong target fail here, before the activity is built with the intent's
	 * extras.
	 */
	private HighScoreActivity open(Intent intent) {
		assertEquals(HighScoreActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(HighScoreActivity.class, intent).setup().get();
	}

	private View row(HighScoreActivity list, int position) {
		// Passing null as the recycled view makes the adapter inflate a new row on each call.
		return list.getListAdapter().getView(position, null, list.getListView());
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private int background(View row) {
		// This throws if the row has no ColorDrawable background; the plain list leaves the
		// background null, so that case is checked separately.
		return ((ColorDrawable) row.findViewById(R.id.tr_score_row).getBackground()).getColor();
	}

	@Test
	public void aTopTenGameIsSavedAndHighlighted() throws Exception {
		Strive strive = launch().get();
		List<Integer> overlays = overlays(strive);
		// Hands 1 and 2 are scored at once with empty columns, which adds nothing, so the game
		// total comes from hand 3 alone.
		click(strive, R.id.btn_start_game);
		click(strive, R.id.tv_take_score);
		click(strive, R.id.btn_next_hand);
		click(strive, R.id.tv_take_score);
		click(strive, R.id.btn_next_hand);
		// With no time passed, HAND_OF_104 gives 104 * 60000 * 500 / 10000 = 312000 in the third
		// and last hand.
		place(strive, HAND_OF_104);
		click(strive, R.id.tv_take_score);
		// 312000 ranks below 500000 and above 100000, so it takes index 1 and the old second score
		// moves down to index 2.
		assertEquals("312000", saved.getString("SCORE_1", null));
		assertEquals("100000", saved.getString("SCORE_2", null));
		assertTrue(playing(R.raw.fanfare));
		assertEquals(Arrays.asList(R.drawable.high_score), overlays);
		assertEquals(View.VISIBLE, strive.findViewById(R.id.btn_start_game).getVisibility());

		// The list opens only after this delay; the intent carries the score and its rank, so the
		// list can pick which row to highlight.
		passTime(2000);
		Intent shown = shadowOf(strive).getNextStartedActivity();
		assertEquals(312000L, shown.getLongExtra("score", 0));
		assertEquals(1, shown.getIntExtra("position", -1));
		HighScoreActivity list = open(shown);
		assertEquals(Color.BLACK, background(row(list, 0)));
		// Only the row at the passed position gets the highlight colour; the other rows get black.
		assertEquals(0xFF0000AA, background(row(list, 1)));
		assertEquals(Color.BLACK, background(row(list, 2)));
	}

	@Test
	public void highScoresListsTheSavedScoresInOrder() {
		Strive strive = launch().get();
		click(strive, R.id.btn_high_scores);
		HighScoreActivity list = open(shadowOf(strive).getNextStartedActivity());
		assertEquals(2, list.getListAdapter().getCount());
		View first = row(list, 0);
		assertEquals(R.drawable.score_1, image(first.findViewById(R.id.iv_score_number)));
		assertEquals("Score: 500,000", text(first, R.id.tv_score_list_score));
		assertEquals("Date: 12/17/2026 09:05:09 PM", text(first, R.id.tv_score_list_date));
		// Opened from the button with no position, no row is highlighted and the background stays
		// null.
		assertNull(first.findViewById(R.id.tr_score_row).getBackground());
		View second = row(list, 1);
		assertEquals(R.drawable.score_2, image(second.findViewById(R.id.iv_score_number)));
		assertEquals("Score: 100,000", text(second, R.id.tv_score_list_score));
	}

	private StrivePreferenceActivity preferences() {
		return Robolectric.buildActivity(StrivePreferenceActivity.class).setup().get();
	}

	@Test
	public void soundOffIsReadWhenTheGameScreenStartsAgain() {
		ActivityController<Strive> controller = launch();
		controller.pause().stop();
		// Item 0 of the preference list is clicked while the game screen is stopped; the test name
		// ties that item to sound.
		preferences().getListView().performItemClick(null, 0, 0);
		// Restarting runs the game screen's start and resume again, so the new setting has to be
		// picked up there for the shuffle to stay silent.
		controller.restart().start().resume();
		click(controller.get(), R.id.btn_start_game);
		assertFalse(playing(R.raw.shuffle));
	}

	@Test
	public void resetAsksFirstThenClearsTheScores() {
		ActivityController<Strive> controller = launch();
		controller.pause();
		StrivePreferenceActivity preferences = preferences();
		preferences.getListView().performItemClick(null, 1, 1);
		// Cancelling must leave the saved scores untouched.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Lets the main looper run any work the dialog posted before the store is read.
		passTime(100);
		assertEquals("500000", saved.getString("SCORE_0", null));

		preferences.getListView().performItemClick(null, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		passTime(100);
		assertEquals("High Scores cleared.", ShadowToast.getTextOfLatestToast());
		assertTrue(saved.getAll().isEmpty());
		// The game screen reads the scores again when it comes back, so it does not save the old ones.
		controller.resume().pause();
		assertTrue(saved.getAll().isEmpty());
	}
}
