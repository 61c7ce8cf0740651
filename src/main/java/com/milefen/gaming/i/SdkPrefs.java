/*
 * Holds the SDK's persisted state in one prefs file: the server config as JSON, launch and
 * activity times, a launch counter and several ids. One static instance set by init serves every
 * caller, and the static getConfigMap reads through that instance. Saving the config notifies a
 * single static listener.
 */
package com.milefen.gaming.i;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK's SharedPreferences. The server config is kept as JSON and read back with Gson, so its
 * numbers come back as Double.
 */
public class SdkPrefs {

  public interface ConfigUpdateListener {
    void onLocalConfigUpdated();
  }

  private static final String KEY_CONFIG = "config";
  private static SdkPrefs instance;
  /**
   * Static and single, so setting a new listener replaces the previous one.
   */
  private static ConfigUpdateListener configUpdateListener;
  private final SharedPreferences prefs;

  private SdkPrefs(Context context) {
    prefs = context.getSharedPreferences("yoloo_sdk", Context.MODE_PRIVATE);
  }

  public static void init(Context context) {
    instance = new SdkPrefs(context);
  }

  public static SdkPrefs getInstance() {
    return instance;
  }

  public static void setConfigUpdateListener(ConfigUpdateListener listener) {
    configUpdateListener = listener;
  }

  /**
   * The cached config, or an empty map before init or before the first config arrives.
   */
  @SuppressWarnings("unchecked")
  public static Map<String, Object> getConfigMap() {
    Map<String, Object> config = null;
    if (instance != null) {
      // Parses the stored JSON on every call, so each caller gets its own map and edits to it
      // never change the stored config. For example, a stored interval of 0 comes back as 0.0.
      config = new Gson().fromJson(instance.prefs.getString(KEY_CONFIG, "{}"), Map.class);
    }
    return config == null ? new HashMap<>() : config;
  }

  /**
   * Stores the server's config and tells the listener.
   */
  public void setConfig(Map<String, Object> config) {
    // apply updates the in-memory value at once, so a getConfigMap call made from the listener
    // already reads the new config.
    prefs.edit().putString(KEY_CONFIG, new Gson().toJson(config)).apply();
    if (configUpdateListener != null) {
      configUpdateListener.onLocalConfigUpdated();
    }
  }

  public void setLaunchTime(long time) {
    prefs.edit().putLong("launch_time", time).apply();
  }

  public void setLastActiveTime(long time) {
    prefs.edit().putLong("last_active_time", time).apply();
  }

  public void onLaunch() {
    // Adds one to the stored count, so the first launch turns 0 into 1.
    prefs.edit().putInt("launch_count", getLaunchCount() + 1).apply();
  }

  public int getLaunchCount() {
    return prefs.getInt("launch_count", 0);
  }

  /**
   * The user id, made on first use and kept.
   */
  public synchronized String getYluid() {
    // Synchronized so two first-time callers can't each create and store a different id.
    String yluid = prefs.getString("yluid", null);
    if (yluid == null) {
      yluid = UUID.randomUUID().toString();
      prefs.edit().putString("yluid", yluid).apply();
    }
    return yluid;
  }

  public void setUmengAppKey(String key) {
    prefs.edit().putString("umeng_appkey", key).apply();
  }

  public void setAppVersion(String version) {
    prefs.edit().putString("app_version", version).apply();
  }

  public String getAppVersion() {
    return prefs.getString("app_version", "");
  }

  public void setChannel(String channel) {
    prefs.edit().putString("channel", channel).apply();
  }

  public boolean isDeviceInfoReported() {
    return prefs.getBoolean("device_info_reported", false);
  }

  public void setDeviceInfoReported(boolean reported) {
    prefs.edit().putBoolean("device_info_reported", reported).apply();
  }

  public String getOaid() {
    return prefs.getString("oaid", "");
  }

  public void setOaid(String oaid) {
    prefs.edit().putString("oaid", oaid).apply();
  }
}
