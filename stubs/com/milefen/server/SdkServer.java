/*
 * Stand-in for the SDK's server (not the real one): HTTP on 127.0.0.1. POST /heartbeat answers
 * {"timestamp": its clock in ms, "config": the config it was given}; POST /events takes a JSON
 * array of events, keeps and prints them. Start it in process with start(port) or with main.
 */
package com.milefen.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkServer {
    public static final int DEFAULT_PORT = 18765;
    public static final List<Map<String, Object>> events = new CopyOnWriteArrayList<>();
    public static final List<Map<String, Object>> heartbeats = new CopyOnWriteArrayList<>();
    public static volatile Map<String, Object> config = new HashMap<>();
    private static final Gson gson = new Gson();
    private static HttpServer server;

    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/heartbeat", exchange -> {
            heartbeats.add(gson.fromJson(read(exchange), Map.class));
            Map<String, Object> answer = new HashMap<>();
            answer.put("timestamp", System.currentTimeMillis());
            answer.put("config", config);
            reply(exchange, gson.toJson(answer));
        });
        server.createContext("/events", exchange -> {
            List<Map<String, Object>> batch = gson.fromJson(read(exchange), List.class);
            for (Map<String, Object> event : batch) {
                System.out.println("[server] event " + event.get("name") + " " + event.get("params"));
            }
            events.addAll(batch);
            reply(exchange, "{}");
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static String read(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("SDK server stand-in on http://127.0.0.1:" + port);
    }
}
