/*
 * Passes the "adapters" entry of the cached config to YolooAdSDK.initCustomMap. When that entry is
 * missing or is not a JSON object, nothing happens.
 */
package com.milefen.gaming.g;

import android.content.Context;

import com.milefen.adsdk.YolooAdSDK;
import com.milefen.gaming.i.SdkPrefs;

import java.util.Map;

/**
 * Hands the cached config's "adapters" map to the ad SDK.
 */
public class AdapterConfigManager {

  @SuppressWarnings("unchecked")
  public void initialize(Context context) {
    Object adapters = SdkPrefs.getConfigMap().get("adapters");
    if (adapters instanceof Map) {
      YolooAdSDK.initCustomMap((Map<String, Object>) adapters);
    }
  }
}
