/* Stand-in for the ad network SDK's native ad content (not the real SDK): its media is a solid green view. */
package com.anythink.nativead.unitgroup.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATSDK;

public class CustomNativeAd {
    private final View media;

    public CustomNativeAd(Context context) {
        media = ATSDK.adArt(context, Color.rgb(0, 150, 80));
    }

    public View getAdMediaView(ViewGroup parent, int width) {
        return media;
    }

    /**
     * This is always true here, while the real value depends on the loaded ad.
     */
    public boolean isNativeExpress() {
        return true;
    }
}
