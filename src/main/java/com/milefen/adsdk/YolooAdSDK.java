/*
 * Gives the rest of the code a static entry point over ATSDK, where every method except
 * invokeEvent forwards its arguments unchanged. invokeEvent reports ad events by name to a
 * separate event class, looked up at run time by reflection.
 */
package com.milefen.adsdk;

import android.content.Context;

import com.anythink.core.api.ATSDK;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;

public class YolooAdSDK {
    /**
     * Resolves the class, then its public method that takes one String, then its public
     * no-argument constructor, and calls the method on a fresh instance. A missing class, method
     * or constructor, or an exception inside the call, is caught and printed, so callers never see
     * a failure.
     */
    public static void invokeEvent(String methodName, String message) {
        try {
            Class<?> yolooEvents = Class.forName("com.milefen.gaming.YolooEvents");
            Method method = yolooEvents.getMethod(methodName, String.class);
            Constructor<?> constructor = yolooEvents.getConstructor();
            Object eventInstance = constructor.newInstance();
            method.invoke(eventInstance, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getSDKVersionName() {
        return ATSDK.getSDKVersionName();
    }

    public static void init(Context context, String appid, String appkey) {
        ATSDK.init(context, appid, appkey);
    }

    public static void initCustomMap(Map<String, Object> map) {
        ATSDK.initCustomMap(map);
    }

    public static void initPlacementCustomMap(String placementId, Map<String, Object> map) {
        ATSDK.initPlacementCustomMap(placementId, map);
    }

    public static void setChannel(String channel) {
        ATSDK.setChannel(channel);
    }

    public static void setNetworkLogDebug(boolean networkLogDebug) {
        ATSDK.setNetworkLogDebug(networkLogDebug);
    }

    public static void setSubChannel(String subChannel) {
        ATSDK.setSubChannel(subChannel);
    }
}
