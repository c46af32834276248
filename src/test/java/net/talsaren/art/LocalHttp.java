package net.talsaren.art;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.rules.ExternalResource;

import net.talsaren.art.conf.ARTSettings;

/**
 * An HTTP server on this machine for the tests, run as a rule: it records each request and answers
 * with the set code and body. proxy() points the code's fixed hosts at it.
 */
public class LocalHttp extends ExternalResource {

	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	public final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
	public volatile int code = 200;
	public volatile String answer = "OK";
	private HttpServer server;

	@Override
	protected void before() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
			bodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] out = answer.getBytes(StandardCharsets.UTF_8);
			boolean empty = "HEAD".equals(ex.getRequestMethod()) || code == 204;
			ex.sendResponseHeaders(code, empty ? -1 : out.length);
			if (!empty) {
				try (OutputStream os = ex.getResponseBody()) {
					os.write(out);
				}
			}
			ex.close();
		});
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public LocalHttp proxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		return this;
	}

	@Override
	protected void after() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	/** Drops the process-wide singletons, so that each test starts from its own application. */
	public static void resetSingletons() throws Exception {
		for (Class<?> c : new Class<?>[] {ArtScheduler.class, ARTSettings.class}) {
			java.lang.reflect.Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}
}
