/*
 * Extends the AnyThink splash ad and builds its ATSplashAdListener inline in the constructor. That
 * listener goes to the super constructor, so it is fixed when the ad is built. Each of the six
 * callbacks is forwarded unchanged to the app's YolooSplashAdListener.
 */
package com.milefen.adsdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;

public class YolooSplashAd extends ATSplashAd {

    /**
     * adListener may be null. Each callback checks it and then does nothing, so a splash can run
     * with no app callbacks at all.
     */
    public YolooSplashAd(Activity activity, ViewGroup adContainer, String placementId, final YolooSplashAdListener adListener) {
        super(activity, adContainer, placementId, new ATSplashAdListener() {

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                if (adListener != null) {
                    adListener.onAdClick(atAdInfo);
                }
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo) {
                if (adListener != null) {
                    adListener.onAdDismiss(atAdInfo);
                }
            }

            @Override
            public void onAdLoaded() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                if (adListener != null) {
                    adListener.onAdShow(atAdInfo);
                }
            }

            // tick is passed on exactly as the SDK supplied it, with no conversion.
            @Override
            public void onAdTick(long tick) {
                if (adListener != null) {
                    adListener.onAdTick(tick);
                }
            }

            @Override
            public void onNoAdError(AdError adError) {
                if (adListener != null) {
                    adListener.onNoAdError(adError);
                }
            }
        });
    }

}
