/*
 * Stand-in for the Google Spreadsheets data API and its ClientLogin sign-in, where the stats upload
 * (ScoreCollection, through the real gdata client) adds one row per stage end or death:
 * https://www.google.com/accounts/ClientLogin and https://spreadsheets.google.com/feeds/… (stubs/hosts
 * maps both names to 127.0.0.1). It answers over TLS on 127.0.0.1, TCP port 443, with the key store
 * that pom.xml makes with keytool and names as the JVM's trust store. It holds one spreadsheet with
 * one worksheet and keeps the rows it is sent in memory: nothing leaves the machine.
 */
package spreadsheets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Answers ScoreCollection's calls: sign-in, the spreadsheets feed, the worksheets feed, the list feed and a row insert. */
public final class SpreadsheetServer {
	private static final int PORT = 443;
	private static final String FEEDS = "https://spreadsheets.google.com/feeds/";
	private static final String WORKSHEETS = "worksheets/stats/private/full";
	private static final String LIST = "list/stats/od6/private/full";
	private static final String GSX = "http://schemas.google.com/spreadsheets/2006/extended";

	/** Every row inserted, in order: column (the gsx: element's name) to value. */
	public static final List<Map<String, String>> rows = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private static SpreadsheetServer running;

	private SpreadsheetServer() {}

	/** Binds 127.0.0.1:443 with the key of the JVM's trust store (javax.net.ssl.trustStore); returns the running instance if there is one. */
	public static synchronized SpreadsheetServer start() {
		if (running != null) return running;
		try {
			char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.trustStore")), password), password);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(keys.getKeyManagers(), null, null);
			HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(tls));
			server.createContext("/accounts/ClientLogin", e -> answer(e, 200, "text/plain", "SID=stand-in\nLSID=stand-in\nAuth=stand-in\n"));
			server.createContext("/feeds/", SpreadsheetServer::feeds);
			server.start();
		} catch (IOException e) {
			throw new UncheckedIOException("Spreadsheets stand-in cannot bind 127.0.0.1:" + PORT, e);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("Spreadsheets stand-in cannot load its key store", e);
		}
		running = new SpreadsheetServer();
		return running;
	}

	private static void feeds(HttpExchange e) throws IOException {
		String path = e.getRequestURI().getPath().substring("/feeds/".length());
		if (path.equals("spreadsheets/private/full")) {
			answer(e, 200, feed(WORKSHEETS));
		} else if (path.equals(WORKSHEETS)) {
			answer(e, 200, feed(LIST));
		} else if (path.equals(LIST) && e.getRequestMethod().equals("GET")) {
			answer(e, 200, feed(null));
		} else if (path.equals(LIST) && e.getRequestMethod().equals("POST")) {
			byte[] entry = e.getRequestBody().readAllBytes();
			Map<String, String> row = new LinkedHashMap<String, String>();
			try {
				DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
				f.setNamespaceAware(true);
				NodeList cells = f.newDocumentBuilder().parse(new ByteArrayInputStream(entry)).getElementsByTagNameNS(GSX, "*");
				for (int i = 0; i < cells.getLength(); i++) row.put(cells.item(i).getLocalName(), cells.item(i).getTextContent());
			} catch (Exception x) {
				answer(e, 400, "text/plain", x.toString());
				return;
			}
			rows.add(row);
			System.out.println("Spreadsheets stand-in: row " + row);
			answer(e, 201, new String(entry, StandardCharsets.UTF_8));
		} else {
			answer(e, 404, "text/plain", "no such feed");
		}
	}

	/** An Atom feed with one entry whose content links to {@code next} (V3 clients follow content@src), or none. */
	private static String feed(String next) {
		String entry = next == null ? "" : "<entry><content type='application/atom+xml;type=feed' src='" + FEEDS + next + "'/></entry>";
		return "<feed xmlns='http://www.w3.org/2005/Atom'>" + entry + "</feed>";
	}

	private static void answer(HttpExchange e, int status, String atom) throws IOException {
		answer(e, status, "application/atom+xml; charset=UTF-8", atom);
	}

	private static void answer(HttpExchange e, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		e.getRequestBody().readAllBytes();
		e.getResponseHeaders().set("Content-Type", type);
		e.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = e.getResponseBody()) {
			out.write(bytes);
		}
	}
}
