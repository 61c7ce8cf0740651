/*
 * Callback interface through which the game engine receives each ad event as a type, status and
 * message.
 */
package com.galvarel.common;

/**
 * Implemented by the game engine and handed to YolooGamingSDKBridge.setAndroidListener; every ad
 * event comes back through it.
 */
public interface AndroidListener {
    void onCallbackAdToUnity(int adType, int status, String message);
}
