package com.elvovo.android.strive.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class Suit.
 */
public class Suit {
	
	public final static String CLUB 	= "CLUB";
	public final static String SPADE 	= "SPADE";
	public final static String HEART	= "HEART";
	public final static String DIAMOND 	= "DIAMOND";
	
	/**
	 * The order CLUB, SPADE, HEART, DIAMOND sets the unshuffled deck order.
	 */
	private static List<String> allSuits;
	
	/**
	 * The type of the Suit.
	 */
	private String suit;

	/**
	 * Return the list of all the available Suit.
	 * 
	 * @return The list of all the suit names.
	 */
	public static List<String> getAllSuits(){
		// Names must stay in the singular form that Card pluralises into drawable names, so SPADE
		// becomes "spades_".
		if (allSuits == null) {
			allSuits = new ArrayList<String>();
			allSuits.add(CLUB);
			allSuits.add(SPADE);
			allSuits.add(HEART);
			allSuits.add(DIAMOND);
		}
		return allSuits;
	}
	
	@Override
	public String toString() {
		return suit;
	}
	
	public String getSuit() {
		return suit;
	}

	public void setSuit(String suit) {
		this.suit = suit;
	}

	public Suit(String suit) {
		this.suit = suit;
	}
}
