/* Stand-in for the ad network SDK's interstitial listener (not the real SDK). */
package com.anythink.interstitial.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATInterstitialListener {
    void onInterstitialAdClicked(ATAdInfo atAdInfo);
    void onInterstitialAdShow(ATAdInfo atAdInfo);
    void onInterstitialAdClose(ATAdInfo atAdInfo);
    void onInterstitialAdLoadFail(AdError adError);
    void onInterstitialAdLoaded();
    void onInterstitialAdVideoEnd(ATAdInfo atAdInfo);
    void onInterstitialAdVideoError(AdError adError);
    void onInterstitialAdVideoStart(ATAdInfo atAdInfo);
}
