/*
 * Stand-in for the app's servers, which can't be had here: the content service's video list, the
 * thumbnail images and the analytics collect address, answered by path on 127.0.0.1:8089 (the
 * app's fixed http:// addresses reach it as its proxy). Run from the project's folder:
 * java stubs/content-service/ContentService.java
 */
package contentservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContentService {
	static final Path FOLDER = Paths.get("stubs", "content-service").toAbsolutePath().normalize();
	/** The analytics hits received, in order. */
	public static final List<String> hits = new CopyOnWriteArrayList<>();

	public static void main(String[] args) throws IOException {
		if (start() == null)
			System.out.println("Port 8089 is in use already");
		else
			System.out.println("Content service stand-in on http://127.0.0.1:8089");
	}

	/** Starts the server, or returns null when one is listening on the port already. */
	public static HttpServer start() throws IOException {
		HttpServer server;
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
		} catch (BindException e) {
			return null;
		}
		server.createContext("/", ContentService::answer);
		server.start();
		return server;
	}

	static void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getQuery();
		if (exchange.getRequestMethod().equals("POST") && path.equals("/collect")) {
			String hit = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			System.out.println("collect: " + hit);
			hits.add(hit);
			send(exchange, 200, new byte[0]);
			return;
		}
		String name = path.substring(1);
		if (path.equals("/getVideos"))
			name = "videos-" + (query != null && query.startsWith("lang=") ? query.substring(5) : "") + ".json";
		Path file = FOLDER.resolve(name).normalize();
		if (!exchange.getRequestMethod().equals("GET") || !file.startsWith(FOLDER) || !Files.isRegularFile(file))
			send(exchange, 404, new byte[0]);
		else
			send(exchange, 200, Files.readAllBytes(file));
	}

	static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
