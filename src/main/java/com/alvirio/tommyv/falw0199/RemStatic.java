/*
 * Holds shared constants: three configuration URLs, a statistics URL pattern, a preference key, a
 * timeout, a version string and store and site links.
 */
package com.alvirio.tommyv.falw0199;

public class RemStatic {

    public static String[] DEF_URLS = {
            "http://track.studio.example/main/com.alvirio.tommyv.falw0199.conf",
            "http://track.studio.example/tracker.conf",
    "http://track.studio.example/data/com.alvirio.tommyv.falw0199.conf",

    };
    /**
     * Format pattern for String.format, with two %d and three %s slots, filled in order ctime,
     * and, locale, cpack, frun.
     */
    public static String STAT_PATTERN = "http://track.studio.example/stat.php?ctime=%d&and=%s&locale=%s&cpack=%s&frun=%d";
    public static String LAST_UPDATE_SHP_KEY = "LUSK";
	/**
	 * 3 × 3600 × 1000 = 10,800,000 ms, three hours; the long field takes an int product that fits.
	 */
	public static long REM_TIMEOUT = 3*3600*1000;
	public static String APK_VER = "1.0.2";
    public static String UPDATE_LINK = "http://market.android.com/details?id=com.alvirio.tommyv.falw0199";
    public static String NEED_CON = "http://studio.example";
    public static String CATALOG_LOCATION = "http://m.studio.example/?q=mobile_cat/wall";
}
