/*
 * Preference screen that lets the player erase stored high scores. onCreate loads the preference
 * layout and hooks the reset entry to a confirmation dialog built in onCreateDialog. Only that
 * dialog's Yes button reaches resetHighScores, which deletes the score entries from shared
 * preferences and shows a toast.
 */
package com.elvovo.android.strive;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import com.elvovo.android.strive.domain.HighScores;

public class StrivePreferenceActivity extends PreferenceActivity {

	/**
	 * Id passed to showDialog and matched in onCreateDialog, so both must use the same value.
	 */
	private static final int RESET_HIGH_SCORE_DIALOG = 0;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        addPreferencesFromResource(R.layout.preferences);
        final Preference resetScoresPref = findPreference("resetScoresPref");
        resetScoresPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        	@Override
			public boolean onPreferenceClick(Preference preference) {
				// The activity's managed dialog mechanism calls onCreateDialog for this id on
				// first use and reuses the built dialog after that.
				StrivePreferenceActivity.this.showDialog(RESET_HIGH_SCORE_DIALOG);
				return true;
			}
        });
    }

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
		case RESET_HIGH_SCORE_DIALOG:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Not cancelable, so the back key does not dismiss it and the user has to press Yes or
			// No.
			builder.setMessage("Are you sure you want to erase all high scores?")
			.setCancelable(false)
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				@Override
			    public void onClick(DialogInterface dialog, int id) {
					StrivePreferenceActivity.this.resetHighScores();
			    }
			})
			.setNegativeButton("No", new DialogInterface.OnClickListener() {
			    @Override
				public void onClick(DialogInterface dialog, int id) {
			          dialog.cancel();
			    }
			});
			dialog = builder.create();
			break;
		default:
			dialog = null;
		}
		return dialog;
	}
	
    private void resetHighScores(){
		
    	SharedPreferences prefs = getSharedPreferences(Strive.PREF_FILE, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = prefs.edit();
    	
		for (int i=0;i<HighScores.MAX_SCORES;i++){
			// Slots run from 0 to MAX_SCORES - 1; a DATE_ key is removed only when the SCORE_ key
			// with the same index exists.
			if (prefs.contains("SCORE_"+i)){
				editor.remove("SCORE_"+i);
				editor.remove("DATE_"+i);
			}
		}
		editor.commit();
		Toast toast = Toast.makeText(getApplicationContext(), "High Scores cleared.", Toast.LENGTH_SHORT);
		toast.show();
		
	}
}
