/*
 * Stand-in for Umeng's device helper (not the real library): a device id made from ANDROID_ID, or
 * from the build fingerprint on a device without one.
 */
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

public class DeviceConfig {
    public static String getDeviceIdForGeneral(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String source = androidId != null ? androidId : Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(source.getBytes()).toString();
    }
}
