/*
 * Always logs SDK errors and, once init has stored a sender, also queues each one as an event
 * carrying where it happened and the error's string form.
 */
package com.milefen.gaming.i;

import android.content.Context;

import com.milefen.gaming.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the SDK's own errors to the server as "sdk_error" events. Before init they are only
 * logged.
 */
public class ErrorReporter {
  private static final Logger logger = new Logger("ErrorReporter");
  private static EventSender eventSender;

  public static void init(Context context, EventSender sender) {
    eventSender = sender;
  }

  public static void report(Throwable e, String where) {
    logger.errorLog(where + ": " + e);
    if (eventSender != null) {
      Map<String, Object> params = new HashMap<>();
      params.put("where", where);
      // String.valueOf turns a null Throwable into "null" instead of throwing.
      params.put("error", String.valueOf(e));
      eventSender.send("sdk_error", params);
    }
  }
}
