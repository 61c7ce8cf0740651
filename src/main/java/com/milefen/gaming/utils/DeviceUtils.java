/*
 * Works out one device id per process and caches it in a static field, so once it is set, later
 * calls ignore the context they are given.
 */
package com.milefen.gaming.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device id: ANDROID_ID, or where the device has none, an id made once and kept in prefs.
 */
public class DeviceUtils {
  private static String deviceId;

  public static void init(Application app) {
    // Clears the cache first, so init always recomputes the id from the given application.
    deviceId = null;
    getDeviceId(app);
  }

  public static String getDeviceId(Context context) {
    if (deviceId == null) {
      String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
      // isEmpty covers both a null and an empty ANDROID_ID. The generated id is then stored, so
      // the same one is reused on later launches.
      if (TextUtils.isEmpty(id)) {
        SharedPreferences prefs = context.getSharedPreferences("yoloo_device", Context.MODE_PRIVATE);
        id = prefs.getString("did", null);
        if (id == null) {
          id = UUID.randomUUID().toString();
          prefs.edit().putString("did", id).apply();
        }
      }
      deviceId = id;
    }
    return deviceId;
  }
}
