/*
 * Wraps one ATInterstitial for a placement id and relays its callbacks to a package listener. On
 * click and show it also reports a named event through YolooAdSDK.invokeEvent. The reported value
 * is the placement label given to show, not the id given to the constructor. Callers set the
 * listener and load, check isAdReady, then show.
 */
package com.milefen.adsdk;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;

import java.util.Map;

public class YolooInterstitialAd {
    public ATInterstitial interstitialAd;

    /**
     * Label set by show and sent with the click and impression events, and null until show is
     * first called.
     */
    public String placement;

    public YolooInterstitialAd(Context context, String placementId) {
        this.interstitialAd = new ATInterstitial(context, placementId);
    }

    public boolean isAdReady() {
        return this.interstitialAd.isAdReady();
    }

    public void load() {
        this.interstitialAd.load();
    }

    /**
     * Every callback calls listener without a null check, so a non-null listener is required.
     */
    public void setAdListener(YolooInterstitialAdListener listener) {
        this.interstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                listener.onInterstitialAdClicked(atAdInfo);
                // The click is relayed to the listener first, then reported under the same event
                // name.
                YolooAdSDK.invokeEvent("onInterstitialAdClicked", placement);
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                listener.onInterstitialAdShow(atAdInfo);
                // The show callback is reported under the event name onInterstitialAdImpression.
                YolooAdSDK.invokeEvent("onInterstitialAdImpression", placement);
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                listener.onInterstitialAdClose(atAdInfo);
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                listener.onInterstitialAdLoadFail(adError);
            }

            @Override
            public void onInterstitialAdLoaded() {
                listener.onInterstitialAdLoaded();
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                listener.onInterstitialAdVideoEnd(atAdInfo);
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                listener.onInterstitialAdVideoError(adError);
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                listener.onInterstitialAdVideoStart(atAdInfo);
            }
        });
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.interstitialAd.setLocalExtra(localExtra);
    }

    public void show(Activity activity, String placement) {
        // Stored before the ad is shown so that the show and click callbacks report this label.
        this.placement = placement;
        this.interstitialAd.show(activity);
    }
}
