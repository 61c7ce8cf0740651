/*
 * Wraps ATBannerView, and each override only calls the superclass, so behaviour matches the base
 * view exactly.
 */
package com.milefen.adsdk;

import android.content.Context;
import android.util.AttributeSet;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;

import java.util.Map;

public class YolooBannerView extends ATBannerView {
    public YolooBannerView(Context context) {
        super(context);
    }

    /**
     * Android layout inflation uses this constructor when the view is declared in XML.
     */
    public YolooBannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void loadAd() {
        super.loadAd();
    }

    @Override
    public void setBannerAdListener(ATBannerListener listener) {
        super.setBannerAdListener(listener);
    }

    @Override
    public void setLocalExtra(Map<String, Object> localExtra) {
        super.setLocalExtra(localExtra);
    }

    @Override
    public void setUnitId(String unitId) {
        super.setUnitId(unitId);
    }
}
