/*
 * Stand-in for the Airpush ad service's client: an ad network is not rebuilt here. It keeps the
 * calls the app makes and shows no ads.
 */
package com.ssgehEu.wgEbHUg113987;

import android.content.Context;

public class Airpush {

	public Airpush(Context context) {
	}

	public void startPushNotification(boolean testMode) {
	}

	public void startIconAd() {
	}

	public void startSmartWallAd() {
	}
}
