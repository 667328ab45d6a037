// Stand-in for the blog at feed.example, which can't be had here; test code only.
// It serves GET / on 127.0.0.1 port 80, rendering the posts of stubs/posts.tsv (one a line,
// tab-separated: title, link, datetime, day, body) as the blog's page lines.
package example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class StandInServer {
	private static HttpServer server;

	public static void start() throws IOException {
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
		server.start();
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
	}
}
