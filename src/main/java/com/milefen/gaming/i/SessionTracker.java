/*
 * Times foreground sessions in memory. Starting stamps the clock and sends an event; ending sends
 * the elapsed milliseconds once.
 */
package com.milefen.gaming.i;

import android.content.Context;

import com.milefen.gaming.YolooEvents;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends "session_start" when the app comes to the front and "session_end", with the session's
 * length in milliseconds, when it leaves.
 */
public class SessionTracker {
  private static SessionTracker instance;
  private long startTime = 0;

  public static synchronized SessionTracker getInstance() {
    if (instance == null) {
      instance = new SessionTracker();
    }
    return instance;
  }

  public void startSession(Context context) {
    startTime = System.currentTimeMillis();
    YolooEvents.onEvent("session_start");
  }

  public void endSession() {
    // A startTime of 0 means no session is open, so an end without a start, or a second end, sends
    // nothing.
    if (startTime == 0) {
      return;
    }
    Map<String, Object> params = new HashMap<>();
    // Example: a start at 1000 ms and an end at 4500 ms give a length of 3500.
    params.put("length", System.currentTimeMillis() - startTime);
    startTime = 0;
    YolooEvents.onEvent("session_end", params);
  }
}
