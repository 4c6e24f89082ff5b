/*
 * Stand-in for the game's own server (highscore.example), which can't be had here. It serves
 * what the game asks, computed from each request and the data in stubs/highscore/server.txt:
 *   /highscore/?ctrl=gameinfo                   the game info, for a "J2ME;code-version;token" client
 *   /highscore/?ctrl=list&page=P[&tab=T][&q=Q]  a page of the listed games (2 a page in tab 1,
 *                                               5 in tab 2; Q filters tab 2 by title)
 *   /highscore/?ctrl=icon&id=N                  a game's icon, a PNG of its colour
 * main starts it on a free port of this machine, points the JVM's HTTP proxy at it, then runs
 * MicroEmulator with the given arguments.
 */
package highscore;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class GameServer {
	private static final String DATA = "stubs/highscore/server.txt";

	public static void main(String[] args) throws Exception {
		start();
		org.microemu.app.Main.main(args);
	}

	/** Starts the server and makes it the JVM's HTTP proxy; returns its port. */
	public static int start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", GameServer::answer);
		server.start();
		int port = server.getAddress().getPort();
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	private static void answer(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		List<String[]> data = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get(DATA), StandardCharsets.UTF_8)) {
			if (!line.startsWith("#") && line.length() > 0) {
				data.add(line.split("\\|", -1));
			}
		}
		String ctrl = query.getOrDefault("ctrl", "");
		if (!exchange.getRequestURI().getPath().startsWith("/highscore")) {
			send(exchange, 404, "text/plain", new byte[0]);
		} else if (ctrl.equals("gameinfo")) {
			send(exchange, 200, "text/plain", gameInfo(data, exchange.getRequestHeaders().getFirst("User-Agent")).getBytes(StandardCharsets.UTF_8));
		} else if (ctrl.equals("list")) {
			send(exchange, 200, "text/plain; charset=utf-8", list(data, query).getBytes(StandardCharsets.UTF_8));
		} else if (ctrl.equals("icon") && game(data, query.get("id")) != null) {
			BufferedImage icon = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics g = icon.getGraphics();
			g.setColor(new Color(Integer.parseInt(game(data, query.get("id"))[7], 16)));
			g.fillRect(0, 0, 40, 40);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(icon, "png", png);
			send(exchange, 200, "image/png", png.toByteArray());
		} else {
			send(exchange, 404, "text/plain", new byte[0]);
		}
	}

	private static String gameInfo(List<String[]> data, String agent) {
		String[] parts = agent == null ? new String[0] : agent.split(";", -1);
		if (parts.length != 3 || !parts[0].equals("J2ME")) {
			return "R:unknown client";
		}
		for (String[] line : data) {
			if (line[0].equals("I")) {
				return line[1].replace("{token}", parts[2]);
			}
		}
		return "R:no game info";
	}

	private static String[] game(List<String[]> data, String id) {
		for (String[] line : data) {
			if (line[0].equals("G") && line[2].equals(id)) {
				return line;
			}
		}
		return null;
	}

	private static String list(List<String[]> data, Map<String, String> query) {
		int page = Integer.parseInt(query.getOrDefault("page", "1"));
		String search = query.getOrDefault("q", "").toLowerCase();
		StringBuilder out = new StringBuilder();
		StringBuilder games = new StringBuilder();
		int[] totals = new int[3];
		for (String[] line : data) {
			if (line[0].equals("P")) {
				out.append(String.join("|", line)).append('\n');
			}
			if (!line[0].equals("G") || (line[1].equals("2") && !line[3].toLowerCase().contains(search))) {
				continue;
			}
			int tab = Integer.parseInt(line[1]);
			int size = tab == 1 ? 2 : 5;
			int index = totals[tab]++;
			if (index / size == page - 1 && query.getOrDefault("tab", line[1]).equals(line[1])) {
				games.append(String.join("|", line)).append('\n');
			}
		}
		return "L|" + totals[1] + "|" + totals[2] + "\n" + out + games;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
