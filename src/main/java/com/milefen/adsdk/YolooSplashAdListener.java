/*
 * The app implements this contract for splash events; YolooSplashAd forwards each AnyThink splash
 * callback to the matching method.
 */
package com.milefen.adsdk;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface YolooSplashAdListener {

    void onAdClick(ATAdInfo atAdInfo);

    void onAdDismiss(ATAdInfo atAdInfo);

    void onAdLoaded();

    void onAdShow(ATAdInfo atAdInfo);

    void onAdTick(long tick);

    void onNoAdError(AdError adError);
}
