/*
 * Shows the saved high scores as a list. onCreate first calls loadHighScores, which rebuilds a
 * HighScores object from numbered SCORE_i and DATE_i preference entries. It then reads an optional
 * score to highlight and a list position from the intent extras, and binds the scores to
 * ScoreAdapter. The adapter reads the activity's highlightScore field while drawing each row, so
 * that field must be set before the adapter is created.
 */
package com.elvovo.android.strive;

import android.app.ListActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.elvovo.android.strive.domain.HighScores;
import com.elvovo.android.strive.domain.Score;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class HighScoreActivity extends ListActivity {

	private HighScores scores;
	/**
	 * A value of -1 means no row is highlighted; onCreate sets it before any row is drawn.
	 */
	private long highlightScore;
	
	private static SimpleDateFormat dateFormatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");
	private static NumberFormat numberFormatter = NumberFormat.getInstance();
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadHighScores();
		Bundle extras = getIntent().getExtras();

		// The defaults apply when the activity is started without extras: no highlight, and the
		// list scrolls to the top.
		highlightScore = -1;
		int position = 0;
		
		if (extras != null) {
			highlightScore = extras.getLong("score");
			position = extras.getInt("position");
		}
		
		// The cast assumes getScores returns an ArrayList, because the adapter keeps it as its own
		// items list.
		setListAdapter(new ScoreAdapter(this, R.layout.score_list_item, (ArrayList<Score>) scores.getScores()));

		ListView listView = getListView();
		listView.setTextFilterEnabled(true);

		listView.setSelection(position);
	}
	
	private void loadHighScores() {
		SharedPreferences preferences = this.getSharedPreferences(Strive.PREF_FILE, Context.MODE_PRIVATE);

		this.scores = new HighScores();
		String scoreAsString;
		String dateAsString;
		// Slots are read in index order from 0 to MAX_SCORES - 1. A missing slot is skipped, so
		// stored gaps do not stop the loop.
		for (int i=0; i<HighScores.MAX_SCORES; i++) {
			if (preferences.contains("SCORE_" + i)) {
			scoreAsString = preferences.getString("SCORE_" + i, null);
			dateAsString = preferences.getString("DATE_" + i, null);
			// The calendar starts at the current time, and only year through second are
			// overwritten, so milliseconds keep their current value. The stored date is read by
			// character position: year 0-3, month 4-5, day 6-7, hour 9-10, minute 12-13 and
			// seconds from 15. Characters 8, 11 and 14 are skipped.
			Calendar c = new GregorianCalendar();
			c.set(Calendar.YEAR, Integer.parseInt(dateAsString.substring(0, 4)));
			// Calendar months are zero-based, so a stored 01 becomes 0.
			c.set(Calendar.MONTH, Integer.parseInt(dateAsString.substring(4, 6))-1);
			c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateAsString.substring(6, 8)));
			c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(dateAsString.substring(9, 11)));
			c.set(Calendar.MINUTE, Integer.parseInt(dateAsString.substring(12, 14)));
			// Capping at the string length lets the seconds field be one or two characters long.
			c.set(Calendar.SECOND, Integer.parseInt(dateAsString.substring(15, Math.min(17, dateAsString.length()))));
			Date d = new Date();
			d.setTime(c.getTimeInMillis());
			this.scores.addScore(new Score(Long.parseLong(scoreAsString), d));
			}
		}
	}
	
    /**
     * Inner class, so getView can use the activity's highlightScore and getSystemService.
     */
    public class ScoreAdapter extends ArrayAdapter<Score> {

        private ArrayList<Score> items;

        public ScoreAdapter(Context context, int textViewResourceId, ArrayList<Score> items) {
                super(context, textViewResourceId, items);
                this.items = items;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                // Rows are recycled through convertView, so every view setting below must be set
                // on each call.
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.score_list_item, null);
                }
                Score score = items.get(position);
                // Only the first ten positions get a rank icon; any later position keeps -1.
                int icon_id = -1;
                switch (position) {
                case(0):
                	icon_id = R.drawable.score_1;
                	break;
                case(1):
                	icon_id = R.drawable.score_2;
                	break;
                case(2):
                	icon_id = R.drawable.score_3;
                	break;
                case(3):
                	icon_id = R.drawable.score_4;
                	break;
                case(4):
                	icon_id = R.drawable.score_5;
                	break;
                case(5):
                	icon_id = R.drawable.score_6;
                	break;
                case(6):
                	icon_id = R.drawable.score_7;
                	break;
                case(7):
                	icon_id = R.drawable.score_8;
                	break;
                case(8):
                	icon_id = R.drawable.score_9;
                	break;
                case(9):
                	icon_id = R.drawable.score_10;
                	break;
                }
                
                if (score != null) {
                	// set up background color so score stands out
                	if (highlightScore >= 0) {
	                	TableRow tr_item = (TableRow) v.findViewById(R.id.tr_score_row);
	                	
	                	if (score.getScore() == highlightScore) {
	                		// ARGB with full alpha, so the row is opaque blue.
	                		tr_item.setBackgroundColor(0xFF0000AA);
	                	}
	                	else {
	                		tr_item.setBackgroundColor(Color.BLACK);
	                	}    
                	}
                	
    				ImageView scoreIconImageView = (ImageView) v.findViewById(R.id.iv_score_number);
    				scoreIconImageView.setImageResource(icon_id);

                        TextView scoreTextView = (TextView) v.findViewById(R.id.tv_score_list_score);
                        TextView dateTextView = (TextView) v.findViewById(R.id.tv_score_list_date);
                        if(scoreTextView != null) {
                        	// The number formatter uses the default locale's grouping, so 12345
                        	// may show as "12,345".
                        	scoreTextView.setText("Score: " + numberFormatter.format(score.getScore()));                            
                        }
                        if(dateTextView != null) {
                        	dateTextView.setText("Date: "+dateFormatter.format(score.getDate()));
                        }
                }
                return v;
        }

    }
}
