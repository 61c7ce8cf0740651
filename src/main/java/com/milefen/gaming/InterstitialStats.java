/*
 * Keeps per-scene counts of interstitial checks and allowed checks in their own prefs file. Each
 * check result is reported as an event with the current counts. Callers record a check, then an
 * allowed check when there is one, then the result, so the counts read in recordResult already
 * include this check.
 */
package com.milefen.gaming;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts interstitial checks and allowed checks per scene in prefs; each result goes out as an
 * "interstitial_check" event with the counts.
 */
public class InterstitialStats {
  private static InterstitialStats instance;
  private final SharedPreferences prefs;

  private InterstitialStats(Context context) {
    prefs = context.getSharedPreferences("yoloo_interstitial_stats", Context.MODE_PRIVATE);
  }

  public static synchronized InterstitialStats getInstance(Context context) {
    if (instance == null) {
      instance = new InterstitialStats(context);
    }
    return instance;
  }

  public void recordCheck(String scene) {
    increment("checks_" + scene);
  }

  public void recordAllowed(String scene) {
    increment("allowed_" + scene);
  }

  public void recordResult(boolean canShow, String scene) {
    Map<String, Object> params = new HashMap<>();
    params.put("scene", scene);
    params.put("result", canShow);
    // A scene that was never recorded reads as 0 for both counts.
    params.put("checks", prefs.getInt("checks_" + scene, 0));
    params.put("allowed", prefs.getInt("allowed_" + scene, 0));
    YolooEvents.onEvent("interstitial_check", params);
  }

  /**
   * Synchronized so two callers can't both read n and both write n + 1. apply updates the
   * in-memory value at once and writes to disk later, so the next read already sees the new count.
   */
  private synchronized void increment(String key) {
    prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
  }
}
