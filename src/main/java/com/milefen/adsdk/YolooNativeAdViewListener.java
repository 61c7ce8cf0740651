/*
 * Lists the callbacks YolooNativeAdView forwards. The view-level ones pass the YolooNativeAdView
 * itself in place of the SDK's view.
 */
package com.milefen.adsdk;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface YolooNativeAdViewListener {
    void onAdClicked(YolooNativeAdView adView, ATAdInfo entity);

    void onAdCloseButtonClick(YolooNativeAdView adView, ATAdInfo entity);

    void onAdImpressed(YolooNativeAdView adView, ATAdInfo entity);

    void onAdVideoEnd(YolooNativeAdView adView);

    void onAdVideoProgress(YolooNativeAdView adView, int progress);

    void onAdVideoStart(YolooNativeAdView adView);

    /**
     * The two load callbacks come from the network listener set up in the constructor and carry no
     * view.
     */
    void onNativeAdLoadFail(AdError adError);

    void onNativeAdLoaded();
}
