package com.alvirio.tommyv.falw0199;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Rate prompt: counts the launches of the settings screen and, once, when the count reaches
 * LAUNCHES_UNTIL_PROMPT, asks the user to rate the app on its store page.
 */
public class AppRater {

	private static final String PREFS = "Rat";
	private static final String LAUNCH_COUNT = "launch_count";
	static final int LAUNCHES_UNTIL_PROMPT = 3;

	public static void app_launched(final Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		int launches = prefs.getInt(LAUNCH_COUNT, 0) + 1;
		prefs.edit().putInt(LAUNCH_COUNT, launches).commit();
		if (launches != LAUNCHES_UNTIL_PROMPT) {
			return;
		}
		String appName = ctx.getString(R.string.app_name);
		new AlertDialog.Builder(ctx)
				.setTitle("Rate " + appName)
				.setMessage("If you enjoy " + appName + ", please take a moment to rate it.")
				.setPositiveButton("Rate it", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(RemStatic.UPDATE_LINK)));
					}
				})
				.setNegativeButton("No, thanks", null)
				.show();
	}
}
