/*
 * Playing card made of a suit and a face, plus a static table from drawable names to image
 * resource ids. getImageResource builds a name from the suit and face and looks it up in that
 * table. getValue and compareTo rank cards by face value only, so the suit never affects ordering.
 */
package com.elvovo.android.strive.domain;

import com.elvovo.android.strive.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Card is used to hold playing card information.
 */
public class Card implements Comparable<Card>{
	
	/**
	 * Filled once in the static block. Card keys are the lowercase suit with 's_' added, then a
	 * face code (2 to 10, or a, j, q, k); the back_ keys hold card backs.
	 */
	private static Map<String,Integer> resourceMap = new HashMap<String,Integer>();
	
	static {
		resourceMap.put("back_blue_1",Integer.valueOf(R.drawable.back_blue_1));
		resourceMap.put("back_blue_2",Integer.valueOf(R.drawable.back_blue_2));
		resourceMap.put("back_blue_3",Integer.valueOf(R.drawable.back_blue_3));
		resourceMap.put("back_blue_4",Integer.valueOf(R.drawable.back_blue_4));
		resourceMap.put("back_red_1",Integer.valueOf(R.drawable.back_red_1));
		resourceMap.put("back_red_2",Integer.valueOf(R.drawable.back_red_2));
		resourceMap.put("back_red_3",Integer.valueOf(R.drawable.back_red_3));
		resourceMap.put("back_red_4",Integer.valueOf(R.drawable.back_red_4));
		resourceMap.put("clubs_10",Integer.valueOf(R.drawable.clubs_10));
		resourceMap.put("clubs_2",Integer.valueOf(R.drawable.clubs_2));
		resourceMap.put("clubs_3",Integer.valueOf(R.drawable.clubs_3));
		resourceMap.put("clubs_4",Integer.valueOf(R.drawable.clubs_4));
		resourceMap.put("clubs_5",Integer.valueOf(R.drawable.clubs_5));
		resourceMap.put("clubs_6",Integer.valueOf(R.drawable.clubs_6));
		resourceMap.put("clubs_7",Integer.valueOf(R.drawable.clubs_7));
		resourceMap.put("clubs_8",Integer.valueOf(R.drawable.clubs_8));
		resourceMap.put("clubs_9",Integer.valueOf(R.drawable.clubs_9));
		resourceMap.put("clubs_a",Integer.valueOf(R.drawable.clubs_a));
		resourceMap.put("clubs_j",Integer.valueOf(R.drawable.clubs_j));
		resourceMap.put("clubs_k",Integer.valueOf(R.drawable.clubs_k));
		resourceMap.put("clubs_q",Integer.valueOf(R.drawable.clubs_q));
		resourceMap.put("diamonds_10",Integer.valueOf(R.drawable.diamonds_10));
		resourceMap.put("diamonds_2",Integer.valueOf(R.drawable.diamonds_2));
		resourceMap.put("diamonds_3",Integer.valueOf(R.drawable.diamonds_3));
		resourceMap.put("diamonds_4",Integer.valueOf(R.drawable.diamonds_4));
		resourceMap.put("diamonds_5",Integer.valueOf(R.drawable.diamonds_5));
		resourceMap.put("diamonds_6",Integer.valueOf(R.drawable.diamonds_6));
		resourceMap.put("diamonds_7",Integer.valueOf(R.drawable.diamonds_7));
		resourceMap.put("diamonds_8",Integer.valueOf(R.drawable.diamonds_8));
		resourceMap.put("diamonds_9",Integer.valueOf(R.drawable.diamonds_9));
		resourceMap.put("diamonds_a",Integer.valueOf(R.drawable.diamonds_a));
		resourceMap.put("diamonds_j",Integer.valueOf(R.drawable.diamonds_j));
		resourceMap.put("diamonds_k",Integer.valueOf(R.drawable.diamonds_k));
		resourceMap.put("diamonds_q",Integer.valueOf(R.drawable.diamonds_q));
		resourceMap.put("hearts_10",Integer.valueOf(R.drawable.hearts_10));
		resourceMap.put("hearts_2",Integer.valueOf(R.drawable.hearts_2));
		resourceMap.put("hearts_3",Integer.valueOf(R.drawable.hearts_3));
		resourceMap.put("hearts_4",Integer.valueOf(R.drawable.hearts_4));
		resourceMap.put("hearts_5",Integer.valueOf(R.drawable.hearts_5));
		resourceMap.put("hearts_6",Integer.valueOf(R.drawable.hearts_6));
		resourceMap.put("hearts_7",Integer.valueOf(R.drawable.hearts_7));
		resourceMap.put("hearts_8",Integer.valueOf(R.drawable.hearts_8));
		resourceMap.put("hearts_9",Integer.valueOf(R.drawable.hearts_9));
		resourceMap.put("hearts_a",Integer.valueOf(R.drawable.hearts_a));
		resourceMap.put("hearts_j",Integer.valueOf(R.drawable.hearts_j));
		resourceMap.put("hearts_k",Integer.valueOf(R.drawable.hearts_k));
		resourceMap.put("hearts_q",Integer.valueOf(R.drawable.hearts_q));
		resourceMap.put("joker_b",Integer.valueOf(R.drawable.joker_b));
		resourceMap.put("joker_r",Integer.valueOf(R.drawable.joker_r));
		resourceMap.put("spades_10",Integer.valueOf(R.drawable.spades_10));
		resourceMap.put("spades_2",Integer.valueOf(R.drawable.spades_2));
		resourceMap.put("spades_3",Integer.valueOf(R.drawable.spades_3));
		resourceMap.put("spades_4",Integer.valueOf(R.drawable.spades_4));
		resourceMap.put("spades_5",Integer.valueOf(R.drawable.spades_5));
		resourceMap.put("spades_6",Integer.valueOf(R.drawable.spades_6));
		resourceMap.put("spades_7",Integer.valueOf(R.drawable.spades_7));
		resourceMap.put("spades_8",Integer.valueOf(R.drawable.spades_8));
		resourceMap.put("spades_9",Integer.valueOf(R.drawable.spades_9));
		resourceMap.put("spades_a",Integer.valueOf(R.drawable.spades_a));
		resourceMap.put("spades_j",Integer.valueOf(R.drawable.spades_j));
		resourceMap.put("spades_k",Integer.valueOf(R.drawable.spades_k));
		resourceMap.put("spades_q",Integer.valueOf(R.drawable.spades_q));
	}
	
	public Face getFace() {
		return face;
	}
	
	public static int getBlankResource(){
		// Returns the id stored under back_blue_4 and does not depend on any card instance.
		return resourceMap.get("back_blue_4").intValue();
	}

	public void setFace(Face face) {
		this.face = face;
	}

	public Suit getSuit() {
		return suit;
	}

	public void setSuit(Suit suit) {
		this.suit = suit;
	}

	private Suit suit;
	private Face face;

	public Card(Suit suit, Face face) {
		this.suit = suit;
		this.face = face;
	}

	/**
	 * Builds new Suit and Face objects from constant names such as Suit.HEART and Face.QUEEN, and
	 * stores the strings as given.
	 */
	public Card(String suitAsStr, String faceAsStr) {
		this.suit = new Suit(suitAsStr);
		this.face = new Face(faceAsStr);
	}

	/**
	 * 
	 * @return The resource id of the bitmap representing this card.
	 */
	public int getImageResource() {

		// Suit names are singular (CLUB), so lowercasing and adding 's_' gives the plural prefix,
		// for example 'clubs_'.
		StringBuffer filename = new StringBuffer(getSuit().toString()
				.toLowerCase() + "s_");
		// An ace has value 11 and maps to 'a', and 2 to 9 append the digit. Every face worth 10
		// needs its name: TEN gives '10', and JACK, QUEEN and KING give their lowercased first
		// letter. Example: HEART with QUEEN has value 10 and is not TEN, so the key is 'hearts_q'.
		if (getFace().getValue() != 10) {
			if (getFace().getValue() == 11) {
				filename.append("a");
			} else {
				filename.append(getFace().getValue());
			}
		} else {
			if (getFace().toString().equals("TEN")){
				filename.append("10");	
			} else {
				filename.append(getFace().toString().substring(0, 1).toLowerCase());
				}
		}
		// For a name with no entry, get returns null and intValue then throws
		// NullPointerException.
		return resourceMap.get(filename.toString()).intValue();
	}

	@Override
	public String toString() {
		// Joins the face and suit names, for example 'QUEEN of HEART'.
		return face + " of " + suit;
	}

	public int getValue() {
		return face.getValue();
	}

	/**
	 * The {@link Card#getValue()} method is used to compare this card to another card.
	 */
	@Override
	public int compareTo(Card another) {
		// Values lie between 2 and 11, so the subtraction cannot overflow. Ten, jack, queen and
		// king compare as equal, and so do two cards with the same face in different suits.
		return (this.getValue() - another.getValue());
	}
}
