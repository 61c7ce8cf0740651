/*
 * Tests the banner, splash and native ad views against ad classes that answer at once in the
 * calling thread. Each listener is a recorder from the support class that writes into calls; the
 * asserts show it records each method's name followed by its arguments. A test either starts the
 * ad SDK through YolooAdSDK.init first or leaves it out to see loads fail.
 */
package com.milefen.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.NativeAd;
import com.galvarel.common.GalvarelActivity;
import com.galvarel.common.SdkTestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class AdViewsTest extends SdkTestSupport {
    private final List<Object> calls = new ArrayList<>();

    private Activity adReadyActivity() {
        // The activity is built and set up before init so the ad SDK receives a live activity.
        Activity activity = Robolectric.buildActivity(GalvarelActivity.class).setup().get();
        YolooAdSDK.init(activity, "app_id", "app_key");
        return activity;
    }

    @Test
    public void bannerFromXmlLoadsAndShowsItsArt() {
        Activity activity = adReadyActivity();
        // An empty attribute set gives no unit id, so the first load fails with the
        // empty-placement error.
        YolooBannerView banner = new YolooBannerView(activity, Robolectric.buildAttributeSet().build());
        banner.setBannerAdListener(recorder(YolooBannerListener.class, calls));
        banner.loadAd();
        assertEquals("onBannerFailed", calls.get(0));

        calls.clear();
        banner.setUnitId("banner_placement");
        banner.loadAd();
        assertEquals(List.of("onBannerLoaded", "onBannerShow"), calls.subList(0, 2));
        // The one child is the ad's art; destroy removes it, leaving the banner empty.
        assertEquals(1, banner.getChildCount());
        banner.destroy();
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void splashLoadsShowsAndDismisses() {
        Activity activity = Robolectric.buildActivity(GalvarelActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The splash is made before YolooAdSDK.init, so its first load reports onNoAdError.
        YolooSplashAd splash = new YolooSplashAd(activity, container, "splash_placement",
                recorder(YolooSplashAdListener.class, calls));
        splash.loadAd();
        assertEquals("onNoAdError", calls.get(0));

        calls.clear();
        YolooAdSDK.init(activity, "app_id", "app_key");
        splash.loadAd();
        splash.show(activity, container);
        assertEquals(List.of("onAdLoaded", "onAdShow"), calls.subList(0, 2));
        // The dismiss is second to last; the call after it is not checked.
        assertEquals("onAdDismiss", calls.get(calls.size() - 2));
    }

    @Test
    public void nativeAdRendersItsLayoutAndReportsImpressionClickAndClose() throws Exception {
        Activity activity = adReadyActivity();
        YolooNativeAdView view = new YolooNativeAdView(activity, "native_placement",
                recorder(YolooNativeAdViewListener.class, calls));
        view.loadNativeAd(640, 360);
        assertEquals(List.of("onNativeAdLoaded"), calls);
        // The width is stored as an Integer, since assertEquals compares the boxed 640 with the
        // map's value.
        assertEquals(640, view.atNative.localExtra.get("key_width"));
        assertTrue(view.isAdReady());

        // The ad object is kept so the test can later fire its click and close listeners.
        NativeAd ad = view.nativeAd;
        view.showNativeAd();
        // The layout's image area holds exactly one child once the ad is shown.
        ViewGroup imageArea = view.findViewById(R.id.native_ad_content_image_area);
        assertEquals(1, imageArea.getChildCount());
        // Index 3 follows the impression and is not checked; the click and close start at index 4.
        assertEquals(List.of("onAdImpressed", view), calls.subList(1, 3));
        ATAdInfo info = new ATAdInfo("native_placement");
        // The listeners get a null view; the recorder then shows the wrapper view passed on in its
        // place with the same ad info.
        ad.eventListener.onAdClicked(null, info);
        ad.dislikeListener.onAdCloseButtonClick(null, info);
        assertEquals(List.of("onAdClicked", view, info, "onAdCloseButtonClick", view, info), calls.subList(4, 10));

        // destory, spelled as it stands, clears the ready state.
        view.destory();
        assertFalse(view.isAdReady());
    }

    @Test
    public void nativeAdLoadFailsBeforeTheAdSdkStarts() throws Exception {
        Activity activity = Robolectric.buildActivity(GalvarelActivity.class).setup().get();
        YolooNativeAdView view = new YolooNativeAdView(activity, "native_placement",
                recorder(YolooNativeAdViewListener.class, calls));
        view.loadNativeAd(640, 360);
        assertEquals("onNativeAdLoadFail", calls.get(0));
        assertFalse(view.isAdReady());
        view.showNativeAd();
        // Showing with no loaded ad adds no child to the view.
        assertEquals(0, view.getChildCount());
    }
}
