/*
 * Runs, between before and after, an HTTP server on a free loopback port whose one handler records
 * each request line and body and answers with the current code and answer, plus a second loopback
 * socket that serves as an https proxy. A tunnel client sends a CONNECT head, gets 200, and its
 * socket is then wrapped in server-side TLS and piped both ways to the plain server, so https
 * requests reach the same handler. proxy() sets the JVM proxy properties and the default https
 * socket factory; after() clears them, restores the factory and closes both sockets.
 */
package net.talsaren.art;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.rules.ExternalResource;

import net.talsaren.art.conf.ARTSettings;

/**
 * An HTTP server on this machine for the tests, run as a rule: it records each request and answers
 * with the set code and body. proxy() points the code's fixed hosts at it, https ones through a
 * tunnel that ends TLS with a certificate made for them and trusted by the test's connections.
 */
public class LocalHttp extends ExternalResource {

	/**
	 * Each entry is method and URI, such as "GET /app.conf"; the lists are synchronized because
	 * requests are handled off the test's thread.
	 */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	public final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Volatile so a value the test sets is seen by the server thread that answers next.
	 */
	public volatile int code = 200;
	public volatile String answer = "OK";
	/** The host:port of each https tunnel asked for. */
	public final List<String> tunnels = Collections.synchronizedList(new ArrayList<String>());
	private static SSLContext tls;
	private HttpServer server;
	private ServerSocket tunnel;
	private SSLSocketFactory trusted;

	@Override
	protected void before() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
			bodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] out = answer.getBytes(StandardCharsets.UTF_8);
			// A HEAD request or code 204 gets no body; a length of -1 tells the server to send
			// none.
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
		// A free loopback port with a backlog of 50; each accepted client is served on its own
		// thread.
		tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			try {
				// The loop ends only when after() closes the socket and accept throws.
				while (true) {
					Socket client = tunnel.accept();
					new Thread(() -> serveTunnel(client)).start();
				}
			} catch (IOException closed) {
			}
		}).start();
	}

	private void serveTunnel(Socket client) {
		try (Socket c = client; Socket plain = new Socket("127.0.0.1", server.getAddress().getPort())) {
			StringBuilder head = new StringBuilder();
			// Reads the CONNECT head one byte at a time up to the blank line, so none of the TLS
			// bytes after it are consumed.
			for (int b; !head.toString().endsWith("\r\n\r\n") && (b = c.getInputStream().read()) != -1; ) {
				head.append((char) b);
			}
			// The second word of the request line is the target host:port.
			tunnels.add(head.toString().split(" ")[1]);
			c.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			// Wraps the already connected socket as the TLS server side with the cached context,
			// closing the socket with it.
			SSLSocket s = (SSLSocket) tls().getSocketFactory().createSocket(c, null, true);
			// One thread copies client to server while this one copies back; each pipe closes its
			// target when its source ends, which ends the other direction too.
			new Thread(() -> pipe(s, plain)).start();
			pipe(plain, s);
		} catch (Exception closed) {
		}
	}

	private static void pipe(Socket from, Socket to) {
		try (InputStream in = from.getInputStream()) {
			in.transferTo(to.getOutputStream());
			to.close();
		} catch (IOException closed) {
		}
	}

	/** A TLS context that serves and trusts one new self-signed certificate for the fixed hosts. */
	private static synchronized SSLContext tls() throws Exception {
		if (tls == null) {
			// createTempFile only reserves a fresh name; the empty file is deleted so keytool
			// creates the store at that path.
			File store = File.createTempFile("hosts", ".p12");
			store.delete();
			char[] pass = "changeit".toCharArray();
			// Generates an RSA key pair and a self-signed certificate valid for two days into a
			// PKCS12 store, with the password used to load it below.
			new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
					"-alias", "hosts", "-dname", "CN=track.example", "-ext", "SAN=dns:track.example", "-validity", "2",
					"-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "changeit").inheritIO().start().waitFor();
			java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12", "SUN");
			try (InputStream in = new FileInputStream(store)) {
				keys.load(in, pass);
			}
			KeyManagerFactory km = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
			km.init(keys, pass);
			TrustManagerFactory tm = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
			// The same store feeds both key and trust managers, so connections using this context
			// trust the certificate it serves.
			tm.init(keys);
			tls = SSLContext.getInstance("TLS", "SunJSSE");
			tls.init(km.getKeyManagers(), tm.getTrustManagers(), null);
		}
		return tls;
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public LocalHttp proxy() throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", "" + tunnel.getLocalPort());
		// Keeps the previous default factory so after() can restore it.
		trusted = HttpsURLConnection.getDefaultSSLSocketFactory();
		HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
		return this;
	}

	@Override
	protected void after() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
		// Null when proxy() was never called, leaving the default factory as it was.
		if (trusted != null) {
			HttpsURLConnection.setDefaultSSLSocketFactory(trusted);
		}
		server.stop(0);
		try {
			tunnel.close();
		} catch (IOException ignored) {
		}
	}

	/** Drops the process-wide singletons, so that each test starts from its own application. */
	public static void resetSingletons() throws Exception {
		// Sets each class's private static field "instance" to null through reflection; a class
		// without that field makes this throw NoSuchFieldException.
		for (Class<?> c : new Class<?>[] {ArtScheduler.class, ARTSettings.class}) {
			java.lang.reflect.Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}
}
