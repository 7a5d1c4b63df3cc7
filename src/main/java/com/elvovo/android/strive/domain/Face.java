package com.elvovo.android.strive.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class Face represent the card value.
 * Available values are define by the Face.getAllFaces() method.
 */
public class Face {
	
	public final static String ACE 	= "ACE";
	public final static String TWO		= "TWO";
	public final static String THREE 	="THREE";
	public final static String FOUR		="FOUR";
	public final static String FIVE		="FIVE";
	public final static String SIX		="SIX";
	public final static String SEVEN	="SEVEN";
	public final static String EIGHT	="EIGHT";
	public final static String NINE		="NINE";
	public final static String TEN		="TEN";
	public final static String JACK		="JACK";
	public final static String QUEEN	="QUEEN";
	public final static String KING		="KING";
	/**
	 * ONE is not in getAllFaces, so Deck never creates it, and its getValue falls through to 10.
	 */
	public final static String ONE		="ONE";
	
	/**
	 * Collection of the face constants.
	 */
	private static List<String> allFaces;
	
	private String face;

	/**
	 * 
	 * @return The list of the all the avaialable faces.
	 */
	public static List<String> getAllFaces(){
		// Built lazily on the first call, and every caller gets the same list instance. Its
		// ACE-to-KING order sets the deck order before shuffling.
		if (allFaces == null) {
			allFaces = new ArrayList<String>();
			allFaces.add(ACE);
			allFaces.add(TWO);
			allFaces.add(THREE);
			allFaces.add(FOUR);
			allFaces.add(FIVE);
			allFaces.add(SIX);
			allFaces.add(SEVEN);
			allFaces.add(EIGHT);
			allFaces.add(NINE);
			allFaces.add(TEN);
			allFaces.add(JACK);
			allFaces.add(QUEEN);
			allFaces.add(KING);
		}
		return allFaces;
	}
	
	@Override
	public String toString() {
		return face;
	}
	
	public Face(String face) {
		this.face = face;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	/**
	 * Return the face value as an interger. 
	 * 
	 * @return The integer value of the face.
	 */
	public int getValue() {
		// ACE counts 11, and Column lowers it to 1 when needed. TEN, JACK, QUEEN, KING and any
		// unlisted name, including null, count 10.
		return ACE.equals(getFace()) ? 11
				: TWO.equals(getFace()) ? 2
						: THREE.equals(getFace()) ? 3
								: FOUR.equals(getFace()) ? 4
										: FIVE
												.equals(getFace()) ? 5
												: SIX.equals(getFace()) ? 6
														: SEVEN
																.equals(getFace()) ? 7
																: EIGHT
																		.equals(getFace()) ? 8
																		: NINE
																				.equals(getFace()) ? 9
																				: 10;
	}
}
