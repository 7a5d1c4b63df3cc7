/*
 * Deck of 52 cards, one for each pair from Suit.getAllSuits and Face.getAllFaces, shuffled on
 * creation. A current index marks the dealt position: shuffle resets it to 0, and getNextCard
 * advances it before reading.
 */
package com.elvovo.android.strive.domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Deck class represent a set of playing card that can be shuffled and dealt.
 */
public class Deck {

	private static final int TIMES_TO_SHUFFLE = 7;

	protected List<Card> cards;

	private int current;

	public Deck() {
		Iterator<String> suitIterator = Suit.getAllSuits().iterator();
		cards = new ArrayList<Card>();
		while (suitIterator.hasNext()) {
			String suit = suitIterator.next();
			Iterator<String> faceIterator = Face.getAllFaces().iterator();
			while (faceIterator.hasNext()) {
				String face = faceIterator.next();
				Card card = new Card(suit, face);
				cards.add(card);
			}
		}
		shuffle();
	}

	public void shuffle() {
		current = 0;
		for (int i = 0; i < TIMES_TO_SHUFFLE; i++) {
			Collections.shuffle(cards);
		}
	}

	public Card getNextCard() {
		// Pre-increment means the first call right after shuffle returns index 1, while index 0 is
		// what getCurrentCard returns. Past index 51, get throws IndexOutOfBoundsException.
		return cards.get(++current);
	}

	public Card getCurrentCard() {
		return cards.get(current);
	}

	@Override
	public String toString() {
		Iterator<Card> iterator = cards.iterator();
		StringBuffer buf = new StringBuffer();
		while (iterator.hasNext()) {
			buf.append(iterator.next()).append(",");
		}
		return buf.toString();
	}

}
