/*
 * Stand-in for the ad network SDK's entry point (not the real SDK; the ad service is not rebuilt
 * here). It keeps what it is given; loadError and adArt serve the other stand-in ads.
 */
package com.anythink.core.api;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class ATSDK {
    public static boolean initialized;
    public static boolean networkLogDebug;
    public static String channel;
    public static String subChannel;
    public static Map<String, Object> customMap;
    public static final Map<String, Map<String, Object>> placementCustomMaps = new HashMap<>();

    /**
     * This stub ignores the context, app id and key and only sets a flag; the real SDK uses them
     * to start its ad service.
     */
    public static void init(Context context, String appId, String appKey) {
        initialized = true;
    }

    /**
     * A fixed string here, unlike the real SDK, which reports its own version name.
     */
    public static String getSDKVersionName() {
        return "stand-in";
    }

    public static void initCustomMap(Map<String, Object> map) {
        customMap = map;
    }

    public static void initPlacementCustomMap(String placementId, Map<String, Object> map) {
        placementCustomMaps.put(placementId, map);
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    public static void setSubChannel(String value) {
        subChannel = value;
    }

    /** The error a load gets before init or with an empty placement id, else null. */
    public static AdError loadError(String placementId) {
        if (!initialized) {
            return new AdError("2001", "ATSDK.init has not been called");
        }
        if (TextUtils.isEmpty(placementId)) {
            return new AdError("2002", "placement id is empty");
        }
        return null;
    }

    /** Ad art: a plain solid-colour view. */
    public static View adArt(Context context, int color) {
        View art = new View(context);
        art.setBackgroundColor(color);
        art.setMinimumHeight(100);
        return art;
    }
}
