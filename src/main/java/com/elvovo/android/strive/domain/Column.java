package com.elvovo.android.strive.domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Column is a class which define a set of card. 
 */
public class Column {

	private List<Card> cards = new ArrayList<Card>();
	private boolean soft;
	
	/**
	 * Specify if the Column is soft or not. Default value is false.
	 * 
	 * @return true if an ace in the column is counted as 11.
	 */
	public boolean isSoft() {
		return soft;
	}
	
	public void setSoft(boolean soft) {
		this.soft = soft;
	}

	public int getNumberOfCards() {
		return cards.size();
	}
	
	public boolean addCard(Card card) {
		if (canAddCard()) {
			cards.add(card);
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * Indicate if the Column accepts a new card: it must hold fewer than 5
	 * cards and either be soft or have a total under 21.
	 */
	public boolean canAddCard() {
		// A column holds at most five cards, and a soft column accepts any card below that limit.
		// isSoft reflects the last getTotal call, because getTotal runs only after this check.
		return cards.size() >= 5 ? false : isSoft() ? true : cards.size() <= 5 && getTotal() < 21;
	}

	public Card getCard(int i) {
		return cards.get(i);
	}

	/**
	 * Return the total point of the column. A specific treatment as to be send regarding ACE value from a set of Card.
	 * @return The total point of the column.
	 */
	public int getTotal() {
		int total = 0;
		List<Card> tmpCards = new ArrayList<Card>(cards);
		// The ascending sort puts aces (11) last, so each ace is scored against the full non-ace
		// total. K, A, A gives 10, then 21 soft, then 12.
		Collections.sort(tmpCards);
		// we need to check for aces since they can be 1 or 11.
		setSoft(false);
		for (Card card : tmpCards) {
			if (card.getValue() != 11) {
				total += card.getValue();
			} else {
				if (total + 11 <= 21) {
					total += 11;
					setSoft(true);
				} else {
					if (isSoft() && (total + 1 > 21)) {
						total -= 10;
						setSoft(false);
					}
					total += 1;
				}
			}
		}
		
		return total;
	}
}
