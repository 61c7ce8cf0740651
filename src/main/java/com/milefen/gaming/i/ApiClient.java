/*
 * Sends JSON POST requests to a base URL read once from the app's manifest meta-data. heartbeat
 * parses the reply into a TimestampResponse, while sendEvents ignores the reply body. Every
 * failure reaches the caller as an IOException, and the callers use that to keep events queued or
 * to try again on the next beat.
 */
package com.milefen.gaming.i;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.gson.Gson;
import com.milefen.gaming.f.TimestampResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Posts JSON to the server named by the meta-data YOLOO_SERVER_URL.
 */
public class ApiClient {
  private final Gson gson = new Gson();
  private String serverUrl;

  public ApiClient(Context context) {
    try {
      Bundle metaData = context.getPackageManager()
          .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
      // A missing meta-data bundle or a missing key leaves serverUrl null, and every post then
      // throws before opening a connection.
      serverUrl = metaData == null ? null : metaData.getString("YOLOO_SERVER_URL");
    } catch (PackageManager.NameNotFoundException e) {
      serverUrl = null;
    }
  }

  public TimestampResponse heartbeat(Map<String, Object> body) throws IOException {
    return gson.fromJson(post("/heartbeat", body), TimestampResponse.class);
  }

  public void sendEvents(List<Map<String, Object>> events) throws IOException {
    post("/events", events);
  }

  private String post(String path, Object body) throws IOException {
    if (serverUrl == null) {
      throw new IOException("YOLOO_SERVER_URL is not set in the manifest");
    }
    // The path is appended to the base as is, so a base ending in a slash would produce a double
    // slash.
    HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
    try {
      // Ten-second limits on connecting and reading keep an unresponsive server from holding the
      // calling thread indefinitely. A timeout arrives as a SocketTimeoutException, which is an
      // IOException.
      connection.setConnectTimeout(10000);
      connection.setReadTimeout(10000);
      connection.setRequestMethod("POST");
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/json");
      // The output stream is closed before the response code is requested, so the whole body has
      // been written before the reply is read.
      try (OutputStream out = connection.getOutputStream()) {
        out.write(gson.toJson(body).getBytes(StandardCharsets.UTF_8));
      }
      // Any status other than 200, including other 2xx codes, is treated as a failure.
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
        throw new IOException("server answered " + connection.getResponseCode() + " to " + path);
      }
      // Read by hand: InputStream.readAllBytes needs API 33, and the manifest allows API 21.
      try (InputStream in = connection.getInputStream()) {
        ByteArrayOutputStream response = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads in 4 KB chunks until read returns -1. Decoding happens once at the end, so a
        // multi-byte UTF-8 character split across two chunks is still decoded correctly.
        for (int read; (read = in.read(buffer)) != -1; ) {
          response.write(buffer, 0, read);
        }
        return new String(response.toByteArray(), StandardCharsets.UTF_8);
      }
    } finally {
      // Runs on every path, including the throws above.
      connection.disconnect();
    }
  }
}
