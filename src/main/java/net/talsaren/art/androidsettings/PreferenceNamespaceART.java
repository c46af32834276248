/*
 * Stores three small pieces of cross-run state in one private SharedPreferences file: a pending
 * uncaught-error flag, a counter for push notification ids, and a report-sent flag. Every setter
 * uses commit, which writes synchronously, so the value is on disk before the call returns and the
 * next run can read it.
 */
package net.talsaren.art.androidsettings;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceNamespaceART {

    private static final String ART_NAMESPACE = "ART_NAMESPACE";

    /**
     * Key for the uncaught-error flag; when absent it reads as false.
     */
    private static final String UNCAUGHT_ERROR = "ERROR";

    private static final String PUSH_NAMESPACE_NOTIFICATION_ID = "PUSH_NAMESPACE_NOTIFICATION_ID";

    private static final String REPORT_SEND = "REPORT_SEND";

    public static void setUncaught(Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences(ART_NAMESPACE, Context.MODE_PRIVATE);
        preferences.edit().putBoolean(UNCAUGHT_ERROR, true).commit();
    }

    public static void setUncaughtDone(Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences(ART_NAMESPACE, Context.MODE_PRIVATE);
        preferences.edit().putBoolean(UNCAUGHT_ERROR, false).commit();
    }

    /**
     * Returns false when the flag was never set, so a fresh install has nothing to replay.
     */
    public static boolean getUncaught(Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences(ART_NAMESPACE, Context.MODE_PRIVATE);
        return preferences.getBoolean(UNCAUGHT_ERROR, false);
    }

    /**
     * Read, then write: on a fresh install getPushId gives 1, so the first call stores 2.
     */
    public static void setIncrementPushId(Context ctx) {
        int id = getPushId(ctx);
        id++;
        SharedPreferences preferences = ctx.getSharedPreferences(ART_NAMESPACE, Context.MODE_PRIVATE);
        preferences.edit().putInt(PUSH_NAMESPACE_NOTIFICATION_ID, id).commit();
    }

    public static int getPushId(Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences(ART_NAMESPACE, Context.MODE_PRIVATE);
        // Defaults to 1 when no id has been stored yet.
        return preferences.getInt(PUSH_NAMESPACE_NOTIFICATION_ID, 1);
    }

    public static void setReportSent(Context ctx, boolean value) {
        SharedPreferences preferences = ctx.getSharedPreferences(ART_NAMESPACE, Context.MODE_PRIVATE);
        preferences.edit().putBoolean(REPORT_SEND, value).commit();
    }

    public static boolean isReportSent(Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences(ART_NAMESPACE, Context.MODE_PRIVATE);
        // False until setReportSent(ctx, true) has been called.
        return preferences.getBoolean(REPORT_SEND, false);
    }
}
