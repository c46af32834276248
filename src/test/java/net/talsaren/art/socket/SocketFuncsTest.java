/*
 * Tests run the HTTP helpers against the LocalHttp rule, which records request lines and bodies
 * and answers with its code and answer fields. They cover GET with strict and lenient status
 * handling, a HEAD probe, POSTs of a stream, of a file named by scheme and of form fields,
 * multipart file upload, and time formatting.
 */
package net.talsaren.art.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.talsaren.art.LocalHttp;

@RunWith(RobolectricTestRunner.class)
public class SocketFuncsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final LocalHttp server = new LocalHttp();

	private static String read(InputStream in) throws IOException {
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	private File onSdcard(String name, String content) throws IOException {
		File f = new File(Environment.getExternalStorageDirectory(), name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	@Test
	public void getDataIsStrictOrLenientOnAnAnswerOtherThan200() throws Exception {
		// A 202 answer makes strict mode throw with a message ending " : 202", while lenient mode
		// returns the body.
		server.code = 202;
		server.answer = "accepted";
		try {
			SocketFuncs.getData(server.url("/d"), "UTF-8", true);
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().endsWith(" : 202"));
		}
		assertEquals("accepted", read(SocketFuncs.getData(server.url("/d"), "UTF-8", false)));
		assertEquals("accepted", read(SocketFuncs.getData(server.url("/d"), "q=1", "UTF-8", false)));
		// A 500 throws an IOException even in lenient mode.
		server.code = 500;
		try {
			SocketFuncs.getData(server.url("/d"), "UTF-8", false);
			fail();
		} catch (IOException expected) {
		}
	}

	@Test
	public void httpAvailableOnlyFor200() {
		// The probe sends HEAD, only a 200 counts as available, and a malformed URL gives false
		// instead of an exception.
		assertTrue(SocketFuncs.httpAvailable(server.url("/up")));
		assertEquals("HEAD /up", server.requests.get(0));
		server.code = 204;
		assertFalse(SocketFuncs.httpAvailable(server.url("/up")));
		assertFalse(SocketFuncs.httpAvailable("not a url"));
	}

	@Test
	public void sendToHttpPostsAByteArrayStreamAndNothingElse() throws Exception {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		data.write("report body".getBytes(StandardCharsets.UTF_8));
		SocketFuncs.sendToHTTP(server.url("/post"), data);
		assertEquals("POST /post", server.requests.get(0));
		assertEquals("report body", server.bodies.get(0));

		// An instance of an anonymous subclass is not posted at all, so the check is on the exact
		// class.
		SocketFuncs.sendToHTTP(server.url("/post"), new ByteArrayOutputStream() { });
		assertEquals(1, server.requests.size());
	}

	@Test
	public void sendToHttpPostsAnAssetOrSdcardFileAndRefusesOtherPaths() throws Exception {
		SocketFuncs.sendToHTTP(server.url("/file"), "assets://error.html", app);
		assertEquals(read(app.getAssets().open("error.html")), server.bodies.get(0));
		onSdcard("art/up.txt", "from the card");
		SocketFuncs.sendToHTTP(server.url("/file"), "sdcard://art/up.txt", app);
		assertEquals("from the card", server.bodies.get(1));
		try {
			SocketFuncs.sendToHTTP(server.url("/file"), "ftp://x/y", app);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		assertEquals(2, server.requests.size());
	}

	@Test
	public void sendToServerPostsItsFormFields() throws Exception {
		SocketFuncs.sendToServer("com.example.app", "user 1", "<report/>", server.url("/report"));
		assertEquals("POST /report", server.requests.get(0));
		// The fields are form-encoded: the space becomes "+", and "<" and "/" are percent-encoded.
		assertEquals("packageName=com.example.app&userId=user+1&reportFile=%3Creport%2F%3E", server.bodies.get(0));
	}

	@Test
	public void microtimeIsFormattedInTheDefaultZone() {
		// The default zone is global to the JVM, so it is restored in finally.
		TimeZone zone = TimeZone.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
			assertEquals("1970-01-01 00:00:00", SocketFuncs.microtimeToHttpFormat(0));
			// The argument is in milliseconds: 1000043200000 ms is 1,000,043,200 s. One billion
			// seconds is 01:46:40 UTC on that day, and 43200 s adds 12 hours.
			assertEquals("2001-09-09 13:46:40", SocketFuncs.microtimeToHttpFormat(1000043200000L));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void sendFileViaPostSendsAMultipartBody() throws Exception {
		server.answer = "stored";
		app.openFileOutput("artcrash:1", Context.MODE_PRIVATE).write("<CrashReport/>".getBytes(StandardCharsets.UTF_8));
		assertEquals("stored", SocketFuncsPostFile.sendFileViaPost(app, server.url("/up"), "appdata://artcrash:1", "u&crash&p"));
		// The exact multipart body: the boundary line, the disposition with the given filename,
		// the file content, and the closing boundary.
		assertEquals("--*****\r\nContent-Disposition: post-data; name=artup;filename=u&crash&p\r\n\r\n<CrashReport/>\r\n--*****--\r\n",
				server.bodies.get(0));
		onSdcard("card.xml", "<card/>");
		SocketFuncsPostFile.sendFileViaPost(app, server.url("/up"), "sdcard://card.xml", "c");
		assertTrue(server.bodies.get(1).contains("filename=c\r\n\r\n<card/>\r\n"));
	}

	@Test
	public void sendFileViaPostRefusesAMissingFileAndAFailedAnswer() throws Exception {
		// A missing file raises this exact message before any request is sent.
		for (String missing : new String[] {"appdata://none", "sdcard://none"}) {
			try {
				SocketFuncsPostFile.sendFileViaPost(app, server.url("/up"), missing, "n");
				fail();
			} catch (Exception e) {
				assertEquals("No file exists, provided uri is " + missing, e.getMessage());
			}
		}
		assertEquals(0, server.requests.size());
		server.code = 500;
		// A 500 answer throws only after the single request has been made.
		app.openFileOutput("r", Context.MODE_PRIVATE).write('x');
		try {
			SocketFuncsPostFile.sendFileViaPost(app, server.url("/up"), "appdata://r", "n");
			fail();
		} catch (Exception expected) {
		}
		assertEquals(1, server.requests.size());
	}
}
