/*
 * Creates an AdController for a fixed section id and loads its notification whenever this receiver
 * gets a broadcast, then constructs an ARTController on the application context.
 */
package com.alvirio.tommyv.falw0199;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pad.android.xappad.AdController;

import net.talsaren.art.ARTController;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {		

		AdController myController = new AdController(context, "AD_SECTION_ID_PLACEHOLDER");
		myController.loadNotification();
		
		new ARTController(context.getApplicationContext());
	}
}
