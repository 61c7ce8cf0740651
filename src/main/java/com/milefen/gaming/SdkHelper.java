/*
 * Reports device details once per install and sends one event per app lifecycle step through the
 * EventSender given to init. init must run before getInstance or reportDeviceInfo, because both
 * read the static instance. Resume and stop also stamp the last active time in SdkPrefs before
 * sending their event.
 */
package com.milefen.gaming;

import android.content.Context;
import android.os.Build;

import com.milefen.gaming.i.EventSender;
import com.milefen.gaming.i.SdkPrefs;
import com.milefen.gaming.utils.AppUtils;
import com.milefen.gaming.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the device info, once, and an event for each step of the app's lifecycle.
 */
public class SdkHelper {
  private static SdkHelper instance;
  private final Context context;
  private final EventSender eventSender;

  private SdkHelper(Context context, EventSender eventSender) {
    this.context = context;
    this.eventSender = eventSender;
  }

  /**
   * Each call builds a new instance and replaces the previous one.
   */
  public static void init(Context context, EventSender eventSender) {
    instance = new SdkHelper(context, eventSender);
  }

  public static SdkHelper getInstance() {
    return instance;
  }

  public static boolean isDeviceInfoReported() {
    return SdkPrefs.getInstance().isDeviceInfoReported();
  }

  public static synchronized void reportDeviceInfo() {
    SdkPrefs prefs = SdkPrefs.getInstance();
    // The flag is kept in SdkPrefs, so after the first report this returns at once, on later
    // launches too, for as long as those prefs are kept.
    if (prefs.isDeviceInfoReported()) {
      return;
    }
    Map<String, Object> params = new HashMap<>();
    // DeviceUtils falls back to a kept random id when the device has no ANDROID_ID, and AppUtils
    // returns an empty value when the package has no versionName.
    params.put("did", DeviceUtils.getDeviceId(instance.context));
    params.put("oaid", prefs.getOaid());
    params.put("model", Build.MODEL);
    params.put("os_version", Build.VERSION.RELEASE);
    params.put("app_version", AppUtils.getVersionName(instance.context));
    params.put("channel", GameSDK.getChannel());
    instance.eventSender.send("device_info", params);
    // send only queues the event, so the flag is set as soon as the event is queued; EventSender
    // keeps the event and retries delivery on later flushes.
    prefs.setDeviceInfoReported(true);
  }

  public void onAppEnterForeground() {
    eventSender.send("app_foreground", new HashMap<>());
  }

  public void onAppEnterBackground() {
    eventSender.send("app_background", new HashMap<>());
  }

  public void onAppResumed() {
    SdkPrefs.getInstance().setLastActiveTime(System.currentTimeMillis());
    eventSender.send("app_resumed", new HashMap<>());
  }

  public void onAppStopped() {
    SdkPrefs.getInstance().setLastActiveTime(System.currentTimeMillis());
    eventSender.send("app_stopped", new HashMap<>());
  }

  public void onFirstResume() {
    eventSender.send("first_resume", new HashMap<>());
  }

  public void onActivityDestroyed() {
    eventSender.send("activity_destroyed", new HashMap<>());
  }
}
