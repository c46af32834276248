/*
 * Stand-in for the LeadBolt ad service's controller: an ad network is not rebuilt here. It keeps
 * the calls the app makes and loads no notification.
 */
package com.pad.android.xappad;

import android.content.Context;

public class AdController {

	public AdController(Context context, String sectionId) {
	}

	public void loadNotification() {
	}
}
