/*
 * Front door for game analytics. Every public method builds an event name and a small params map
 * and passes them to onEvent, which hands them to the EventSender stored by init. The static
 * methods serve direct calls from the game. The instance methods serve ad callbacks that are
 * looked up by name, so their names and parameter lists must stay as they are.
 */
package com.milefen.gaming;

import android.content.Context;
import android.util.Log;

import com.milefen.gaming.i.EventSender;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's events. Each call is one event through the EventSender; before init an event is only
 * logged. The instance methods are found by name by YolooAdSDK.invokeEvent.
 */
public class YolooEvents {
  private static final String TAG = "YolooEvents";
  private static boolean loggable = false;
  private static EventSender eventSender;

  /**
   * A public no-argument constructor, so the instance methods can be called on a newly created
   * object.
   */
  public YolooEvents() {
  }

  public static void init(Context context, String umengAppKey, String channel, Environment environment,
                          EventSender sender) {
    eventSender = sender;
    // The app key, channel and environment are only written to the log; only the sender is kept.
    Log.i(TAG, String.format("events start: umeng key '%s', channel '%s', %s", umengAppKey, channel, environment));
  }

  public static void setLoggable(boolean enable) {
    loggable = enable;
  }

  public static void onEvent(String name) {
    onEvent(name, new HashMap<>());
  }

  /**
   * With no sender set, the event is dropped rather than queued, so events sent before init never
   * reach the server. EventSender stores params by reference inside the event, so callers should
   * not reuse the map afterwards.
   */
  public static void onEvent(String name, Map<String, Object> params) {
    if (eventSender == null) {
      Log.w(TAG, "not initialized, event dropped: " + name + " " + params);
      return;
    }
    // This switch is separate from Logger's; setLoggable here only controls this per-event log
    // line.
    if (loggable) {
      Log.i(TAG, "event: " + name + " " + params);
    }
    eventSender.send(name, params);
  }

  /**
   * Builds a one-entry mutable map; for example, param("level", "1-1") gives {level=1-1}.
   */
  private static Map<String, Object> param(String key, Object value) {
    Map<String, Object> params = new HashMap<>();
    params.put(key, value);
    return params;
  }

  public static void onLevelStartOcean(String level) {
    onEvent("level_start", param("level", level));
  }

  public static void onLevelPassedOcean(String level) {
    onEvent("level_passed", param("level", level));
  }

  public static void onLevelFailedOcean(String level) {
    onEvent("level_failed", param("level", level));
  }

  /**
   * The level goes into params as an Integer, unlike the String levels in the methods above.
   */
  public static void onUpdatePlayerLevel(int level) {
    onEvent("player_level", param("level", level));
  }

  public static void enterLaunchLoading() {
    onEvent("enter_launch_loading");
  }

  public static void enterGame() {
    onEvent("enter_game");
  }

  public static void onUserGuideStep(String step) {
    onEvent("user_guide_step", param("step", step));
  }

  public void onInterstitialAdClicked(String placement) {
    onEvent("interstitial_ad_clicked", param("placement", placement));
  }

  public void onInterstitialAdImpression(String placement) {
    onEvent("interstitial_ad_impression", param("placement", placement));
  }

  public void onRewardedAdReward(String placement) {
    onEvent("rewarded_ad_reward", param("placement", placement));
  }

  public void onRewardedAdClicked(String placement) {
    onEvent("rewarded_ad_clicked", param("placement", placement));
  }

  public void onRewardedAdImpression(String placement) {
    onEvent("rewarded_ad_impression", param("placement", placement));
  }
}
