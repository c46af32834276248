/*
 * Builds the wallpaper's settings screen and gates the Airpush ads on a first-run flag. The flag
 * is the boolean "AdvertSettings" in the preference file of the same name, true when absent: the
 * first onCreate only clears it, and every later onCreate starts push notifications, the icon ad
 * and the smart wall ad. The screen then stores its entries in the preference file that
 * VideoWallpaperService reads for "scroll". Its two button entries open other activities.
 */
package com.alvirio.tommyv.falw0199;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.ssgehEu.wgEbHUg113987.Airpush;

/**
 * Preference screen that also decides whether ad features start. Its "button" and "button2"
 * entries open WelcomeScreen and LicenseActivity.
 */
public class AdvertSettings extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Ads are skipped on the very first launch only
		if (this.getApplicationContext()
				.getSharedPreferences("AdvertSettings", MODE_PRIVATE)
				.getBoolean("AdvertSettings", true)) {

			// commit() writes the flag synchronously, so the next onCreate sees false and starts
			// the ads.
			this.getApplicationContext()
					.getSharedPreferences("AdvertSettings", MODE_PRIVATE)
					.edit().putBoolean("AdvertSettings", false)
					.commit();

		} else {
			Airpush airpush = new Airpush(this.getApplicationContext());
			airpush.startPushNotification(true);
			airpush.startIconAd();
			airpush.startSmartWallAd();
		}

		AppRater.app_launched(this);
		// Must run before addPreferencesFromResource so the entries are read and written in this
		// file; the name matches the one VideoWallpaperService opens in onOffsetsChanged.
		getPreferenceManager().setSharedPreferencesName(
				"video=net.test.newpgcgd.rainbow");
		addPreferencesFromResource(R.xml.adds_settings);

		setContentView(R.layout.admob);
		// Both keys must exist in adds_settings, or findPreference returns null here.
		Preference button = findPreference("button");
		button.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent myIntent = new Intent(AdvertSettings.this,
						WelcomeScreen.class);
				AdvertSettings.this.startActivity(myIntent);
				// Returning true marks the click as handled.
				return true;
			}

		});
		Preference button2 = findPreference("button2");
		button2.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent myIntent = new Intent(AdvertSettings.this,
						LicenseActivity.class);
				AdvertSettings.this.startActivity(myIntent);
				return true;
			}

		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
