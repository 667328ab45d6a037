// Stand-in for the blog at feed.example and for stations.example's getStations.php, which
// can't be had here; test code only. On 127.0.0.1 port 80 it serves GET /, rendering the posts
// of stubs/posts.tsv (one a line, tab-separated: title, link, datetime, day, body) as the blog's
// page lines, and on port 443, over TLS with the build's key target/stand-in.p12,
// POST /server/dfwscanner/getStations.php, rendering the stations of
// stubs/stations.tsv (one a line, tab-separated: header, name, url) as JSON sections.
package example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class StandInServer {
	private static HttpServer server;
	private static HttpsServer stations;

	public static void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", exchange -> {
			StringBuilder page = new StringBuilder("<html><body>\n");
			for (String line : Files.readAllLines(Paths.get("stubs/posts.tsv"))) {
				String[] post = line.split("\t");
				page.append("<h2 class=\"entry-title\"><a href=\"" + post[1] + "\" rel=\"bookmark\">" + post[0] + "</a></h2>\n")
						.append("<span class=\"date\"><time datetime=\"" + post[2] + "\">" + post[3] + "</time></span>\n")
						.append("<div class=\"entry-content\">\n\t\t\t\t\t<p>" + post[4] + "</p>\n</div>\n")
						.append("<footer class=\"entry-meta\">\n");
			}
			send(exchange, "text/html", page.append("</body></html>\n").toString());
		});
		//target/stand-in.p12 is made by the build; the tests trust it
		KeyStore key = KeyStore.getInstance("PKCS12");
		key.load(Files.newInputStream(Paths.get("target/stand-in.p12")), "stand-in".toCharArray());
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(key, "stand-in".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), null, null);
		stations = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		stations.setHttpsConfigurator(new HttpsConfigurator(tls));
		stations.createContext("/server/dfwscanner/getStations.php", exchange -> {
			Map<String, StringJoiner> sections = new LinkedHashMap<String, StringJoiner>();
			for (String line : Files.readAllLines(Paths.get("stubs/stations.tsv"))) {
				String[] station = line.split("\t");
				sections.computeIfAbsent(station[0], header -> new StringJoiner(", "))
						.add("{\"name\": " + JSONObject.quote(station[1]) + ", \"url\": " + JSONObject.quote(station[2]) + "}");
			}
			StringJoiner json = new StringJoiner(", ", "[", "]\n");
			for (Map.Entry<String, StringJoiner> section : sections.entrySet()) {
				json.add("{\"header\": " + JSONObject.quote(section.getKey()) + ", \"cells\": [" + section.getValue() + "]}");
			}
			send(exchange, "application/json", json.toString());
		});
		server.start();
		stations.start();
	}

	private static void send(HttpExchange exchange, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void stop() {
		server.stop(0);
		stations.stop(0);
	}
}
