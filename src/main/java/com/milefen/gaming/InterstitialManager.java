/*
 * Decides whether an interstitial may show now. Each call reads flags and an interval from the
 * cached config, and the class remembers when it last answered yes.
 */
package com.milefen.gaming;

/**
 * Gates interstitials by the cached config section "interstitial": "enable" (default true),
 * "interval" in seconds since the last allowed check (default 0), and "scenes.&lt;scene&gt;"
 * false to turn one scene off.
 */
class InterstitialManager {
  private long lastAllowedTime = 0;

  public boolean canShow() {
    return canShow(null);
  }

  public synchronized boolean canShow(String scene) {
    if (!YolooConfig.getBoolean("interstitial.enable", true)) {
      return false;
    }
    if (scene != null && !YolooConfig.getBoolean("interstitial.scenes." + scene, true)) {
      return false;
    }
    long now = System.currentTimeMillis();
    // Example: with interval 30 and a yes at 10:00:00, every call before 10:00:30 gets false. With
    // interval 0, every call passes this check.
    if (now - lastAllowedTime < YolooConfig.getInt("interstitial.interval", 0) * 1000L) {
      return false;
    }
    // Only an allowed call starts a new interval; a refusal leaves the clock where it was.
    lastAllowedTime = now;
    return true;
  }
}
