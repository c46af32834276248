package net.talsaren.art.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

/**
 * Open minimal web browser instance that will forbid exit from initial
 * location. User MUST provide web location to view via WEB_VIEW_LOCATION key
 * before launching activity.
 * 
 * 
 */
public class WebClientActivity extends Activity {

	public static final String WEB_VIEW_LOCATION = "WEB_VIEW_LOCATION";
	private String currentUrl;
	private WebView wv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(WEB_VIEW_LOCATION)) {
			this.currentUrl = getIntent().getExtras().getString(
					WEB_VIEW_LOCATION);
		} else {
			Log.e("ART:WebClientActivity",
					"No web view location value found, exiting activity");
			finish();
		}

		// requestWindowFeature must be called before setContentView, otherwise it throws
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Main layout
		LinearLayout mainLayout = new LinearLayout(this); // Main layout
															// container
		LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(mainLayoutParams);
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);

		// Creating web view container
		wv = new WebView(this);
		wv.setVerticalScrollBarEnabled(false);

		ViewGroup.LayoutParams webLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		wv.setLayoutParams(webLayoutParams);

		WebSettings settings = wv.getSettings();
		settings.setSavePassword(false);
		settings.setSaveFormData(true);
		settings.setJavaScriptEnabled(true);

		// With multiple windows off, links with target=_blank load in this WebView instead of a
		// new window.
		settings.setSupportMultipleWindows(false);

		mainLayout.addView(wv); // Adding it as a part of main layout
		setContentView(mainLayout);

		// Set before loadUrl so that redirects and links from the first page are already filtered.
		wv.setWebViewClient(new ARTWebViewClient());
		wv.loadUrl(currentUrl);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private class ARTWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Links without a host (mailto:, tel: ...) are opened externally
			String host = Uri.parse(url).getHost();
			if (host != null && host.equals(
					Uri.parse(currentUrl).getHost())) {
				// false lets the WebView load the URL itself.
				return false;
			}

			// If no app handles the scheme, the link is logged and not followed.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Log.e("ART:WebClientActivity:WebClient", "No app opens " + url, e);
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			Log.e("ART:WebClientActivity:WebClient",
					"onReceivedError called, exiting");
			// Any reported load error closes the activity instead of showing an error page.
			finish();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView history first. Only on the first page does it fall
		// through to the default handling, which finishes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			wv.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
