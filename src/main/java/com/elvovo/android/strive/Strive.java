/*
 * Runs a timed card game where the player places each card from a Deck into one of five Column
 * piles, and any pile going over 21 busts the hand. A game is three hands. startNewGame or
 * startNextHand builds a fresh deck and columns and starts a Handler-driven countdown. The column
 * click handlers place cards through columnClicked, and takeScoreClicked ends the hand on a bust,
 * a total of 105, a timeout or the player's choice. calculateGameScore turns the pile totals and
 * the time left into a hand score, and the running total is checked against HighScores after the
 * third hand. High scores are kept in a private SharedPreferences file as SCORE_i and DATE_i
 * string pairs, loaded on create and resume and saved on pause and when a new entry is added.
 */
package com.elvovo.android.strive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.admob.android.ads.AdManager;
import com.elvovo.android.strive.domain.Card;
import com.elvovo.android.strive.domain.Column;
import com.elvovo.android.strive.domain.Deck;
import com.elvovo.android.strive.domain.HighScores;
import com.elvovo.android.strive.domain.Score;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Activity holding all game state; the fields below are shared by the click handlers, the timer
 * task and the lifecycle callbacks, all of which run on the main thread.
 */
public class Strive extends Activity {
	
	private boolean firstTime, gameStarted;
	/**
	 * Five piles created fresh for each hand; index 0 is column one, so handlers use columnNumber
	 * - 1.
	 */
	private List<Column> columns;
	private Deck deck;
	
	private FrameLayout mainFrameLayout;
	private RelativeLayout columnTwoRelativeLayout, columnThreeRelativeLayout, columnFourRelativeLayout, columnFiveRelativeLayout, columnOneRelativeLayout;
	private TextView scoreOneTextView, scoreTwoTextView, scoreThreeTextView, scoreFourTextView, scoreFiveTextView, scoreGameTextView;
	private TextView softOneTextView, softTwoTextView, softThreeTextView, softFourTextView, softFiveTextView;
	private TextView handNumberTextView, takeScoreTextView, totalScoreTextView, passCardTextView;
	private ImageView nextCardImageView;
	private ProgressBar timerProgressBarGreen, timerProgressBarRed;
	
	/**
	 * Card size and the vertical offset between stacked cards, in pixels, set once in onCreate
	 * from the screen size class.
	 */
	private int card_width, card_height, card_padding_top, gameNumber;
	private float scale;
	private Handler timerHandler;
	/**
	 * startTime and endTime mark the hand's 60 second window; onPause and onResume shift startTime
	 * so a pause does not use up time.
	 */
	private long startTime, endTime, gameScore, totalScore;
	/**
	 * switchTimer records that the red bar has replaced the green one this hand; canPassCard
	 * allows one pass per hand.
	 */
	private boolean switchTimer, busted, canPassCard, useSound;
	private Button startButton, nextHandButton;
	
	private MediaPlayer placeMediaPlayer, shuffleMediaPlayer, fanfareMediaPlayer;
	private ImageView animationImageView;
	/**
	 * Position of the new entry in the high score list, or -1 when the last game made none.
	 */
	private int newHighScorePosition;
	private HighScores scores;
	/**
	 * Set when a high score is reached while another overlay is still animating, so the high-score
	 * overlay plays after it ends.
	 */
	private boolean shouldShowHighScoreAnimation;
    public static final String PREF_FILE = "prefFile";
	
	// Initialize the timer
    private Runnable updateTimerTask = new Runnable() {
    	// Runs every 200 ms while a hand is in progress and drives the countdown bars; it ends the
    	// hand itself when the time runs out.
    	public void run() {
    		// Get the current time
    		long currentTime = System.currentTimeMillis();
    		
    		// Set the progress on the timer
    		// 600 starting position at 60000 millis
    		int progress = (int)(startTime + 60000 - currentTime) / 100;
    		
    		// Under 150 means under 15 seconds left, e.g. 14,900 ms gives 149, so the red bar is
    		// shown from then on.
    		if (progress < 150) {
    			// The bar swap happens once per hand; startNewGame and startNextHand clear
    			// switchTimer again.
    			if (!switchTimer) {
    				timerProgressBarGreen.setVisibility(View.GONE);
    				timerProgressBarRed.setVisibility(View.VISIBLE);
    				switchTimer = true;
    			}
    			timerProgressBarRed.setProgress(progress);
    		} else {
    			timerProgressBarGreen.setProgress(progress);			
    		}
    		
    		// Check how much time has elapsed
    		if (progress < 0) {
    			// The time-up overlay is started before scoring, so takeScoreClicked sees an
    			// overlay already running and shows no toast and no second overlay.
    			rotateAndScaleAnimation(R.drawable.time_up);
    			takeScoreClicked(null);
    		} else if (isGameStarted()) {
				// Reposting only while gameStarted is true stops the loop once a hand is scored.
				timerHandler.postDelayed(this, 200);
    		}
    	}
    };	
	
	/**
	 * Returns the hand score: 0 on a bust, on no time left or on a pile total below 97; otherwise
	 * total × ms left × bonus / 10000. For example a total of 105 with 30,000 ms left gives 105 ×
	 * 30000 × 1000 / 10000 = 315,000.
	 */
	public long calculateGameScore() {
		long finalTotal;

		// If you busted...
		if (isBusted()) {
			finalTotal = 0;
		} else {	
			// Sum of all five pile totals, from 0 up to 105 when every pile is at 21.
			int gameScore = getColumnTotals();
			// endTime is set by takeScoreClicked before this is called; startTime already accounts
			// for any pause.
			long gameLength =  endTime - startTime;
			// Get the milliseconds left by subtracting the elapsed time
			// from 60 seconds
			gameLength = 60000 - gameLength;

			// If, for some reason, the game took too long
			if (gameLength < 1) {
				// The game fails
				finalTotal = 0;
			} else {
	
				// Initialize a bonus variable
				int bonus = 0;
	
				// Go through the final scores to check for a bonus
				switch (gameScore) {
					case (97): bonus = 50; break;
					case (98): bonus = 75; break;
					case (99): bonus = 100; break;
					case (100): bonus = 150; break;
					case (101): bonus = 200; break;
					case (102): bonus = 250; break;
					case (103): bonus = 350; break;
					case (104): bonus = 500; break;
					case (105): bonus = 1000; break;
				}
	
				// Combine the score, the time left and the bonus into the final tally
				finalTotal = gameScore * gameLength * bonus / 10000;
				
				if (finalTotal < 0) {
					finalTotal = 0;
				}
			}
		}

		return finalTotal;
	}
	
	/**
	 * Places the deck's current card on the given 1-based column if that pile accepts it, then
	 * re-totals every pile. Returns the view for the placed card, or null when the pile refused
	 * it, so callers only add a non-null view.
	 */
	public ImageView columnClicked(int columnNumber) {

		if (useSound) {
			placeMediaPlayer.start();
		}

		ImageView newCard = null;
		
		// If the column can add cards
		if (columns.get(columnNumber - 1).canAddCard()) {
			// The card must be added before getNewCardImageView, which uses the new card count for
			// its offset and still reads the current card before the deck advances.
			columns.get(columnNumber - 1).addCard(deck.getCurrentCard());
			
			newCard = getNewCardImageView(columnNumber);
			// getNextCard advances the deck, and the preview shows the card that the next click
			// will place.
			nextCardImageView.setImageResource(deck.getNextCard().getImageResource());
		}

		int gameScore = 0;

		for (Column c : columns) {
			int score = c.getTotal();

			// Any pile over 21 busts the hand; if several piles are over, the later calls to
			// takeScoreClicked return at once because the hand is no longer started.
			if (score > 21) {
				setBusted(true);
				takeScoreClicked(newCard);
			}
			gameScore += score;
		}

		// 105 is five piles of 21, the highest possible total, so the hand ends at once.
		if (gameScore == 105)
			takeScoreClicked(newCard);

		scoreGameTextView.setText(new Integer(gameScore).toString());
		
		return newCard;

	}

	/**
	 * The five column handlers follow the same pattern: place a card, then refresh that column's
	 * total, its soft marker and its colour, which is green only at exactly 21.
	 */
	public void columnFiveClicked(View view) {
		if (isGameStarted()) {
			ImageView iv = columnClicked(5);
			if (iv != null) {
				columnFiveRelativeLayout.addView(iv);
			}
			
			scoreFiveTextView.setText(new Integer(columns.get(4).getTotal()).toString());
			if (columns.get(4).isSoft()) {
				softFiveTextView.setVisibility(View.VISIBLE);
			} else {
				softFiveTextView.setVisibility(View.INVISIBLE);
			}
			if (columns.get(4).getTotal() == 21) {
				scoreFiveTextView.setTextColor(Color.GREEN);
			} else {
				scoreFiveTextView.setTextColor(Color.RED);
			}
		}
	}

	public void columnFourClicked(View view) {
		if (isGameStarted()) {
			ImageView iv = columnClicked(4);
			if (iv != null) {
				columnFourRelativeLayout.addView(iv);
			}
			
			scoreFourTextView.setText(new Integer(columns.get(3).getTotal()).toString());
			if (columns.get(3).isSoft()) {
				softFourTextView.setVisibility(View.VISIBLE);
			} else {
				softFourTextView.setVisibility(View.INVISIBLE);				
			}
			if (columns.get(3).getTotal() == 21) {
				scoreFourTextView.setTextColor(Color.GREEN);
			} else {
				scoreFourTextView.setTextColor(Color.RED);
			}
		}
	}

	public void columnOneClicked(View view) {
		if (isGameStarted()) {
			ImageView iv = columnClicked(1);
			if (iv != null) {
				columnOneRelativeLayout.addView(iv);
			}
			scoreOneTextView.setText(new Integer(columns.get(0).getTotal()).toString());
			if (columns.get(0).isSoft()) {
				softOneTextView.setVisibility(View.VISIBLE);
			} else {
				softOneTextView.setVisibility(View.INVISIBLE);
			}
			if (columns.get(0).getTotal() == 21) {
				scoreOneTextView.setTextColor(Color.GREEN);
			} else {
				scoreOneTextView.setTextColor(Color.RED);
			}
		}
	}

	public void columnThreeClicked(View view) {
		if (isGameStarted()) {
			ImageView iv = columnClicked(3);
			if (iv != null) {
				columnThreeRelativeLayout.addView(iv);
			}
			scoreThreeTextView.setText(new Integer(columns.get(2).getTotal()).toString());
			if (columns.get(2).isSoft()) {
				softThreeTextView.setVisibility(View.VISIBLE);
			} else {
				softThreeTextView.setVisibility(View.INVISIBLE);
			}
			if (columns.get(2).getTotal() == 21) {
				scoreThreeTextView.setTextColor(Color.GREEN);
			} else {
				scoreThreeTextView.setTextColor(Color.RED);
			}
		}
	}

	public void columnTwoClicked(View view) {
		if (isGameStarted()) {
			ImageView iv = columnClicked(2);
			if (iv != null) {
				columnTwoRelativeLayout.addView(iv);
			}
			scoreTwoTextView.setText(new Integer(columns.get(1).getTotal()).toString());
			if (columns.get(1).isSoft()) {
				softTwoTextView.setVisibility(View.VISIBLE);
			} else {
				softTwoTextView.setVisibility(View.INVISIBLE);
			}
			if (columns.get(1).getTotal() == 21) {
				scoreTwoTextView.setTextColor(Color.GREEN);
			} else {
				scoreTwoTextView.setTextColor(Color.RED);
			}
		}
	}

	/**
	 * Sum of the current pile totals; it is used both for scoring and for the 105 check in
	 * takeScoreClicked.
	 */
	public int getColumnTotals() {
		int gameTotal = 0;

		for (Column c : columns) {
			gameTotal += c.getTotal();
		}

		return gameTotal;
	}

	/**
	 * Builds the view for the card just added, pushed down by one offset step per earlier card.
	 * For example, the third card with a step of 15 px is offset by (3 - 1) × 15 = 30 px.
	 */
	private ImageView getNewCardImageView(int columnNumber) {

		ImageView newCard = new ImageView(getApplicationContext());

		int padding_top = (columns.get(columnNumber - 1).getNumberOfCards() - 1)
				* card_padding_top;

		newCard.setImageResource(deck.getCurrentCard().getImageResource());
		newCard.setScaleType(ScaleType.FIT_XY);
		
		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(
				card_width, card_height + padding_top);
		
		l.setMargins(0,padding_top,0,0);
		
		newCard.setLayoutParams(l);
		newCard.setPadding(0, padding_top, 0, 0);

		return newCard;

	}
	
	public int getNewHighScore() {
		return newHighScorePosition;
	}
	
	/**
	 * Sound is on unless the audioPref preference has been turned off.
	 */
	private void getPrefs() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		useSound = prefs.getBoolean("audioPref", true);
	}
	
	public boolean isBusted() {
		return busted;
	}
	
	public boolean isFirstTime() {
		return firstTime;
	}
	
	public boolean isGameStarted() {
		return gameStarted;
	}
	
	/**
	 * Rebuilds the in-memory high score list from the preferences file, reading slots 0 to
	 * MAX_SCORES - 1 and skipping any slot without a SCORE key.
	 */
	private void loadHighScores() {
		SharedPreferences prefs = getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        
        // Create a new high score object
        scores = new HighScores();
        for (int i=0; i<HighScores.MAX_SCORES; i++){
        	if(prefs.contains("SCORE_"+i)){
        		// Scores are stored as Strings
        		String score = prefs.getString("SCORE_"+i, null);
        		// The date is stored in the yyyyMMdd HH:mm:ss form written by saveHighScores, and
        		// the substring positions below depend on that layout.
        		String dateString = prefs.getString("DATE_"+i, null);
        		
        		// Parse the date to store
        		Calendar c = new GregorianCalendar();	
	   			 c.set(Calendar.YEAR, Integer.parseInt(dateString.substring(0, 4)));
	   			 // Calendar months are zero-based, so the stored month is reduced by one.
	   			 c.set(Calendar.MONTH, Integer.parseInt(dateString.substring(4, 6)) - 1);
	   			 c.set(Calendar.DATE, Integer.parseInt(dateString.substring(6, 8)));
				    
	   			 c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(dateString.substring(9, 11)));
	   			 c.set(Calendar.MINUTE, Integer.parseInt(dateString.substring(12, 14)));
	   			 c.set(Calendar.SECOND, Integer.parseInt(dateString.substring(15, 17)));
	   			 
	   			 Date d = new Date();
	   			 d.setTime(c.getTimeInMillis());
	   			 
        		scores.addScore(new Score(Long.parseLong(score), d));
        	}   	
        }
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Window window = getWindow();
		// Uses a 32-bit window format for the card and overlay images.
		window.setFormat(PixelFormat.RGBA_8888);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
        AdManager.setTestDevices(new String[] 
                { "emulator", // Android emulator 
                "015ECFC61701E024",
                "I897157356f5",
                "0288424742ffe557",
        });
		
		// The timer task runs on this Handler, on the main thread, so it can update views
		// directly.
		timerHandler = new Handler();

        scale = getApplicationContext()
                .getResources().getDisplayMetrics().density;

        int screenLayout = getResources().getConfiguration().screenLayout &
            Configuration.SCREENLAYOUT_SIZE_MASK;

        // Large and extra-large screens use fixed pixel sizes; all others scale
        // density-independent sizes, e.g. a density of 2.0 gives 90 × 130 px cards with a 20 px
        // offset.
        switch (screenLayout) {
	        case Configuration.SCREENLAYOUT_SIZE_LARGE:
	        case Configuration.SCREENLAYOUT_SIZE_XLARGE:
	        	// Do large layout here
	        	card_width = 150;
		        card_height = 215;
		        card_padding_top = 20;
	            break;
	        default:
		    	// Do small and normal layout here
		        card_width = (int) (45 * scale);
		        card_height = (int) (65 * scale);
		        card_padding_top = (int) (10 * scale);
	        	break;
        }
        
		// The players are created once here and released in onDestroy.
		placeMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.place_card);
		shuffleMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.shuffle);
		fanfareMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.fanfare);
		
		mainFrameLayout = (FrameLayout) findViewById(R.id.fl_main);
		
		loadHighScores();

		// Find the Play Game Button
		startButton = (Button) findViewById(R.id.btn_start_game);
		nextHandButton = (Button) findViewById(R.id.btn_next_hand);
		nextCardImageView = (ImageView) findViewById(R.id.iv_next_card);
		scoreOneTextView = (TextView) findViewById(R.id.tv_score_1);
		scoreTwoTextView = (TextView) findViewById(R.id.tv_score_2);
		scoreThreeTextView = (TextView) findViewById(R.id.tv_score_3);
		scoreFourTextView = (TextView) findViewById(R.id.tv_score_4);
		scoreFiveTextView = (TextView) findViewById(R.id.tv_score_5);
		scoreGameTextView = (TextView) findViewById(R.id.tv_score_game);
		totalScoreTextView = (TextView) findViewById(R.id.tv_total_score);
		softOneTextView = (TextView) findViewById(R.id.tv_soft_1);
		softTwoTextView = (TextView) findViewById(R.id.tv_soft_2);
		softThreeTextView = (TextView) findViewById(R.id.tv_soft_3);
		softFourTextView = (TextView) findViewById(R.id.tv_soft_4);
		softFiveTextView = (TextView) findViewById(R.id.tv_soft_5);
		handNumberTextView = (TextView) findViewById(R.id.tv_hand_number);
		passCardTextView = (TextView) findViewById(R.id.tv_pass_card);
		takeScoreTextView = (TextView) findViewById(R.id.tv_take_score);
		columnOneRelativeLayout = (RelativeLayout) findViewById(R.id.rl_column_1);
		columnTwoRelativeLayout = (RelativeLayout) findViewById(R.id.rl_column_2);
		columnThreeRelativeLayout = (RelativeLayout) findViewById(R.id.rl_column_3);
		columnFourRelativeLayout = (RelativeLayout) findViewById(R.id.rl_column_4);
		columnFiveRelativeLayout = (RelativeLayout) findViewById(R.id.rl_column_5);
		timerProgressBarGreen = (ProgressBar) findViewById(R.id.pb_timer_green);
		timerProgressBarGreen.setIndeterminate(false);
		timerProgressBarRed = (ProgressBar) findViewById(R.id.pb_timer_red);
		timerProgressBarRed.setIndeterminate(false);
		
		// useSound still holds its default false here, because getPrefs first runs in onStart, so
		// resetView plays no shuffle sound at launch.
		setGameStarted(false);
		resetView();
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.app_menu, menu);
        return true;
    }
    
    /* Handles item selections */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.mi_preferences:
        	showPreferencesActivity();
        return true;
        case R.id.mi_help:
    		showHelpActivity();
        return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
	
	@Override
	protected void onPause() {
		
		// Paired with onResume, which uses endTime - startTime as the time already played in the
		// hand and starts the timer again.
		endTime = System.currentTimeMillis();
		timerHandler.removeCallbacks(updateTimerTask);
		saveHighScores();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		
		// Shifts startTime so that the elapsed time is kept. For example, 20 s played before the
		// pause and a resume at time T gives startTime = T - 20,000. At first launch both fields
		// are 0, which gives startTime = now.
		startTime = System.currentTimeMillis() - (endTime - startTime);
		if (isGameStarted()) {
			timerHandler.post(updateTimerTask);
		}
		// Reloads the scores, which may have changed while another screen was in front.
		loadHighScores();
		super.onResume();
	}
    
	@Override
	protected void onDestroy() {
		placeMediaPlayer.release();
		shuffleMediaPlayer.release();
		fanfareMediaPlayer.release();
		super.onDestroy();
	}

    @Override
	protected void onStart() {
		
    	// Reading the preferences on every start picks up changes made in the preferences screen.
    	getPrefs();
    	super.onStart();
	}

	/**
	 * Skips the current card once per hand by advancing the deck; the red text shows the pass has
	 * been used.
	 */
	public void passClicked(View view) {
		if (isGameStarted() && canPassCard) {
			nextCardImageView.setImageResource(deck.getNextCard().getImageResource());
			passCardTextView.setTextColor(Color.RED);
			canPassCard = false;
		}
	}
	
	/**
	 * Removes the card views added to a column layout, iterating from the highest index downward.
	 */
	public void removeChildren(ViewGroup rl) {
		int chillun = rl.getChildCount();
		
		for (int i = chillun; i > 0; i--) {
			rl.removeView(rl.getChildAt(i));
		}
		
	}

	/**
	 * Clears the board and markers for a new hand; the green timer bar is shown again by the start
	 * methods.
	 */
	public void resetView() {
		
		if (useSound) {
			shuffleMediaPlayer.start();
		}

		// -1 marks that no new high score has been reached yet.
		setNewHighScore(-1);
		scoreOneTextView.setText("0");
		scoreTwoTextView.setText("0");
		scoreThreeTextView.setText("0");
		scoreFourTextView.setText("0");
		scoreFiveTextView.setText("0");

		scoreOneTextView.setTextColor(Color.RED);
		scoreTwoTextView.setTextColor(Color.RED);
		scoreThreeTextView.setTextColor(Color.RED);
		scoreFourTextView.setTextColor(Color.RED);
		scoreFiveTextView.setTextColor(Color.RED);

		softOneTextView.setVisibility(View.INVISIBLE);
		softTwoTextView.setVisibility(View.INVISIBLE);
		softThreeTextView.setVisibility(View.INVISIBLE);
		softFourTextView.setVisibility(View.INVISIBLE);
		softFiveTextView.setVisibility(View.INVISIBLE);
		
		timerProgressBarRed.setVisibility(View.GONE);
		
		passCardTextView.setTextColor(Color.GREEN);

		nextCardImageView.setImageResource(Card.getBlankResource());

		removeChildren(columnOneRelativeLayout);
		removeChildren(columnTwoRelativeLayout);
		removeChildren(columnThreeRelativeLayout);
		removeChildren(columnFourRelativeLayout);
		removeChildren(columnFiveRelativeLayout);

		scoreGameTextView.setText("0");

		takeScoreTextView.setTextColor(Color.GREEN);
	}
	
	/**
	 * Plays a full-screen overlay for the given image. Only one overlay exists at a time, so a
	 * call made while one is running is ignored.
	 */
	private void rotateAndScaleAnimation(int drawable) {
	       
	        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, 
					ViewGroup.LayoutParams.FILL_PARENT);


	        if (animationImageView == null) {
	        	animationImageView = new ImageView(getApplicationContext());
	        	animationImageView.setLayoutParams(params);
	        	animationImageView.setImageResource(drawable);
	        	mainFrameLayout.addView(animationImageView);
	        	
		        // load the animation
		        Animation animation = AnimationUtils.loadAnimation(this,R.anim.rotate_and_scale);

		        // set animation listener
		        animation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationEnd(Animation animation) {
						// Clearing the field allows the next overlay to be created and tells
						// takeScoreClicked that none is running.
						mainFrameLayout.removeView(animationImageView);
						animationImageView = null;
						
						// A high score reached during an earlier overlay gets its own overlay and
						// fanfare next; once that one ends, the flag is false and the high-score
						// screen opens instead.
						if (shouldShowHighScoreAnimation()) {
			        		setShouldShowHighScoreAnimation(false);
			        		
							if (useSound) {
								fanfareMediaPlayer.start();
							}

			        		rotateAndScaleAnimation(R.drawable.high_score);
			        	} else if (getNewHighScore() != -1) {
			        		Intent i = new Intent(getApplicationContext(), HighScoreActivity.class);
			        		i.putExtra("score", totalScore);
			        		i.putExtra("position", getNewHighScore());
			        		startActivity(i);
			        	}
	        		}

					@Override
					public void onAnimationRepeat(Animation animation)  {
					}

					@Override
					public void onAnimationStart(Animation animation)  {
					}

	            });
	            // start the animation
	            animationImageView.startAnimation(animation);
			}

	    }
	
	/**
	 * Writes each score in the list as SCORE_i and DATE_i strings; slots at or past the current
	 * list size are left untouched. commit writes synchronously.
	 */
	private void saveHighScores() {
		// We access the preferences through a SharedPreferences object
	    SharedPreferences prefs = getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = prefs.edit();
	    
	    //Save the current scores
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss"); 
	    Score s;
        for (int i=0; i<scores.getScores().size(); i++){
   			 // Convert the score from a long to a string
        	s = scores.getScore(i);
     		editor.putString("SCORE_"+i, new Long(s.getScore()).toString());
     		editor.putString("DATE_"+i, sdf.format(s.getDate()));
   			 
        }
 
    	editor.commit();
	}
	
	public void setBusted(boolean busted) {
		this.busted = busted;
	}
	


	public void setFirstTime(boolean firstTime) {
		this.firstTime = firstTime;
	}


	public void setGameStarted(boolean gameStarted) {
		this.gameStarted = gameStarted;
	}
	
	public void setNewHighScore(int position) {
		newHighScorePosition = position;
	}
	
	public void setShouldShowHighScoreAnimation(
			boolean shouldShowHighScoreAnimation) {
		this.shouldShowHighScoreAnimation = shouldShowHighScoreAnimation;
	}

	public boolean shouldShowHighScoreAnimation() {
		return shouldShowHighScoreAnimation;
	}

	public void showHighScores(View view) {
		Intent i = new Intent(this, HighScoreActivity.class);
		startActivity(i);
	}
	
	public void showPreferencesActivity() {
		Intent settingsActivity = new Intent(getBaseContext(),
				StrivePreferenceActivity.class);
		startActivity(settingsActivity);
	}
	
	public void showHelpActivity() {
		Intent helpActivity = new Intent(getBaseContext(), Help.class);
		startActivity(helpActivity);
		overridePendingTransition(R.anim.slide_in_up, 0);
	}

	private void showToast(String msg) {
		Toast toast = Toast.makeText(getApplicationContext(),
				msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Starts a three-hand game: the hand number goes back to 1 and the running total to 0, and
	 * then a fresh deck and five empty piles are built.
	 */
	public void startNewGame(View view) {

		resetView();
		gameNumber = 1;
		canPassCard = true;
		totalScore = 0;
		timerProgressBarGreen.setProgress(60000);
		timerProgressBarGreen.setVisibility(View.VISIBLE);
		handNumberTextView.setText("Hand " + gameNumber + " of 3");
		switchTimer = false;
		setBusted(false);
		deck = new Deck();
		startButton.setVisibility(View.GONE);
		columns = new ArrayList<Column>();

		// Loop to create 5 columns.
		for (int i = 0; i < 5; i++) {
			Column column = new Column();
			columns.add(column);
		}

		totalScoreTextView.setText("Total Score: " + totalScore);
		
		// gameStarted must be true before the timer starts, because the timer task only reposts
		// itself while a hand is in progress.
		setGameStarted(true);

		nextCardImageView.setImageResource(deck.getCurrentCard()
				.getImageResource());

		startTimer();
	}
	

	/**
	 * Same setup as startNewGame but keeps gameNumber, which takeScoreClicked has already
	 * advanced, and keeps the running total.
	 */
	public void startNextHand(View view) {
		
		resetView();
		canPassCard = true;
		timerProgressBarGreen.setProgress(60000);
		timerProgressBarGreen.setVisibility(View.VISIBLE);
		handNumberTextView.setText("Hand " + gameNumber + " of 3");
		switchTimer = false;
		setBusted(false);
		deck = new Deck();
		startButton.setVisibility(View.GONE);
		columns = new ArrayList<Column>();

		// Loop to create 5 columns.
		for (int i = 0; i < 5; i++) {
			Column column = new Column();
			columns.add(column);
		}

		setGameStarted(true);

		nextCardImageView.setImageResource(deck.getCurrentCard()
				.getImageResource());

		startTimer();
		nextHandButton.setVisibility(View.GONE);
	}

	/**
	 * Removing pending callbacks first keeps a single timer chain running even if a previous one
	 * was still queued.
	 */
	public void startTimer() {

		startTime = System.currentTimeMillis();
		timerHandler.removeCallbacks(updateTimerTask);
		timerHandler.postDelayed(updateTimerTask, 100);
	}
	
	/**
	 * Ends the hand once. It is reached from the timer, a bust, a total of 105 or the take-score
	 * button, and the gameStarted guard makes any later call in the same hand do nothing.
	 */
	public void takeScoreClicked(View view) {
		if (isGameStarted()) {
			endTime = System.currentTimeMillis();
			
			setGameStarted(false);
			
			gameScore = calculateGameScore();
			totalScore += gameScore;
			gameNumber += 1;
			totalScoreTextView.setText("Total Score: " + totalScore);
			takeScoreTextView.setTextColor(Color.RED);
			
			
			// Only the first of the time-up, bust and 105 overlays actually plays, because
			// rotateAndScaleAnimation ignores calls while one is running.
			if (endTime - startTime > 60000) {
				rotateAndScaleAnimation(R.drawable.time_up);
			}
			
			if (isBusted()) {
				rotateAndScaleAnimation(R.drawable.bust);
			}
			
			if (getColumnTotals() == 105 && !isBusted()) {
				rotateAndScaleAnimation(R.drawable.one_oh_five);
			}
	
			// gameNumber exceeds 3 only after the third hand has been scored, which ends the game.
			if (gameNumber > 3) {
				startButton.setVisibility(View.VISIBLE);
				
				// A result of -1 means the total did not place on the list.
				setNewHighScore(scores.checkIfHighScore(totalScore));
				
				if (getNewHighScore() != -1) {
					scores.addScore(new Score(totalScore, new Date()));
					saveHighScores();
					
					// If a result overlay is still playing, the high-score overlay is queued for
					// its end instead of being dropped.
					if (animationImageView != null) {
						setShouldShowHighScoreAnimation(true);
					}else{
						
						if (useSound) {
							fanfareMediaPlayer.start();
						}

						rotateAndScaleAnimation(R.drawable.high_score);
					}
				}
			} else {
				nextHandButton.setVisibility(View.VISIBLE);
			}
			
			// The hand score appears as a toast only when no overlay is on screen.
			if (animationImageView == null) {
				showToast("Hand Score: " + gameScore);
			}
		}
	}
}
