/*
 * Adds identity fields to each event and queues it. Every send or flush schedules a drain on one
 * daemon thread, and each drain posts the whole queue as one batch. Because one thread runs the
 * drains in order, two batches are never in flight at once.
 */
package com.milefen.gaming.i;

import com.milefen.gaming.GameSDK;
import com.milefen.gaming.utils.DeviceUtils;
import com.milefen.gaming.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends events to the server on its own thread. A batch that fails stays queued and goes with the
 * next flush.
 */
public class EventSender {
  private static final Logger logger = new Logger("EventSender");
  private final ApiClient apiClient;
  private final List<Map<String, Object>> queue = new ArrayList<>();
  /**
   * A daemon thread, so a pending upload never keeps the JVM running.
   */
  private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
    Thread thread = new Thread(runnable, "yoloo-events");
    thread.setDaemon(true);
    return thread;
  });

  public EventSender(ApiClient apiClient) {
    this.apiClient = apiClient;
  }

  public void send(String name, Map<String, Object> params) {
    Map<String, Object> event = new HashMap<>();
    event.put("name", name);
    event.put("params", params);
    event.put("time", System.currentTimeMillis());
    // Reads GameSDK's context and the SdkPrefs instance, so both must be set up before the first
    // send.
    event.put("did", DeviceUtils.getDeviceId(GameSDK.getMainContext()));
    event.put("yluid", SdkPrefs.getInstance().getYluid());
    event.put("app_key", GameSDK.getAppKey());
    event.put("channel", GameSDK.getChannel());
    synchronized (queue) {
      queue.add(event);
    }
    flush();
  }

  public void flush() {
    executor.execute(this::sendQueued);
  }

  private void sendQueued() {
    List<Map<String, Object>> batch;
    synchronized (queue) {
      // Several drains can be scheduled for the events of one batch; the ones that run after the
      // batch is taken find the queue empty and return.
      if (queue.isEmpty()) {
        return;
      }
      batch = new ArrayList<>(queue);
      queue.clear();
    }
    try {
      apiClient.sendEvents(batch);
    } catch (IOException e) {
      logger.errorLog("fail to send " + batch.size() + " events, kept for the next flush: " + e);
      synchronized (queue) {
        // The batch goes back at the front to keep the order: if [a, b] fails while c was queued,
        // the next try sends [a, b, c].
        queue.addAll(0, batch);
      }
    }
  }
}
