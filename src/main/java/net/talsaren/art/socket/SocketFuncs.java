package net.talsaren.art.socket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Static HTTP helpers built on HttpURLConnection and the Apache HttpClient; no state is kept
 * between calls.
 */
public class SocketFuncs {
	/**
	 * Post the content of a ByteArrayOutputStream to server via POST method.
	 * Any other stream type is ignored.
	 *
	 * @param uri
	 *            Correct HTTP(S) URI to server script (ex:
	 *            http://foo.com/bar/postScript.php)
	 * @param inputOutStream
	 *            ByteArrayOutputStream with data to be send over network.
	 * @throws MalformedURLException
	 *             URL is bad.
	 * @throws IOException
	 *             Something bad happened with streams (connection lost,
	 *             read/write failure and so)
	 * @throws Exception
	 *             Something bad happened (anything else)
	 */
	public static void sendToHTTP(String uri, OutputStream inputOutStream)
			throws MalformedURLException, IOException, Exception {
		// The class must match exactly, so a subclass of ByteArrayOutputStream is skipped like any
		// other stream type, and no connection is opened.
		if (inputOutStream.getClass() == ByteArrayOutputStream.class) {
			HttpURLConnection request = (HttpURLConnection) new URL(uri)
					.openConnection();
			request.setRequestMethod("POST");
			// doOutput must be set before getOutputStream is called, otherwise getOutputStream
			// throws ProtocolException instead of returning a body stream.
			request.setDoOutput(true);
			OutputStream outStream = request.getOutputStream();

			// toByteArray returns a copy, so the whole payload is held in memory twice while it is
			// written.
			byte[] byteBuffer = ((ByteArrayOutputStream) inputOutStream)
					.toByteArray();

			outStream.write(byteBuffer);
			outStream.flush();
			outStream.close();
			// Nothing is sent until the answer is asked for. Its code is not returned, so callers
			// get no status code back.
			request.getResponseCode();
		}
	}

	/**
	 * Return drawable decoded from the image stream returned by the server.
	 *
	 * @param uri
	 *            Correct HTTP or HTTPS URI to server script
	 *            (http://foo.com/bar/some.php)
	 * @return BitmapDrawable that associated with image stream provided by
	 *         server script.
	 * @throws MalformedURLException
	 *             URL is bad.
	 * @throws IOException
	 *             Something bad happened with streams (connection lost,
	 *             read/write failure and so)
	 * @throws Exception
	 *             Something bad happened (anything else)
	 */
	public static BitmapDrawable getRemoteDrawable(String uri)
			throws MalformedURLException, IOException, Exception {
		// The three-argument getData runs with strict set to true, so any status other than 200
		// throws before decoding starts.
		Bitmap bmp = BitmapFactory.decodeStream(getData(uri, "UTF-8", true));
		// DENSITY_NONE stops the drawable from rescaling the bitmap to the screen density, so it
		// is drawn at its own pixel size.
		bmp.setDensity(Bitmap.DENSITY_NONE);
		return new BitmapDrawable(bmp);

	}

	/**
	 * This code will send file to server via POST method. Acceptable paths:
	 *
	 * sdcard://, assets://
	 *
	 * @param uri
	 *            Correct HTTP or HTTPS URI to server script
	 *            (http://foo.com/bar/some.php)
	 * @param fileLocation
	 *            Uri with correct path to some file (sdcard:// or assets://
	 *            included)
	 * @param ctx
	 *            Context required to work with assets.
	 * @throws IllegalArgumentException
	 *             Provided file uri is bad or incorrect.
	 * @throws MalformedURLException
	 *             URL is bad.
	 * @throws IOException
	 *             Something bad happened with streams (connection lost,
	 *             read/write failure and so)
	 * @throws Exception
	 *             Something bad happened (anything else)
	 */
	public static void sendToHTTP(String uri, String fileLocation, Context ctx)
			throws IllegalArgumentException, MalformedURLException,
			IOException, Exception {

		InputStream inStream = null;

		// String pattern checks
		if (fileLocation.startsWith("assets://")) {
			String s = fileLocation.replace("assets://", "");
			inStream = ctx.getAssets().open(s);
		} else if (fileLocation.startsWith("sdcard://")) {
			String s = fileLocation.replace("sdcard://", "");
			inStream = new FileInputStream(Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ "/" + s);
		} else {
			throw new IllegalArgumentException(
					"Path "
							+ fileLocation
							+ " does not supported, try to use assets://some/path || sdcard://some/path");
		}

		// Open connection and start file transfer
		if (inStream != null) {
			HttpURLConnection request = (HttpURLConnection) new URL(uri)
					.openConnection();
			request.setRequestMethod("POST");
			request.setDoOutput(true);
			OutputStream outStream = request.getOutputStream();
			int fileSize;

			// Stops as soon as nothing more is available or read
			do {
				// Reset on each pass so that a zero available count ends the loop even when
				// nothing was read.
				fileSize = -1;
				int available = inStream.available();
				if (available > 0) {
					// Each chunk is the current available count, at most 8 KiB, so a large file is
					// never held in memory whole.
					byte[] buffer = new byte[Math.min(available, 8192)];
					fileSize = inStream.read(buffer, 0, buffer.length);

					if (fileSize != -1) {
						outStream.write(buffer, 0, fileSize);
						outStream.flush();
					}
				}
			} while (fileSize != -1);

			inStream.close();
			outStream.close();
			request.getResponseCode();
		}
	}

	/**
	 * Get time of now and format it to string
	 *
	 * @return String in yyyy-MM-dd HH:mm:ss format
	 */
	public static String microtimeToHttpFormatNow() {
		return microtimeToHttpFormat(System.currentTimeMillis());
	}

	/**
	 * Get time of specified time and format it to string
	 *
	 * @param millisecs
	 *            Arbitrary time in milliseconds
	 * @return String in yyyy-MM-dd HH:mm:ss format
	 */
	@SuppressLint("SimpleDateFormat")
	public static String microtimeToHttpFormat(long millisecs) {

		// HH is the 24-hour clock. Calendar and SimpleDateFormat both use the device default time
		// zone, so 0 ms gives "1970-01-01 00:00:00" only on a UTC device.
		final String DATE_FORMAT_NOW = "yyyy-MM-dd HH:mm:ss";
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millisecs);

		// SimpleDateFormat is not thread safe, so a fresh instance is made per call rather than
		// shared.
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
		return sdf.format(cal.getTime());
	}

	/**
	 * Check if there is an active connected network
	 *
	 * @param ctx
	 *            core Context activity
	 * @return TRUE if connected FALSE otherwise
	 */
	public static boolean checkConnection(Context ctx) {
		// getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission in the manifest.
		ConnectivityManager conMgr = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

		// null means there is no default network. CONNECTING and every other state count as
		// offline.
		if (activeNetwork != null
				&& activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
			return true;
		}
		return false;
	}

	/**
	 * Checks if target uri available via HEAD request
	 *
	 * @param uri
	 *            Correct HTTP or HTTPS URI.
	 * @return TRUE - if uri 200 OK on HEAD request, FALSE - for any other code
	 *         or exception
	 */
	public static boolean httpAvailable(String uri) {
		boolean result = false;

		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(uri)
					.openConnection();
			// HEAD asks only for headers, so no body is transferred.
			connection.setRequestMethod("HEAD");
			int code = connection.getResponseCode();
			// Only exactly 200 counts; other success codes such as 204 give false.
			if (code == HttpURLConnection.HTTP_OK) {
				result = true;
			}
		} catch (Exception e) {
			// Any failure, including a malformed URL or no network, is reported as unavailable
			// rather than thrown.
			return false;
		}

		return result;
	}

	/**
	 * Send report data to server through POST request. Params sent:
	 * packageName, userId and reportFile.
	 *
	 * @param packageName
	 *            Package name of application, it will be used to recognize data
	 *            source on server-side
	 * @param userID
	 *            User ID (which can be AndroidID, IMEI, some kind of MD5 or any
	 *            else), should be not null.
	 * @param reportFileAsString
	 *            Encoded AppReport file as String.
	 * @param url
	 *            Correct URL in format http(s)://foo.com/bar/. Must start with
	 *            "http".
	 * @throws ClientProtocolException
	 *             URL is bad.
	 * @throws IOException
	 *             Something bad happened with streams (connection lost,
	 *             read/write failure and so)
	 */
	public static void sendToServer(String packageName, String userID,
			String reportFileAsString, String url)
			throws ClientProtocolException, IOException {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		nvps.add(new BasicNameValuePair("packageName", packageName));
		nvps.add(new BasicNameValuePair("userId", userID));
		nvps.add(new BasicNameValuePair("reportFile", reportFileAsString));

		// The form body is always URL-encoded as UTF-8, whatever the platform default is.
		httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));

		// execute throws only on transport or protocol errors; an HTTP error status returns
		// normally, and the response is discarded.
		httpClient.execute(httpPost);

	}

	/**
	 * Get stream (in GET manner) of data by provided domain.
	 *
	 * @param domain
	 *            the domain name to query
	 * @param params
	 *            the get params, only used in the error message; if null,
	 *            Accept-Charset is not set
	 * @param acceptEnconing
	 *            the charset encoding for Accept-Charset (UTF-8 is fine in most
	 *            cases)
	 * @param strict
	 *            - if true - throws Exception on wrong status code, false - no.
	 * @return the input incoming data stream
	 * @throws MalformedURLException
	 *             URL is bad.
	 * @throws IOException
	 *             Something bad happened with streams (connection lost,
	 *             read/write failure and so)
	 * @throws Exception
	 *             Something bad happened (anything else)
	 */
	public static InputStream getData(String domain, String params,
			String acceptEnconing, boolean strict)
			throws MalformedURLException, IOException, Exception {

		HttpURLConnection connection = null;

		// Both branches open the same URL. params is never appended to it; it only decides whether
		// Accept-Charset is sent and appears in the error text.
		if (params == null) {
			connection = (HttpURLConnection) new URL(domain)
					.openConnection();
		} else {
			connection = (HttpURLConnection) new URL(domain)
					.openConnection();
			connection.setRequestProperty("Accept-Charset", acceptEnconing);
		}

		// With strict off, any status passes. getInputStream still throws IOException for codes of
		// 400 and above.
		if (connection.getResponseCode() == HttpURLConnection.HTTP_OK || !strict) { // Cause there are A LOT of different codes
			return connection.getInputStream();
		} else {
			// The second getResponseCode call returns the cached code and sends no new request.
			throw new Exception("Request code for" + domain + "?"
					+ params + " : " + connection.getResponseCode());
		}

	}

	/**
	 * Get stream (in GET manner) of data by provided uri.
	 *
	 * @param uri
	 *            Correct HTTP or HTTPS URI to server script
	 *            (http://foo.com/bar/some.php)
	 * @param acceptEnconing
	 *            the charset encoding for Accept-Charset (UTF-8 is fine in most
	 *            cases)
	 * @param strict
	 *            - if true - throws Exception on wrong status code, false - no.
	 * @return the input incoming data stream
	 * @throws MalformedURLException
	 *             URL is bad.
	 * @throws IOException
	 *             Something bad happened with streams (connection lost,
	 *             read/write failure and so)
	 * @throws Exception
	 *             Something bad happened (anything else)
	 */
	public static InputStream getData(String uri, String acceptEnconing,
			boolean strict) throws MalformedURLException, IOException,
			Exception {

		HttpURLConnection connection = (HttpURLConnection) new URL(uri)
				.openConnection();
		connection.setRequestProperty("Accept-Charset", acceptEnconing);

		// With strict off, any status passes. getInputStream still throws IOException for codes of
		// 400 and above.
		if (connection.getResponseCode() == HttpURLConnection.HTTP_OK || !strict) { // Cause there are A LOT of different codes
			return connection.getInputStream();
		} else {
			throw new Exception("Request code for" + uri + " : "
					+ connection.getResponseCode());
		}

	}

}
