/*
 * Stand-in for the ad network SDK's rewarded video (not the real SDK; no ad service is reached).
 * A load succeeds after ATSDK.init with a placement id; show plays the video to its reward, and
 * with nothing ready reports a play failure. The listener is a field so a caller can deliver a
 * viewer's click or an early close.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATRewardVideoAd {
    public final String placementId;
    public ATRewardVideoListener listener;
    public Map<String, Object> localExtra;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void load() {
        AdError error = ATSDK.loadError(placementId);
        if (error != null) {
            listener.onRewardedVideoAdFailed(error);
            return;
        }
        ready = true;
        listener.onRewardedVideoAdLoaded();
    }

    /**
     * Every callback runs before show returns, and the activity is ignored and no screen is shown;
     * the real SDK opens its own full-screen player and calls back as the video plays.
     */
    public void show(Activity activity) {
        ATAdInfo info = new ATAdInfo(placementId);
        if (!ready) {
            listener.onRewardedVideoAdPlayFailed(new AdError("3001", "no ad is ready"), info);
            return;
        }
        ready = false;
        listener.onRewardedVideoAdPlayStart(info);
        listener.onRewardedVideoAdPlayEnd(info);
        listener.onReward(info);
        listener.onRewardedVideoAdClosed(info);
    }
}
