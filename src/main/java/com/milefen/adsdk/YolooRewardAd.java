/*
 * Wraps one AnyThink rewarded-video ad for a placement. The constructor creates the
 * ATRewardVideoAd, and load, isAdReady, setLocalExtra and show pass straight through to it.
 * setAdListener installs one ATRewardVideoListener that forwards each SDK callback to the app's
 * YolooRewardAdListener. For reward, click and play start it also reports an event through
 * YolooAdSDK.invokeEvent, tagged with the placementId field. Only show writes that field, so
 * events carry the id given to the most recent show call.
 */
package com.milefen.adsdk;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import java.util.Map;

public class YolooRewardAd {
    public ATRewardVideoAd rewardVideoAd;
    /**
     * The constructor does not set this; show sets it, and the listener reads it when it reports
     * events.
     */
    public String placementId;

    public YolooRewardAd(Context context, String placementId) {
        rewardVideoAd = new ATRewardVideoAd(context, placementId);
    }

    public boolean isAdReady() {
        return rewardVideoAd.isAdReady();
    }

    public void load() {
        rewardVideoAd.load();
    }

    /**
     * Each forwarded callback calls the app listener first and reports the event second. Closed,
     * failed, loaded, play-end and play-failed are forwarded with no event.
     */
    public void setAdListener(YolooRewardAdListener listener) {
        rewardVideoAd.setAdListener(new ATRewardVideoListener() {

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                listener.onReward(atAdInfo);
                YolooAdSDK.invokeEvent("onRewardedAdReward", placementId);
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                listener.onRewardedVideoAdPlayClicked(atAdInfo);
                YolooAdSDK.invokeEvent("onRewardedAdClicked", placementId);
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                listener.onRewardedVideoAdPlayStart(atAdInfo);
                // Play start is reported under the impression event name.
                YolooAdSDK.invokeEvent("onRewardedAdImpression", placementId);
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                listener.onRewardedVideoAdClosed(atAdInfo);
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                listener.onRewardedVideoAdFailed(adError);
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                listener.onRewardedVideoAdLoaded();
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                listener.onRewardedVideoAdPlayEnd(atAdInfo);
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                listener.onRewardedVideoAdPlayFailed(adError, atAdInfo);
            }

        });
    }

    public void setLocalExtra(Map<String, Object> map) {
        rewardVideoAd.setLocalExtra(map);
    }

    /**
     * The argument is stored without being compared with the placement the ad was built for. Later
     * reward, click and impression events carry this value.
     */
    public void show(Activity activity, String placementId) {
        this.placementId = placementId;
        rewardVideoAd.show(activity);
    }

}
