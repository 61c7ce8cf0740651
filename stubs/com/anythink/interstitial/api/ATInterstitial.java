/*
 * Stand-in for the ad network SDK's interstitial (not the real SDK; no ad service is reached).
 * A load succeeds after ATSDK.init with a placement id; show plays the ad through its callbacks.
 * The listener is a field so a caller can deliver a viewer's click.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATInterstitial {
    public final String placementId;
    public ATInterstitialListener listener;
    public Map<String, Object> localExtra;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void load() {
        AdError error = ATSDK.loadError(placementId);
        if (error != null) {
            listener.onInterstitialAdLoadFail(error);
            return;
        }
        ready = true;
        listener.onInterstitialAdLoaded();
    }

    /**
     * This stub ignores the activity, shows nothing and fires show, video start, video end and
     * close at once; the real SDK displays the ad and reports close when the viewer shuts it.
     */
    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        listener.onInterstitialAdShow(info);
        listener.onInterstitialAdVideoStart(info);
        listener.onInterstitialAdVideoEnd(info);
        listener.onInterstitialAdClose(info);
    }
}
