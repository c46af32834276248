/*
 * Tests the remote configuration readers against a LocalHttp server started for each test:
 * key=value parsing, each remote data file's check for its expected keys, RPSP's required and
 * optional tags and their copy into shared preferences, and a revision layer's parsing of its
 * number. Each reader is pointed at the server's /app.conf, which returns whatever body serve()
 * last set.
 */
package net.talsaren.art.art.rcfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.talsaren.art.LocalHttp;

@RunWith(RobolectricTestRunner.class)
public class RemotePropertiesTest {

	@Rule
	public final LocalHttp server = new LocalHttp();

	/** A revision layer as a caller writes one: the revision under "rev". */
	static class Revisioned extends RPSPRevLayer {
		/**
		 * Empty required and optional tag lists leave only the revision check to apply.
		 */
		Revisioned(String uri) throws Exception {
			super(uri, new ArrayList<String>(), new ArrayList<String>());
		}

		/**
		 * The revision counts as present when its key is among the read properties.
		 */
		protected boolean revisionTagCheck() {
			return containsKey(getRevisionTag());
		}

		protected String getRevisionTag() {
			return "rev";
		}
	}

	/**
	 * Sets the body the server returns to every later request and gives the URL to read it from.
	 */
	private String serve(String body) {
		server.answer = body;
		return server.url("/app.conf");
	}

	private static ArrayList<String> list(String... s) {
		return new ArrayList<String>(Arrays.asList(s));
	}

	@Test
	public void keyValueLinesAreReadOverHttp() throws Exception {
		// Keys and values are trimmed, a line with an empty key or no equals sign is dropped, only
		// the first equals sign splits, and an empty value is kept, which leaves three entries.
		RemoteProperties p = new RemoteProperties(serve("  name = Rainbow  \n=skipped\nno equals sign\nurl=http://x.example/?a=b\nempty=\n"));
		assertEquals("Rainbow", p.getProperties().getProperty("name"));
		assertEquals("http://x.example/?a=b", p.getProperties().getProperty("url"));
		assertEquals("", p.getProperties().getProperty("empty"));
		assertEquals(3, p.getProperties().getAllPropertiesAsMap().size());
		// The server saw a GET for the path.
		assertTrue(server.requests.get(0).startsWith("GET /app.conf"));
	}

	@Test
	public void eachFileChecksItsExpectedValues() throws Exception {
		String all = "d_title=T\nd_body=B\nd_yes=Y\nd_no=N\nd_url=U\nif_url=I\nif_text=IT\npush_title=P\npush_body=PB\npush_url=PU\n"
				+ "RSF_APP_CODE_VERSION_MIN=1\nRSF_APP_CODE_VERSION_MAX=9\nRSF_APP_DOWNLOAD_URL=D\nRSF_APP_CODE_VERSION_NEWEST=5\nwlf_url=W\n";
		String uri = serve(all);
		// The same body holds the keys of all five file types, so every check passes.
		RemoteDataFile[] files = {new DialogFile(uri), new IconFile(uri), new PushFile(uri), new RemoteSettingsFile(uri), new WebLocationFile(uri)};
		for (RemoteDataFile f : files) {
			assertTrue(f.getClass().getSimpleName(), f.checkExpectedValues());
		}
		assertEquals("Y", ((DialogFile) files[0]).getYes());
		assertEquals("5", ((RemoteSettingsFile) files[3]).getAppCodeNewestVersion());
		// One key is removed for each file type, so every check now fails.
		uri = serve(all.replace("d_url=U\n", "").replace("wlf_url=W\n", "").replace("if_text=IT\n", "")
				.replace("push_url=PU\n", "").replace("RSF_APP_CODE_VERSION_MAX=9\n", ""));
		files = new RemoteDataFile[] {new DialogFile(uri), new IconFile(uri), new PushFile(uri), new RemoteSettingsFile(uri), new WebLocationFile(uri)};
		for (RemoteDataFile f : files) {
			assertFalse(f.getClass().getSimpleName(), f.checkExpectedValues());
		}
		// A missing URL reads as null.
		assertNull(((WebLocationFile) files[4]).getURL());
	}

	@Test
	public void rpspRefusesMissingRequiredTagsAndStoresTheOthers() throws Exception {
		try {
			// With required tags a and b and only a served, the constructor throws, and its
			// message lists the required tags joined by | and then the source URL.
			new RPSP(serve("a=1\n"), list("a", "b"), list());
			fail();
		} catch (RPSP.BadRemoteConfNotAllRequeredFieldsSetException e) {
			assertTrue(e.getMessage().startsWith("No a|b found at http://127.0.0.1:"));
		}
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("rpsp", Context.MODE_PRIVATE);
		// Required tags and present optional tags are stored; an absent optional tag and an
		// untagged key are not.
		new RPSP(serve("a=1\nb=2\nm=3\nother=4\n"), list("a", "b"), list("m", "absent")).setSharedPreferences(prefs);
		assertEquals("1", prefs.getString("a", null));
		assertEquals("2", prefs.getString("b", null));
		assertEquals("3", prefs.getString("m", null));
		assertFalse(prefs.contains("absent") || prefs.contains("other"));
	}

	@Test
	public void revisionIsParsedAndAMissingOrBadOneRefused() throws Exception {
		// The revision value is trimmed before parsing, so " 12 " gives 12.
		Revisioned r = new Revisioned(serve("rev= 12 \n"));
		r.procced();
		assertEquals(12, r.getRevisionNumber());
		try {
			// Without the rev key procced throws NoRevisionKeyException, and a value that is not a
			// number throws NotSuitableRevisionKeyException.
			new Revisioned(serve("x=1\n")).procced();
			fail();
		} catch (RPSPRevLayer.NoRevisionKeyException e) {
			assertEquals("Revision key not found:rev", e.getMessage());
		}
		try {
			new Revisioned(serve("rev=twelve\n")).procced();
			fail();
		} catch (RPSPRevLayer.NotSuitableRevisionKeyException e) {
			assertEquals("Unable to parse value of revision: twelve", e.getMessage());
		}
	}
}
