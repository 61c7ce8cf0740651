/*
 * Stand-in for the ad network SDK's native ad loader (not the real SDK; no ad service is reached).
 * A request succeeds after ATSDK.init with a placement id and hands one NativeAd to getNativeAd.
 */
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATNative {
    private final Context context;
    private final String placementId;
    private final ATNativeNetworkListener listener;
    public Map<String, Object> localExtra;
    private NativeAd loaded;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    /**
     * Unlike the real SDK, which loads over the network and calls back later, this calls the
     * listener before makeAdRequest returns.
     */
    public void makeAdRequest() {
        AdError error = ATSDK.loadError(placementId);
        if (error != null) {
            listener.onNativeAdLoadFail(error);
            return;
        }
        loaded = new NativeAd(context, placementId);
        listener.onNativeAdLoaded();
    }

    public NativeAd getNativeAd() {
        NativeAd ad = loaded;
        loaded = null;
        return ad;
    }
}
