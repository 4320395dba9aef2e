package com.miremex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's backend server, which can't be had here: a small HTTP server on this
 * machine answering the app's calls from stubs/data.json. /api/NAME of a list NAME there answers
 * the items whose fields equal the parameters of that name (lower-case first letter), paged by
 * pageIndex and pageSize; /img/ answers stubs/placeholder.png.
 */
public class StubServer {

	private static HttpServer server;

	public static synchronized void start(int port) throws IOException {
		if (server != null) {
			return;
		}
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data.json")),
				StandardCharsets.UTF_8)).getAsJsonObject();
		byte[] placeholder = Files.readAllBytes(Paths.get("stubs/placeholder.png"));
		Set<String> collects = new HashSet<String>();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/img/", exchange -> reply(exchange, 200, "image/png", placeholder));
		server.createContext("/api/", exchange -> {
			String api = exchange.getRequestURI().getPath().substring("/api/".length());
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			String body = null;
			if (data.has(api)) {
				String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
				body = page(data.getAsJsonArray(api), query).toString().replace("\"/img/", "\"" + host + "/img/");
			} else if (api.equals("SetCollectInfo")) {
				// Toggles the user's collect of the info: "1" when it is now collected, "0" when not.
				String collect = query.get("userID") + "/" + query.get("infoID");
				body = collects.add(collect) || !collects.remove(collect) ? "1" : "0";
			} else if (api.equals("InfoPage")) {
				for (JsonElement info : page(data.getAsJsonArray("GetInfoListWithHomeshowAndIstop_exceptMallUrlJson"), query)) {
					body = "<h1>" + info.getAsJsonObject().get("InfoTitle").getAsString() + "</h1>";
				}
			}
			byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
			String type = data.has(api) ? "application/json" : "text/html";
			reply(exchange, body == null ? 404 : 200, type + "; charset=utf-8", bytes);
		});
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static JsonArray page(JsonArray items, Map<String, String> query) {
		int pageSize = Integer.parseInt(query.getOrDefault("pageSize", "1000"));
		int skip = (Integer.parseInt(query.getOrDefault("pageIndex", "1")) - 1) * pageSize;
		JsonArray page = new JsonArray();
		for (JsonElement element : items) {
			boolean matches = true;
			for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
				String name = field.getKey();
				String wanted = query.get(Character.toLowerCase(name.charAt(0)) + name.substring(1));
				matches &= wanted == null || wanted.equals(field.getValue().getAsString());
			}
			if (matches && skip-- <= 0 && page.size() < pageSize) {
				page.add(element);
			}
		}
		return page;
	}

	private static Map<String, String> parseQuery(String rawQuery) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			String[] nameValue = pair.split("=", 2);
			query.put(URLDecoder.decode(nameValue[0], "UTF-8"),
					URLDecoder.decode(nameValue.length > 1 ? nameValue[1] : "", "UTF-8"));
		}
		return query;
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
