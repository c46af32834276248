/*
 * Static helpers with no shared state: app version lookup, a device identifier, building and
 * joining string arrays, and a numeric comparison of version strings.
 */
package net.talsaren.art.art.misc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public class MiscMethods {

	public static int getVersionCode(Context ctx) throws PackageManager.NameNotFoundException {
		return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
	}

	/**
	 * Builds a UUID from hashes. The high 64 bits come from the Android ID hash; the low 64 bits
	 * combine the device id hash, shifted into the upper half, with the SIM serial hash.
	 * Concatenating with "" turns a null value into the text "null", so hashCode is never called
	 * on null, and the same inputs always give the same string.
	 */
	public static String getUID(Context ctx) {

		final TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();

		androidId = "" + android.provider.Settings.Secure.getString(ctx.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

		UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());


		return deviceUuid.toString();
	}

	/**
	 * The delimiter goes only between elements: {"a","b","c"} with '|' gives "a|b|c", and an empty
	 * array gives an empty string.
	 */
	public static String implode(String[] array, char delimeter) {
		String buf = new String();
		for (int i = 0; i < array.length; i++) {
			buf += array[i];
			if (i == array.length - 1) {
				break;
			}
			buf += (delimeter);
		}
		return buf;
	}

	/**
	 * The first argument is the locale code and is appended to every argument, including itself:
	 * ("en", "title") gives {"en_en", "title_en"}. With no arguments, args[0] throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String[] makeLocaleCodes(String... args) {
		String localeCode = args[0];
		String[] out = new String[args.length];

		int index = 0;
		for (String arg : args) {
			out[index] = arg + "_" + localeCode;
			index++;
		}
		return out;
	}



	/**
	 * Copies all elements, in argument order, into one new array sized to their total length.
	 */
	public static String[] join(String[]... arrays) {
		// calculate size of target array
		int size = 0;
		for (String[] array : arrays) {
			size += array.length;
		}

		// create array of appropriate size
		String[] result = new String[size];

		// iterate through arrays
		int j = 0;
		for (String[] array : arrays) {
			for (String s : array) {
				result[j++] = s;
			}
		}
		return result;
	}

	/**
	 * Returns true only when one is strictly older than two, so equal versions give false. Leading
	 * non-digits are dropped, so "v2.0" reads as 2.0, and "1.2" against "1.2.1" compares 0 with 1
	 * in the third part and returns true.
	 */
	public static boolean verNum(final String one, final String two) {
		boolean out = false;
		// Compared part by part as numbers, so 1.10 is newer than 1.9; a missing part counts as 0
		String[] s = one.replaceAll("^\\D+", "").split("\\D+");
		String[] s1 = two.replaceAll("^\\D+", "").split("\\D+");
		for (int i = 0; i < Math.max(s.length, s1.length); i++) {
			long a = i < s.length && s[i].length() > 0 ? Long.parseLong(s[i]) : 0;
			long b = i < s1.length && s1[i].length() > 0 ? Long.parseLong(s1[i]) : 0;
			if (a != b) {
				out = a < b;
				break;
			}
		}
		return out;
	}

	/**
	 * Adds to the given list and returns that same list, not a copy.
	 */
	public static ArrayList<String> addArray(ArrayList<String> whereToAdd, String[] toAdd) {
		whereToAdd.addAll(Arrays.asList(toAdd));
		return whereToAdd;
	}

	public static ArrayList<String> toArrayList(String[] toAdd) {
		ArrayList<String> out = new ArrayList<String>();
		out.addAll(Arrays.asList(toAdd));
		return out;
	}
}
