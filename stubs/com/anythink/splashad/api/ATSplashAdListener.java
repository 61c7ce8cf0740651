/* Stand-in for the ad network SDK's splash listener (not the real SDK). */
package com.anythink.splashad.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATSplashAdListener {
    void onAdClick(ATAdInfo atAdInfo);
    void onAdDismiss(ATAdInfo atAdInfo);
    void onAdLoaded();
    void onAdShow(ATAdInfo atAdInfo);
    void onAdTick(long tick);
    void onNoAdError(AdError adError);
}
