/*
 * Stand-in for ByteDance's Hume channel reader (not the real library). The channel is the one
 * written into the installed APK; these APKs carry none, so it is "" unless a test sets one.
 */
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String apkChannel = "";

    public static String getChannel(Context context) {
        return apkChannel;
    }
}
