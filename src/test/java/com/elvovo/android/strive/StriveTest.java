/*
 * Plays the game screen through Play's helpers and checks what each action shows: dealing,
 * placing, passing, scoring, bust, time-up, next hand, pausing and the options menu. Each test
 * gets a freshly launched screen from setUp, with a listener recording every overlay added to the
 * main frame. Hand scores follow total * milliseconds left * bonus / 10000. They are computed in
 * long, because products such as 104 * 50000 * 500 go past the int range.
 */
package com.elvovo.android.strive;

import static com.elvovo.android.strive.Play.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class StriveTest {

	private ActivityController<Strive> controller;
	private Strive strive;
	private List<Integer> overlays;

	@Before
	public void setUp() {
		controller = launch();
		strive = controller.get();
		// The listener has to be set before any play so that the first overlay is recorded.
		overlays = overlays(strive);
	}

	private String text(int id) {
		return ((TextView) view(strive, id)).getText().toString();
	}

	@Test
	public void opensOnEmptyColumnsWithTheCardFaceDown() {
		assertEquals(R.drawable.back_blue_4, image(view(strive, R.id.iv_next_card)));
		// An empty column already holds one child, so cards are counted on top of that.
		assertEquals(1, ((RelativeLayout) view(strive, R.id.rl_column_3)).getChildCount());
		assertEquals("Total Score", text(R.id.tv_total_score));
		assertEquals(View.VISIBLE, view(strive, R.id.btn_start_game).getVisibility());
		assertEquals(View.VISIBLE, view(strive, R.id.btn_high_scores).getVisibility());
	}

	@Test
	public void newGameDealsAndStartsTheClock() {
		click(strive, R.id.btn_start_game);
		assertEquals("Hand 1 of 3", text(R.id.tv_hand_number));
		assertNotEquals(R.drawable.back_blue_4, image(view(strive, R.id.iv_next_card)));
		ProgressBar green = view(strive, R.id.pb_timer_green);
		// A full green bar means the whole time is left right after dealing.
		assertEquals(green.getMax(), green.getProgress());
		assertEquals(View.GONE, view(strive, R.id.btn_start_game).getVisibility());
		assertTrue(playing(R.raw.shuffle));
	}

	@Test
	public void placedCardsStackAndCount() throws Exception {
		click(strive, R.id.btn_start_game);
		// place puts each named card on top of the deck before clicking its column, so the card
		// placed is always the one named.
		place(strive, "K1");
		assertTrue(playing(R.raw.place_card));
		TextView score = view(strive, R.id.tv_score_1);
		assertEquals("10", score.getText().toString());
		// A king alone counts 10 and is shown red.
		assertEquals(Color.RED, score.getCurrentTextColor());
		place(strive, "A1");
		assertEquals("21", score.getText().toString());
		// King and ace make a soft 21, with the ace counted as 11; it is shown green with the soft
		// marker.
		assertEquals(Color.GREEN, score.getCurrentTextColor());
		assertEquals(View.VISIBLE, view(strive, R.id.tv_soft_1).getVisibility());
		place(strive, "Q1");
		RelativeLayout column = view(strive, R.id.rl_column_1);
		// The queen makes 10 + 1 + 10, a hard 21, and the soft marker hides.
		assertEquals(View.INVISIBLE, view(strive, R.id.tv_soft_1).getVisibility());
		// One base child plus the three cards.
		assertEquals(4, column.getChildCount());
		assertEquals("21", text(R.id.tv_score_game));
		// A hard 21 takes no more cards, and the card stays up.
		place(strive, "51");
		assertEquals(4, column.getChildCount());
		assertEquals("21", score.getText().toString());
	}

	@Test
	public void passWorksOncePerHand() throws Exception {
		click(strive, R.id.btn_start_game);
		int before = image(view(strive, R.id.iv_next_card));
		click(strive, R.id.tv_pass_card);
		// The pass label turns red once it has been used.
		assertEquals(Color.RED, ((TextView) view(strive, R.id.tv_pass_card)).getCurrentTextColor());
		int after = image(view(strive, R.id.iv_next_card));
		assertNotEquals(before, after);
		click(strive, R.id.tv_pass_card);
		// A second pass in the same hand leaves the next card as it was.
		assertEquals(after, image(view(strive, R.id.iv_next_card)));
	}

	@Test
	public void takeScoreScoresTheHandByTimeLeft() throws Exception {
		click(strive, R.id.btn_start_game);
		place(strive, HAND_OF_104);
		// Ten of the sixty seconds pass before the score is taken.
		passTime(10000);
		click(strive, R.id.tv_take_score);
		// 104 earns a bonus of 500, with 50 s left.
		assertEquals(104L * 50000 * 500 / 10000, strive.calculateGameScore());
		// In the first hand, the hand score alone makes up the total.
		assertEquals("Total Score: 260000", text(R.id.tv_total_score));
		assertEquals("Hand Score: 260000", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, view(strive, R.id.btn_next_hand).getVisibility());
	}

	@Test
	public void bustEndsTheHandWithNothing() throws Exception {
		click(strive, R.id.btn_start_game);
		// Column 1 holds a king and a queen, 20, and column 2 a 5; another 5 on column 1 then
		// makes 25.
		place(strive, "K1 Q1 52");
		place(strive, "51");
		assertEquals(Arrays.asList(R.drawable.bust), overlays);
		assertEquals("Total Score: 0", text(R.id.tv_total_score));
		assertEquals(View.VISIBLE, view(strive, R.id.btn_next_hand).getVisibility());
		// The overlay leaves once its animation ends.
		passTime(2000);
		// Only the frame's own child is left once the overlay is gone.
		assertEquals(1, ((FrameLayout) view(strive, R.id.fl_main)).getChildCount());
	}

	@Test
	public void fiveTwentyOnesEndTheHandAtOnce() throws Exception {
		click(strive, R.id.btn_start_game);
		// Every column reaches 21 without a take-score click, and the hand ends by itself.
		place(strive, "K1 A1 K2 A2 K3 A3 K4 A4 K5 A5");
		assertEquals(Arrays.asList(R.drawable.one_oh_five), overlays);
		// 105 with the whole 60000 ms left earns a bonus of 1000: 105 * 60000 * 1000 / 10000 =
		// 630000.
		assertEquals("Total Score: " + 105L * 60000 * 1000 / 10000, text(R.id.tv_total_score));
	}

	@Test
	public void timerTurnsRedThenEndsTheHand() throws Exception {
		click(strive, R.id.btn_start_game);
		place(strive, HAND_OF_104);
		// After 45.5 s the red bar has replaced the green one, and the hand is still open.
		passTime(45500);
		assertEquals(View.GONE, view(strive, R.id.pb_timer_green).getVisibility());
		assertEquals(View.VISIBLE, view(strive, R.id.pb_timer_red).getVisibility());
		assertEquals(View.GONE, view(strive, R.id.btn_next_hand).getVisibility());
		// 60.5 s in all is past the minute, so the hand ends as time up and the 104 on the board
		// scores nothing.
		passTime(15000);
		assertEquals(Arrays.asList(R.drawable.time_up), overlays);
		assertEquals("Total Score: 0", text(R.id.tv_total_score));
		assertEquals(View.VISIBLE, view(strive, R.id.btn_next_hand).getVisibility());
	}

	@Test
	public void nextHandClearsColumnsAndKeepsTheTotal() throws Exception {
		click(strive, R.id.btn_start_game);
		place(strive, HAND_OF_104);
		click(strive, R.id.tv_take_score);
		click(strive, R.id.btn_next_hand);
		assertEquals("Hand 2 of 3", text(R.id.tv_hand_number));
		// Column 5 is back to its one base child, and its total reads 0.
		assertEquals(1, ((RelativeLayout) view(strive, R.id.rl_column_5)).getChildCount());
		assertEquals("0", text(R.id.tv_score_5));
		// No time passed in hand 1, so 104 * 60000 * 500 / 10000 = 312000 carries over.
		assertEquals("Total Score: 312000", text(R.id.tv_total_score));
		assertEquals(View.GONE, view(strive, R.id.btn_next_hand).getVisibility());
	}

	@Test
	public void pausedTimeDoesNotCount() throws Exception {
		click(strive, R.id.btn_start_game);
		place(strive, HAND_OF_104);
		passTime(10000);
		controller.pause();
		// The minute that passes while paused must not run the clock down.
		passTime(60000);
		controller.resume();
		click(strive, R.id.tv_take_score);
		// This matches the score with 50 s left, so only the 10 s before the pause counted.
		assertEquals("Total Score: 260000", text(R.id.tv_total_score));
		click(strive, R.id.btn_next_hand);
		// After an immediate pause and resume in the new hand, the clock has to keep running: 61 s
		// later the hand has timed out and the next-hand button is back.
		controller.pause().resume();
		passTime(61000);
		assertEquals(View.VISIBLE, view(strive, R.id.btn_next_hand).getVisibility());
	}

	@Test
	public void menuOpensHelpAndPreferences() {
		// RoboMenu lets the menu be built and its items selected without a real window.
		Menu menu = new RoboMenu(strive);
		strive.onCreateOptionsMenu(menu);
		strive.onOptionsItemSelected(menu.findItem(R.id.mi_help));
		Intent help = shadowOf(strive).getNextStartedActivity();
		assertEquals(Help.class.getName(), help.getComponent().getClassName());
		// Help opens with the slide-in-up enter transition.
		assertEquals(R.anim.slide_in_up, shadowOf(strive).getPendingTransitionEnterAnimationResourceId());
		WebView page = Robolectric.buildActivity(Help.class, help).setup().get().findViewById(R.id.help_webview);
		assertEquals("file:///android_asset/help.html", shadowOf(page).getLastLoadedUrl());
		strive.onOptionsItemSelected(menu.findItem(R.id.mi_preferences));
		assertEquals(StrivePreferenceActivity.class.getName(),
				shadowOf(strive).getNextStartedActivity().getComponent().getClassName());
	}
}
