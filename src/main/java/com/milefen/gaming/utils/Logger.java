/*
 * One static switch controls info and debug output for every Logger at once; each instance only
 * carries its tag.
 */
package com.milefen.gaming.utils;

import android.util.Log;

/**
 * Tagged logger. Info and debug lines are written only while logging is switched on; errors are
 * always written.
 */
public class Logger {
  private static boolean loggable = false;
  private final String tag;

  public Logger(String tag) {
    this.tag = tag;
  }

  public static void setLoggable(boolean enable) {
    loggable = enable;
  }

  public void infoLog(String message) {
    if (loggable) {
      Log.i(tag, message);
    }
  }

  public void debugLog(String message) {
    if (loggable) {
      Log.d(tag, message);
    }
  }

  public void errorLog(String message) {
    Log.e(tag, message);
  }

  /**
   * Always written, like errorLog, as the full stack trace text.
   */
  public void printStackTrace(Throwable e) {
    Log.e(tag, Log.getStackTraceString(e));
  }
}
