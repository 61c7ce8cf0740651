/*
 * Supplies the native ad renderer that builds one shared item layout and places the ad's media
 * view inside its image area. createView inflates the layout once and reuses it on later calls,
 * detaching it from any earlier parent first. renderAdView then clears the click-view list,
 * empties the media container and attaches the media view only for express ads.
 */
package com.milefen.adsdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.ArrayList;
import java.util.List;

public class NativeDemoRender implements ATNativeAdRenderer<CustomNativeAd> {
    /**
     * Inflated on the first createView call and returned again on every later call.
     */
    public View adItemView;

    /**
     * Cleared at the start of each renderAdView call and handed out by getClickView.
     */
    public List<View> clickViews = new ArrayList<>();

    public NativeDemoRender(Context context) {

    }

    @Override
    public View createView(Context context, int networkType) {
        if (adItemView == null) {
            adItemView = LayoutInflater.from(context).inflate(R.layout.native_ad_item, null);
        }
        // Android refuses to add a view that still has a parent, so the reused layout is detached
        // before it is returned.
        if (adItemView.getParent() != null) {
            ((ViewGroup) adItemView.getParent()).removeView(adItemView);
        }

        return adItemView;
    }

    @Override
    public void renderAdView(View convertView, CustomNativeAd ad) {
        clickViews.clear();

        FrameLayout mediaView = convertView.findViewById(R.id.native_ad_content_image_area);
        // Removes media left from an earlier render, so repeated renders do not stack views in the
        // container.
        mediaView.removeAllViews();

        View videoView = ad.getAdMediaView(mediaView, mediaView.getWidth());
        // Only express ads get the media view added here, and it is detached from any parent first
        // for the same reason as in createView.
        if (ad.isNativeExpress()) {
            if (videoView.getParent() != null) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }
            FrameLayout.LayoutParams videoLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            mediaView.addView(videoView, videoLayoutParams);
        }
    }

    public List<View> getClickView() {
        return clickViews;
    }
}
