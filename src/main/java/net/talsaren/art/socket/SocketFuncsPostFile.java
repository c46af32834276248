package net.talsaren.art.socket;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Builds a multipart/form-data POST by hand on HttpURLConnection and returns the response body as
 * one string.
 */
public class SocketFuncsPostFile {
	// Project specific values
	public static final String BOUNDARY = "*****";
	/**
	 * Multipart framing requires CRLF line ends; a bare "\n" is not recognised as a delimiter.
	 */
	public static final String LINE_DELIMETER = "\r\n";
	public static final String TWO_HYPHENS = "--";
	public static final String SDCARD = "sdcard://";
	public static final String ASSETS = "assets://";
	public static final String APPDATA = "appdata://";

	/**
	 * Sends file over network via POST
	 * 
	 * - SDCARD supported ("sdcard://relative/path/on/android/sd/card") - local
	 * app storage supported ("appdata://relative/path/to/file_in_app_storage")
	 * - assets supported ("assets://relative/path/in/application/assets")
	 * 
	 * @param ctx
	 *            - live activity context
	 * @param destinationUri
	 *            - uri to POST file on
	 * @param filePath
	 *            - Real file path on device storage or assets
	 * @param fileName
	 *            - file name sent in the multipart form data
	 * @return - QUITE IMPORTANT - returns server response if response code is
	 *         200, otherwise will throw an exception
	 * @throws Exception
	 *             on any fails or errors
	 */
	public static String sendFileViaPost(Context ctx, String destinationUri,
			String filePath, String fileName) throws Exception {
		// ------------------ Reading portion
		DataOutputStream dos = null;
		BufferedReader inStream = null;
		FileInputStream fileInputStream = null;

		if (filePath.startsWith(SDCARD)) { // Check if it on SD Card
			// replace removes every occurrence of the prefix, not only the leading one.
			String relativePath = filePath.replace(SDCARD, "");

			// The checks run as exists, then isFile, then canRead, so the message names the first
			// condition that fails.
			if (new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/" + relativePath).exists() == false) {
				throw new Exception("No file exists, provided uri is "
						+ filePath);
			} else if (new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/" + relativePath).isFile() == false) {
				throw new Exception("Not a file, provided uri is "
						+ filePath);
			} else if (new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/" + relativePath).canRead() == false) {
				throw new Exception("No permissions, provided uri is "
						+ filePath);
			} else {
				fileInputStream = new FileInputStream(Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ "/" + relativePath);
			}
		} else if (filePath.startsWith(APPDATA)) { // Local app storage
			String relativePath = filePath.replace(APPDATA, "");

			if (ctx.getFileStreamPath(relativePath).exists() == false) {
				throw new Exception("No file exists, provided uri is "
						+ filePath);
			} else if (ctx.getFileStreamPath(relativePath).isFile() == false) {
				throw new Exception("Not a file, provided uri is "
						+ filePath);
			} else if (ctx.getFileStreamPath(relativePath).canRead() == false) {
				throw new Exception("No permissions, provided uri is "
						+ filePath);
			} else {
				fileInputStream = ctx.openFileInput(relativePath);
			}

		} else { // Assets (no check for now)
			String relativePath = filePath.replace(ASSETS, "");
			try {
				// openFd works only for assets stored uncompressed in the APK; a compressed asset
				// throws and is reported as unreadable.
				fileInputStream = ctx.getAssets().openFd(relativePath)
						.createInputStream();
			} catch (Exception ex) {
				throw new Exception("Unable to read file at " + filePath);
			}
		}

		// url where we send file on server
		URL url = new URL(destinationUri);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();// connection
																				// for
																				// posting
																				// file
		connection.setDoInput(true);
		// Must be set before getOutputStream for a request body to be sent.
		connection.setDoOutput(true);
		connection.setUseCaches(false);

		connection.setRequestMethod("POST");
		connection.setRequestProperty("Connection", "Keep-Alive");
		// setting request headers
		connection.setRequestProperty("Content-Type",
				"multipart/form-data;boundary=" + BOUNDARY);

		dos = new DataOutputStream(connection.getOutputStream());
		// Every part starts with "--" plus the boundary, which must match the boundary in the
		// Content-Type header.
		dos.writeBytes(TWO_HYPHENS + BOUNDARY + LINE_DELIMETER);

		// send form data
		dos.writeBytes("Content-Disposition: post-data; name=artup;filename="
				+ fileName + LINE_DELIMETER);
		// The empty line ends the part headers; the file bytes follow directly.
		dos.writeBytes(LINE_DELIMETER);
		// -----------------/form data

		// size and array
		int bufferSize, bytesRead, maxBufferSize = 1000 * 1;
		int bytesAvailable = fileInputStream.available();
		bufferSize = Math.min(bytesAvailable, maxBufferSize);
		byte[] buffer = new byte[maxBufferSize];

		// Reading to buffer
		bytesRead = fileInputStream.read(buffer, 0, bufferSize);
		// A read of 0 or -1 ends the copy.
		while (bytesRead > 0) {
			// cut and repeat until end
			dos.write(buffer, 0, bytesRead);
			// length buffer for remaining data
			bytesAvailable = fileInputStream.available();
			bufferSize = Math.min(bytesAvailable, maxBufferSize);
			bytesRead = fileInputStream.read(buffer, 0, bufferSize);
		}

		// Marking as EOF
		dos.writeBytes(LINE_DELIMETER);
		// The closing delimiter has "--" on both sides of the boundary: "--*****--\r\n".
		dos.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + LINE_DELIMETER);

		fileInputStream.close();
		dos.flush();
		// The body must be closed before the response is read.
		dos.close(); // Flush and end multipart

		// retrieve the response via string
		String result = "";
		String line = "";
		// Uses the platform default charset. readLine drops line breaks, so a multi-line response
		// is joined without separators.
		inStream = new BufferedReader(new InputStreamReader(
				connection.getInputStream()));

		while ((line = inStream.readLine()) != null) {
			result += line;
		}
		inStream.close();

		// Checking for OK message
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("Failed (http state): "
					+ connection.getResponseCode());
		}

		return result;

	}

}
