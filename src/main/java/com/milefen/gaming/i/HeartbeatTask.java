/*
 * Runnable for a dedicated thread. In a loop it posts device and install details to the server,
 * stores the config the server returns and notifies a callback. The callback should be set before
 * the thread starts. The loop ends at the next sleep after the thread is interrupted.
 */
package com.milefen.gaming.i;

import android.content.Context;

import com.milefen.gaming.GameSDK;
import com.milefen.gaming.f.TimestampResponse;
import com.milefen.gaming.utils.DeviceUtils;
import com.milefen.gaming.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Beats at once and then every 60 seconds. Each success stores the server's config, calls back and
 * flushes the queued events; a failure is logged and the next beat tries again.
 */
public class HeartbeatTask implements Runnable {
  private static final long INTERVAL_MS = 60 * 1000;
  private static final Logger logger = new Logger("HeartbeatTask");
  private final Context context;
  private final ApiClient apiClient;
  private final EventSender eventSender;
  /**
   * Plain field read on the heartbeat thread, so set it before that thread starts.
   */
  private HeartbeatCallback callback;
  private boolean firstBeatDone = false;

  public interface HeartbeatCallback {
    void onHeartbeatSuccess(TimestampResponse response);

    void onFirstHeartbeatSuccess();
  }

  public HeartbeatTask(Context context, ApiClient apiClient, EventSender eventSender) {
    this.context = context;
    this.apiClient = apiClient;
    this.eventSender = eventSender;
  }

  public void setCallback(HeartbeatCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    while (true) {
      beat();
      try {
        // The 60-second wait starts when a beat ends, so beats are 60 seconds plus the request
        // time apart. An interrupt during the sleep ends run.
        Thread.sleep(INTERVAL_MS);
      } catch (InterruptedException e) {
        return;
      }
    }
  }

  private void beat() {
    SdkPrefs prefs = SdkPrefs.getInstance();
    Map<String, Object> body = new HashMap<>();
    body.put("did", DeviceUtils.getDeviceId(context));
    body.put("yluid", prefs.getYluid());
    body.put("app_key", GameSDK.getAppKey());
    body.put("channel", GameSDK.getChannel());
    body.put("app_version", prefs.getAppVersion());
    body.put("launch_count", prefs.getLaunchCount());
    body.put("oaid", prefs.getOaid());
    try {
      TimestampResponse response = apiClient.heartbeat(body);
      // The config is stored, which fires SdkPrefs' listener, before the callback runs, so the
      // callback already sees the new config.
      prefs.setConfig(response.getConfig());
      if (callback != null) {
        callback.onHeartbeatSuccess(response);
        // The flag only changes when a callback exists, so a callback set after some beats still
        // gets onFirstHeartbeatSuccess exactly once.
        if (!firstBeatDone) {
          firstBeatDone = true;
          callback.onFirstHeartbeatSuccess();
        }
      }
      // Flushes only after a successful beat, so events kept back while the server was unreachable
      // go out here.
      eventSender.flush();
    } catch (Exception e) {
      logger.errorLog("heartbeat failed, next try in 60 s: " + e);
    }
  }
}
