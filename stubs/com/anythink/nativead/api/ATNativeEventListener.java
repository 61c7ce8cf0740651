/* Stand-in for the ad network SDK's native event listener (not the real SDK). */
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeEventListener {
    void onAdClicked(ATNativeAdView view, ATAdInfo atAdInfo);
    void onAdImpressed(ATNativeAdView view, ATAdInfo atAdInfo);
    void onAdVideoEnd(ATNativeAdView view);
    void onAdVideoProgress(ATNativeAdView view, int progress);
    void onAdVideoStart(ATNativeAdView view);
}
