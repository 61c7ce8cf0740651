/* Stand-in for the ad network SDK's rewarded video listener (not the real SDK). */
package com.anythink.rewardvideo.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATRewardVideoListener {
    void onReward(ATAdInfo atAdInfo);
    void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo);
    void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo);
    void onRewardedVideoAdClosed(ATAdInfo atAdInfo);
    void onRewardedVideoAdFailed(AdError adError);
    void onRewardedVideoAdLoaded();
    void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo);
    void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo);
}
