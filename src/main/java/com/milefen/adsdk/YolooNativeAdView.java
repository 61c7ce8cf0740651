/*
 * Is a native ad view that loads an ad for one placement and then renders itself with it. The
 * constructor creates the ATNative loader with a network listener. loadNativeAd sends the
 * requested size and starts a request, and on success the loaded NativeAd is stored, which makes
 * isAdReady true. showNativeAd then registers event and dislike callbacks that report this view to
 * the listener, renders with a new NativeDemoRender and prepares click handling. destory releases
 * the stored ad.
 */
package com.milefen.adsdk;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;

import java.util.HashMap;

public class YolooNativeAdView extends ATNativeAdView {
    /**
     * Kept so that showNativeAd can build its renderer.
     */
    public Context context;

    public ATNative atNative;

    /**
     * Set when a load succeeds and cleared by destory, and its nullness is what isAdReady reports.
     */
    public NativeAd nativeAd;

    public YolooNativeAdViewListener listener;

    public YolooNativeAdView(Context context, String placementId, YolooNativeAdViewListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.atNative = new ATNative(context, placementId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoadFail(AdError adError) {
                // The listener field is public and may be null, so the load callbacks check it
                // before forwarding.
                if (YolooNativeAdView.this.listener != null) {
                    YolooNativeAdView.this.listener.onNativeAdLoadFail(adError);
                }
            }

            @Override
            public void onNativeAdLoaded() {
                // Stores the loaded ad before notifying the listener, so isAdReady is already true
                // inside onNativeAdLoaded.
                nativeAd = atNative.getNativeAd();
                if (YolooNativeAdView.this.listener != null) {
                    YolooNativeAdView.this.listener.onNativeAdLoaded();
                }
            }
        });
    }

    @Override
    public void destory() {
        if (nativeAd != null) {
            nativeAd.destory();
            // Clearing the field makes isAdReady false and stops a later showNativeAd from using
            // the destroyed ad.
            nativeAd = null;
        }
    }

    public boolean isAdReady() {
        return nativeAd != null;
    }

    /**
     * For example, loadNativeAd(300, 250) sets the local extra to {key_width=300, key_height=250}
     * before the request is made.
     */
    public void loadNativeAd(int width, int height) {
        HashMap<String, Object> localMap = new HashMap<String, Object>();
        localMap.put("key_width", width);
        localMap.put("key_height", height);
        this.atNative.setLocalExtra(localMap);
        this.atNative.makeAdRequest();
    }

    public void showNativeAd() throws Exception {
        // With no listener, the method returns at once and nothing is rendered, even when an ad is
        // loaded.
        if (this.listener == null) {
            return;
        }
        if (this.nativeAd != null) {
            this.nativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                    listener.onAdClicked(YolooNativeAdView.this, atAdInfo);
                }

                @Override
                public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                    listener.onAdImpressed(YolooNativeAdView.this, atAdInfo);
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
                    listener.onAdVideoEnd(YolooNativeAdView.this);
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView atNativeAdView, int progress) {
                    listener.onAdVideoProgress(YolooNativeAdView.this, progress);
                }

                @Override
                public void onAdVideoStart(ATNativeAdView atNativeAdView) {
                    listener.onAdVideoStart(YolooNativeAdView.this);
                }
            });
            this.nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo adInfo) {
                    listener.onAdCloseButtonClick(YolooNativeAdView.this, adInfo);
                }
            });
            // A new renderer on each show, so the inflated layout belongs to this render only.
            final NativeDemoRender demoRender = new NativeDemoRender(context);
            this.nativeAd.renderAdView(this, demoRender);
            // Click handling uses the renderer's click-view list, which renderAdView cleared
            // during the render just before.
            this.nativeAd.prepare(this, demoRender.getClickView(), null);
            this.setVisibility(View.VISIBLE);
        } else {
            // When no ad is loaded, the method only logs, so callers should check isAdReady first.
            Log.e("YolooNativeAdView", "please check adIsReady firstly");
        }
    }
}
