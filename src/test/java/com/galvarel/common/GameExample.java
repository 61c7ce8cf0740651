/*
 * Drives the whole SDK from a test. It starts the local server with an interstitial and adapters
 * config, launches GalvarelActivity and waits for the first heartbeat. It then calls each bridge
 * method and ad view the way a game would, printing every callback. It ends once a
 * rewarded_ad_reward event reaches the server, which shows the rewarded flow ran and events were
 * uploaded.
 */
package com.galvarel.common;

import static com.galvarel.common.SdkTestSupport.await;
import static com.galvarel.common.SdkTestSupport.idle;

import android.app.Activity;
import android.widget.FrameLayout;

import com.milefen.adsdk.YolooBannerListener;
import com.milefen.adsdk.YolooBannerView;
import com.milefen.adsdk.YolooNativeAdView;
import com.milefen.adsdk.YolooNativeAdViewListener;
import com.milefen.adsdk.YolooSplashAd;
import com.milefen.adsdk.YolooSplashAdListener;
import com.milefen.gaming.GameSDK;
import com.milefen.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The program run end to end: the server stand-in, GalvarelActivity under Robolectric, then what a
 * game engine does with the bridge and the ad views. Run with: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void run() throws Exception {
        // The server is started and configured before the activity, because the first heartbeat
        // reply carries this config.
        SdkServer.start(SdkServer.DEFAULT_PORT);
        Map<String, Object> interstitial = new HashMap<>();
        interstitial.put("enable", true);
        interstitial.put("interval", 0);
        SdkServer.config.put("interstitial", interstitial);
        // Reaches the SDK in the heartbeat's config as the adapters object.
        SdkServer.config.put("adapters", Map.of("network", "stand-in"));

        AtomicLong serverTime = new AtomicLong();
        // The wait below treats any value above 0 as proof that a heartbeat came back.
        GameSDK.setTimestampListerner(serverTime::set);
        Activity activity = Robolectric.buildActivity(GalvarelActivity.class).setup().get();
        // onFinished is posted right after the first timestamp, from the same heartbeat.
        await(() -> serverTime.get() > 0);
        System.out.println("GameSDK initialized: " + GameSDK.isInitialized() + ", onFinished after the first heartbeat");
        System.out.println("server timestamp: " + serverTime.get());

        YolooGamingSDKBridge bridge = YolooGamingSDKBridge.getInstance();
        // Set before initSDK, so every ad callback from this point on is printed.
        bridge.setAndroidListener((adType, status, message) ->
                System.out.println("onCallbackAdToUnity(" + adType + ", " + status + ", \"" + message + "\")"));
        YolooGamingSDKBridge.setLogEnabled(true);
        bridge.initSDK(activity, "demo_app_id", "demo_app_key");

        bridge.event("open_shop");
        bridge.eventMap("buy", "{\"item\": \"sword\", \"price\": 30}");
        bridge.onEnterLaunchLoading();
        bridge.onEnterGame();
        bridge.onUserGuideStep("tap_to_jump");
        bridge.startLevel("1-1");
        bridge.finishLevel("1-1");
        bridge.failLevel("1-2");
        bridge.setUserLevel(2);
        System.out.println("canShowInterstitial(level_end): " + bridge.canShowInterstitial("level_end"));

        bridge.loadInterstitialAd("interstitial_placement");
        System.out.println("interstitialIsReady: " + bridge.interstitialIsReady());
        bridge.showInterstitialAd("level_end");
        // Runs the main-looper tasks the show call posted, so its callbacks print before the next
        // step.
        idle();
        bridge.loadVideoAd("reward_placement");
        System.out.println("videoIsReady: " + bridge.videoIsReady());
        bridge.showVideo("double_coins");
        idle();

        YolooBannerView banner = new YolooBannerView(activity);
        banner.setUnitId("banner_placement");
        banner.setBannerAdListener(printing(YolooBannerListener.class, "banner"));
        activity.addContentView(banner, new FrameLayout.LayoutParams(-1, 150));
        banner.loadAd();

        FrameLayout splashContainer = new FrameLayout(activity);
        activity.addContentView(splashContainer, new FrameLayout.LayoutParams(-1, -1));
        YolooSplashAd splash = new YolooSplashAd(activity, splashContainer, "splash_placement",
                printing(YolooSplashAdListener.class, "splash"));
        splash.loadAd();
        splash.show(activity, splashContainer);

        YolooNativeAdView nativeAd = new YolooNativeAdView(activity, "native_placement",
                printing(YolooNativeAdViewListener.class, "native"));
        activity.addContentView(nativeAd, new FrameLayout.LayoutParams(-1, -2));
        nativeAd.loadNativeAd(640, 360);
        // isAdReady is checked right after loading, without idling the looper first, so the ad is
        // shown only if the load has already completed.
        if (nativeAd.isAdReady()) {
            nativeAd.showNativeAd();
        }

        // The reward event is queued and uploaded on another thread, so this polls for up to 10
        // seconds instead of checking once.
        await(() -> SdkServer.events.stream().anyMatch(e -> "rewarded_ad_reward".equals(e.get("name"))));
        System.out.println("events at the server: " + SdkServer.events.size());
        SdkServer.stop();
    }

    /**
     * Builds a dynamic proxy for any listener interface that prints each call and its arguments
     * and returns null. It therefore suits only methods that return void or an object type.
     */
    private static <T> T printing(Class<T> type, String name) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            System.out.println(name + "." + method.getName() + (args == null ? "()" : Arrays.toString(args)));
            return null;
        }));
    }
}
