/*
 * Stand-in for the ad network SDK's splash ad (not the real SDK; no ad service is reached).
 * A load succeeds after ATSDK.init with a placement id; show puts a solid orange view in the
 * container and plays the ad to its dismissal. The listener is a field so a caller can deliver a
 * viewer's click.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATSplashAd {
    public final String placementId;
    public ATSplashAdListener listener;
    private boolean ready;

    public ATSplashAd(Activity activity, ViewGroup adContainer, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void loadAd() {
        AdError error = ATSDK.loadError(placementId);
        if (error != null) {
            listener.onNoAdError(error);
            return;
        }
        ready = true;
        listener.onAdLoaded();
    }

    /**
     * The view is added and removed, with a single onAdTick(0), before show returns; the real SDK
     * keeps the ad on screen and ticks through its countdown.
     */
    public void show(Activity activity, ViewGroup container) {
        if (!ready) {
            listener.onNoAdError(new AdError("4001", "no ad is ready"));
            return;
        }
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        View art = ATSDK.adArt(activity, Color.rgb(255, 140, 0));
        container.addView(art);
        listener.onAdShow(info);
        listener.onAdTick(0);
        container.removeView(art);
        listener.onAdDismiss(info);
    }
}
