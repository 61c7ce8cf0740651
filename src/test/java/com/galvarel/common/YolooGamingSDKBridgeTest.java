/*
 * Checks the game-facing bridge end to end: each test starts a game activity, attaches a listener
 * that records every ad callback as an "adType:status:message" string, and initialises the bridge,
 * then calls its event, ad or log methods. The checks cover both the recorded callback strings and
 * the events the local test server received. The ad classes behind the bridge call back at once in
 * the calling thread, so some callbacks appear immediately while others wait until idle runs the
 * caller's looper.
 */
package com.galvarel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YolooGamingSDKBridgeTest extends SdkTestSupport {
    /**
     * JUnit builds a new test object for each test method, so this list starts empty in every test
     * and needs no clearing.
     */
    private final List<String> callbacks = new ArrayList<>();

    private YolooGamingSDKBridge startBridge() {
        Activity activity = startGame();
        YolooGamingSDKBridge bridge = YolooGamingSDKBridge.getInstance();
        // An empty message still leaves its separator, so a bare load result reads "1002:3:" with
        // a trailing colon.
        bridge.setAndroidListener((adType, status, message) -> callbacks.add(adType + ":" + status + ":" + message));
        // The events later carry "galvarel_app_key", not the "app_key" given here, so the key sent
        // to the server does not come from this argument.
        bridge.initSDK(activity, "app_id", "app_key");
        return bridge;
    }

    @Test
    public void eventCallsArriveAtTheServerWithTheirValues() {
        YolooGamingSDKBridge bridge = startBridge();
        bridge.event("open_shop");
        // The integer 30 in the JSON comes back as 30.0, so numbers reach the server as doubles;
        // setUserLevel(4) likewise arrives as 4.0.
        bridge.eventMap("buy", "{\"item\": \"sword\", \"price\": 30}");
        bridge.startLevel("1-1");
        bridge.finishLevel("1-1");
        bridge.failLevel("1-2");
        bridge.setUserLevel(4);
        bridge.onEnterLaunchLoading();
        bridge.onEnterGame();
        bridge.onUserGuideStep("jump");

        assertEquals(Map.of("item", "sword", "price", 30.0), receivedAll("buy").get(0));
        assertEquals(Map.of("level", "1-1"), received("level_start").get(0));
        assertEquals(Map.of("level", "1-1"), received("level_passed").get(0));
        assertEquals(Map.of("level", "1-2"), received("level_failed").get(0));
        assertEquals(Map.of("level", 4.0), received("player_level").get(0));
        assertEquals(Map.of("step", "jump"), received("user_guide_step").get(0));
        assertEquals(1, received("enter_launch_loading").size());
        assertEquals(1, received("enter_game").size());
        // Optional.get throws if no "open_shop" event reached the server, which fails the test.
        Map<String, Object> event = com.milefen.server.SdkServer.events.stream()
                .filter(e -> "open_shop".equals(e.get("name"))).findFirst().get();
        assertEquals("galvarel_app_key", event.get("app_key"));
        assertEquals("galvarel_umeng", event.get("channel"));
        // The device id and user id fields must be present and non-empty on every event, not only
        // the ones with parameters.
        assertFalse(((String) event.get("did")).isEmpty());
        assertFalse(((String) event.get("yluid")).isEmpty());
    }

    @Test
    public void interstitialLoadsShowsClosesOnTheCallersLooperAndReloads() {
        YolooGamingSDKBridge bridge = startBridge();
        bridge.loadInterstitialAd("inter_placement");
        // The load result is recorded without idle because the ad's load calls its listener at
        // once.
        assertEquals(List.of("1002:3:"), callbacks);
        bridge.showInterstitialAd("level_end");
        // The reload after close is reported at once; show and close wait for the caller's looper.
        assertEquals(List.of("1002:3:", "1002:3:"), callbacks);
        idle();
        // The reload's status 3 sits ahead of the show's 4 and the close's 1 even though it
        // happened later, because only show and close go through the caller's looper.
        assertEquals(List.of("1002:3:", "1002:3:", "1002:4:", "1002:1:"), callbacks);
        // Reaches through the bridge to the ad's public listener to deliver a viewer's click; the
        // click status 2 is recorded at index 4 with no idle, so it is not posted.
        bridge.interstitialAd.interstitialAd.listener.onInterstitialAdClicked(new ATAdInfo("inter_placement"));
        assertEquals("1002:2:", callbacks.get(4));
        // Both events carry the scene given to showInterstitialAd ("level_end"), not the placement
        // id used to load.
        assertEquals(Map.of("placement", "level_end"), receivedAll("interstitial_ad_impression").get(0));
        assertEquals(Map.of("placement", "level_end"), received("interstitial_ad_clicked").get(0));
    }

    @Test
    public void interstitialNotReadyShowsNothingAndLoadsAgain() {
        YolooGamingSDKBridge bridge = startBridge();
        bridge.loadInterstitialAd("");
        bridge.showInterstitialAd("level_end");
        idle();
        // An empty placement id makes the load fail with -1; the test expects exactly one more -1
        // after the show and nothing else, so the show itself reports no status.
        assertEquals(List.of("1002:-1:", "1002:-1:"), callbacks);
    }

    @Test
    public void rewardedVideoReportsRewardAndEarlyClose() {
        YolooGamingSDKBridge bridge = startBridge();
        bridge.loadVideoAd("reward_placement");
        assertTrue(bridge.videoIsReady());
        bridge.showVideo("double_coins");
        idle();
        // Rewarded video follows the same trace as the interstitial: load 3, reload after close 3,
        // then show 4 and a rewarded close 1 once the looper runs.
        assertEquals(List.of("1003:3:", "1003:3:", "1003:4:", "1003:1:"), callbacks);

        // A viewer who closes before the reward.
        ATRewardVideoListener ad = bridge.rewardAd.rewardVideoAd.listener;
        // Play start, click and close are delivered without a reward, so the close is recorded as
        // 0 rather than the 1 seen after a reward.
        ad.onRewardedVideoAdPlayStart(new ATAdInfo("reward_placement"));
        ad.onRewardedVideoAdPlayClicked(new ATAdInfo("reward_placement"));
        ad.onRewardedVideoAdClosed(new ATAdInfo("reward_placement"));
        idle();
        // Click 2 and the reload 3 come at once; the play start 4 and the close 0 only after idle,
        // hence this order.
        assertEquals(List.of("1003:2:", "1003:3:", "1003:4:", "1003:0:"), callbacks.subList(4, 8));
        assertEquals(Map.of("placement", "double_coins"), receivedAll("rewarded_ad_reward").get(0));
        // Two impressions: one from showVideo and one from the play start delivered by hand.
        assertEquals(2, received("rewarded_ad_impression").size());
        assertEquals(1, received("rewarded_ad_clicked").size());
    }

    @Test
    public void rewardedVideoLoadAndPlayFailuresCarryTheErrorText() {
        YolooGamingSDKBridge bridge = startBridge();
        bridge.loadVideoAd("");
        // The message is the AdError text, code and description, of the failed load.
        assertEquals("1003:-1:code[2002] desc[placement id is empty]", callbacks.get(0));
        bridge.showVideo("double_coins");
        idle();
        // A show with no ready video is reported as status 5 with the error text, after the looper
        // runs.
        assertEquals("1003:5:code[3001] desc[no ad is ready]", callbacks.get(1));
    }

    @Test
    public void setLogEnabledSwitchesSdkAndAdSdkLoggingTogether() {
        YolooGamingSDKBridge bridge = startBridge();
        // One static switch sets the ad SDK's network log flag and the bridge's own INFO logging
        // under both tags.
        YolooGamingSDKBridge.setLogEnabled(true);
        assertTrue(ATSDK.networkLogDebug);
        bridge.event("logged");
        assertTrue(logged("YolooSDK", "event: logged"));
        assertTrue(logged("YolooEvents", "event: logged {}"));

        YolooGamingSDKBridge.setLogEnabled(false);
        assertFalse(ATSDK.networkLogDebug);
        bridge.event("quiet");
        // The log history is kept for the whole test, so these asserts show that "quiet" was never
        // written under either tag.
        assertFalse(logged("YolooSDK", "event: quiet"));
        assertFalse(logged("YolooEvents", "event: quiet {}"));
    }

    private static boolean logged(String tag, String message) {
        // Only exact message matches at INFO level count; other levels with the same text are
        // ignored.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.type == Log.INFO && l.msg.equals(message));
    }
}
