/*
 * Shows the bundled aboutus.html in a JavaScript-enabled WebView, with accept and decline buttons
 * that both clear a stored first-run flag and close the screen. firstRun reads that flag, the
 * boolean "LicenseActivity" in the preference file of the same name, true until either button is
 * pressed. The inner WebViewClient keeps local and own-site pages in the view, hands other links
 * to an external viewer, and replaces failed loads with a bundled error page. The back key walks
 * the WebView history before leaving.
 */
package com.alvirio.tommyv.falw0199;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class LicenseActivity extends Activity {

	private WebView wv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle("Application terms of use and description");
		setContentView(R.layout.license);

		wv = findViewById(R.id.mainWebView);
		wv.setVerticalScrollBarEnabled(false);

		WebSettings webSettings = wv.getSettings();
		webSettings.setSavePassword(true);
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportMultipleWindows(false);
		wv.setWebViewClient(new MyWebViewClient());
		wv.loadUrl("file:///android_asset/aboutus.html");
		addListenerOnButton();
		
		
	}

	private void addListenerOnButton() {
		final Activity context = this;
 
		Button butAcc = findViewById(R.id.licacc);
		butAcc.setOnClickListener(new View.OnClickListener() {
 
			@Override
			public void onClick(View arg0) {
				// Accept and decline record the same outcome, so firstRun returns false after
				// either one.
				LicenseActivity.setDone(context);
				context.finish();
			}
		});
		Button butDec = findViewById(R.id.licdec);
		butDec.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LicenseActivity.setDone(context);
				context.finish();
			}
		});
	}
	public static boolean firstRun(Context context){
		return context.getApplicationContext()
				.getSharedPreferences("LicenseActivity", MODE_PRIVATE)
				.getBoolean("LicenseActivity", true);
	}
	private static void setDone(Context context) {
		context.getApplicationContext()
		.getSharedPreferences("LicenseActivity", MODE_PRIVATE)
		.edit()
		.putBoolean("LicenseActivity", false)
		.commit();
	}
	private class MyWebViewClient extends WebViewClient {

		// Links outside the own site open in an external browser
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			
			String hostname = Uri.parse(url).getHost();
			
			// A null or empty host, as with file: URLs, keeps loading inside the WebView. So does
			// m.studio.example.
			boolean isExternalUrl = hostname != null && hostname.length() > 0 && !hostname.equals("m.studio.example");

			if (isExternalUrl) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				LicenseActivity.this.startActivity(i);

				// True tells the WebView that the app handled the URL, so the page does not load
				// here.
				return true;
			}else {
				return false;
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			// The error page is a file: URL, so shouldOverrideUrlLoading keeps it inside the view.
			view.loadUrl("file:///android_asset/error.html");
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only when the WebView has no earlier page does back fall through to the default
		// handling, which closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			wv.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
