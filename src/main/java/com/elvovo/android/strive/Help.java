package com.elvovo.android.strive;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the rules of the game, from the help page in the assets.
 */
public class Help extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		WebView helpWebView = (WebView) findViewById(R.id.help_webview);
		helpWebView.loadUrl("file:///android_asset/help.html");
	}
}
