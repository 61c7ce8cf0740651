/*
 * Stand-in for the ad network SDK's loaded native ad (not the real SDK). renderAdView puts the
 * renderer's view into the container, prepare reports the impression; the listeners are fields so
 * a caller can deliver a viewer's click or close-button press.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

public class NativeAd {
    private final Context context;
    public final ATAdInfo info;
    public final CustomNativeAd customNativeAd;
    public ATNativeEventListener eventListener;
    public ATNativeDislikeListener dislikeListener;

    public NativeAd(Context context, String placementId) {
        this.context = context;
        this.info = new ATAdInfo(placementId);
        this.customNativeAd = new CustomNativeAd(context);
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer<CustomNativeAd> renderer) {
        View adView = renderer.createView(context, 0);
        renderer.renderAdView(adView, customNativeAd);
        view.removeAllViews();
        view.addView(adView);
    }

    /**
     * This fires onAdImpressed at once and ignores clickViews and layoutParams, so no press on a
     * view becomes a click; the real SDK binds clicks to these views.
     */
    public void prepare(ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        if (eventListener != null) {
            eventListener.onAdImpressed(view, info);
        }
    }

    public void destory() {
        eventListener = null;
        dislikeListener = null;
    }
}
