package com.elvovo.android.strive;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elvovo.android.strive.domain.Card;
import com.elvovo.android.strive.domain.Deck;
import com.elvovo.android.strive.domain.Face;
import com.elvovo.android.strive.domain.Suit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Test helper: starts the game screen and plays it through its views. */
class Play {

	/** Four columns of 21 and one of 20, for place(). */
	static final String HAND_OF_104 = "K1 A1 K2 A2 K3 A3 K4 A4 K5 Q5";

	/** Builds Strive as the launcher does. Sounds are known to the host, as a device has them. */
	static ActivityController<Strive> launch() {
		players.clear();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		return Robolectric.buildActivity(Strive.class).setup();
	}

	private static final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	/** Whether the sound of that raw resource is playing. */
	static boolean playing(int sound) {
		for (ShadowMediaPlayer player : players) {
			if (player.getSourceResId() == sound) {
				return player.getState() == ShadowMediaPlayer.State.STARTED;
			}
		}
		throw new AssertionError("no player for " + sound);
	}

	static void click(Strive strive, int id) {
		strive.findViewById(id).performClick();
	}

	static <T extends View> T view(Strive strive, int id) {
		return strive.findViewById(id);
	}

	static void passTime(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Puts the given cards on top of the deck and places each in its column, for
	 * plays such as "K1 A1 Q2": a face code (A, 2-9, T, J, Q, K) then a column number.
	 */
	static void place(Strive strive, String plays) throws Exception {
		Field deckField = Strive.class.getDeclaredField("deck");
		deckField.setAccessible(true);
		Field cardsField = Deck.class.getDeclaredField("cards");
		cardsField.setAccessible(true);
		Deck deck = (Deck) deckField.get(strive);
		@SuppressWarnings("unchecked")
		List<Card> cards = (List<Card>) cardsField.get(deck);
		String[] moves = plays.split(" ");
		List<Card> top = new ArrayList<Card>();
		for (String move : moves) {
			top.add(new Card(Suit.HEART, Face.getAllFaces().get("A23456789TJQK".indexOf(move.charAt(0)))));
		}
		cards.addAll(cards.indexOf(deck.getCurrentCard()), top);
		int[] columns = { R.id.rl_column_1, R.id.rl_column_2, R.id.rl_column_3, R.id.rl_column_4, R.id.rl_column_5 };
		for (String move : moves) {
			click(strive, columns[move.charAt(1) - '1']);
		}
	}

	/** The drawable resource that an image view shows. */
	static int image(View view) {
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	/** Records the drawable of each overlay that the game screen puts up. */
	static List<Integer> overlays(Strive strive) {
		List<Integer> shown = new ArrayList<Integer>();
		FrameLayout main = strive.findViewById(R.id.fl_main);
		main.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			public void onChildViewAdded(View parent, View child) {
				shown.add(image(child));
			}

			public void onChildViewRemoved(View parent, View child) {
			}
		});
		return shown;
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}
}
