/*
 * The app implements this contract to receive rewarded-video callbacks; YolooRewardAd passes each
 * one the ATAdInfo or AdError that the AnyThink listener received.
 */
package com.milefen.adsdk;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface YolooRewardAdListener {

    void onReward(ATAdInfo atAdInfo);

    void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo);

    void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo);

    void onRewardedVideoAdClosed(ATAdInfo atAdInfo);

    void onRewardedVideoAdFailed(AdError adError);

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo);

    void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo);
}
