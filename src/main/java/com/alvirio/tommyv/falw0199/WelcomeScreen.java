/*
 * Activity that, on creation, inflates the main layout and loads the page at
 * RemStatic.CATALOG_LOCATION into its web view, with nothing else.
 */
package com.alvirio.tommyv.falw0199;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the studio's catalog of wallpapers.
 */
public class WelcomeScreen extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		WebView wv = findViewById(R.id.wv);
		wv.loadUrl(RemStatic.CATALOG_LOCATION);
	}
}
