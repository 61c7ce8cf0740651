/*
 * Lists the interstitial callbacks that YolooInterstitialAd relays one-for-one from
 * ATInterstitialListener, with the same names and arguments.
 */
package com.milefen.adsdk;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface YolooInterstitialAdListener {
    void onInterstitialAdClicked(ATAdInfo atAdInfo);
    void onInterstitialAdShow(ATAdInfo atAdInfo);
    void onInterstitialAdClose(ATAdInfo atAdInfo);
    void onInterstitialAdLoadFail(AdError adError);
    void onInterstitialAdLoaded();
    void onInterstitialAdVideoEnd(ATAdInfo atAdInfo);
    void onInterstitialAdVideoError(AdError adError);
    void onInterstitialAdVideoStart(ATAdInfo atAdInfo);
}
