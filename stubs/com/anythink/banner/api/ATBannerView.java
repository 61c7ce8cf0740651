/*
 * Stand-in for the ad network SDK's banner view (not the real SDK; no ad service is reached).
 * A load succeeds after ATSDK.init with a unit id and shows a solid blue view in the banner. The
 * listener is a field so a caller can deliver a viewer's click or close.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATBannerView extends FrameLayout {
    public String unitId;
    public ATBannerListener listener;
    public Map<String, Object> localExtra;

    public ATBannerView(Context context) {
        super(context);
    }

    public ATBannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    /**
     * In this stub the load reports loaded and shown at once, in the calling thread, with a blue
     * view as its art; the real SDK loads over the network and calls back later.
     */
    public void loadAd() {
        AdError error = ATSDK.loadError(unitId);
        if (error != null) {
            listener.onBannerFailed(error);
            return;
        }
        removeAllViews();
        addView(ATSDK.adArt(getContext(), Color.BLUE));
        listener.onBannerLoaded();
        listener.onBannerShow(new ATAdInfo(unitId));
    }

    public void destroy() {
        removeAllViews();
    }
}
