/*
 * Singleton bridge between game code and the game and ad SDKs: it forwards analytics, level and
 * guide events, starts the ad SDK, and loads and shows one interstitial and one rewarded ad.
 * initSDK must store a context first, since both ad objects are built from ctx and showing needs
 * an Activity reached from it. Each ad object and its listener are created on the first load and
 * reused, and closing an ad reloads it. Ad events reach the registered AndroidListener as a
 * category (1002 interstitial, 1003 reward) plus a status, some posted to the looper captured by
 * the last show call.
 */
package com.galvarel.common;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.google.gson.Gson;
import com.milefen.adsdk.YolooAdSDK;
import com.milefen.adsdk.YolooInterstitialAd;
import com.milefen.adsdk.YolooInterstitialAdListener;
import com.milefen.adsdk.YolooRewardAd;
import com.milefen.adsdk.YolooRewardAdListener;
import com.milefen.gaming.GameSDK;
import com.milefen.gaming.YolooEvents;
import com.milefen.gaming.utils.Logger;

import java.util.Map;

public class YolooGamingSDKBridge {

    /**
     * Shared bridge, created on the first getInstance call.
     */
    public static YolooGamingSDKBridge instance;

    public static Logger logger = new Logger("YolooSDK");
    /**
     * Both ad objects are null until their first load call builds them, then reused for every
     * later load and show.
     */
    public YolooInterstitialAd interstitialAd;
    public YolooRewardAd rewardAd;

    /**
     * Placement kept from the first interstitial load and used by every reload, including those
     * started by interstitialIsReady and the close callback.
     */
    public String interstitialPlacementId;
    /**
     * Same role for the rewarded ad, set on the first loadVideoAd call.
     */
    public String rewardPlacementId;

    /**
     * Looper of the thread that last called showInterstitialAd or showVideo; both ad types share
     * it, so posted callbacks go to whichever thread showed most recently.
     */
    public static Looper  callbackLooper;

    /**
     * Context from initSDK, used to build ad objects and to find the Activity that shows them.
     */
    public Context ctx;

    /**
     * Set by onReward while a rewarded ad plays, read and then cleared when that ad closes.
     */
    public boolean rewardGranted;

    /**
     * Receiver of ad callbacks; null until setAndroidListener is called.
     */
    public AndroidListener androidListener;

    /**
     * Creates the bridge on the first call and returns the stored one on later calls.
     */
    public static YolooGamingSDKBridge getInstance() {
        if (instance == null) {
            instance = new YolooGamingSDKBridge();
        }
        return instance;
    }

    /**
     * Switches event logging, Logger output and ad network debug logging on or off together.
     */
    public static void setLogEnabled(boolean enable) {
        YolooEvents.setLoggable(enable);
        Logger.setLoggable(enable);
        YolooAdSDK.setNetworkLogDebug(enable);
    }

    /**
     * Asks the game SDK whether an interstitial may show for this scene; it does not check whether
     * an ad is loaded.
     */
    public boolean canShowInterstitial(String scene) {
        boolean canShow = GameSDK.canShowInterstitial(scene);
        logger.infoLog("canShowInterstitial: " + canShow);
        return canShow;
    }

    /**
     * Unwraps ContextWrapper layers recursively until an Activity is found; returns null when the
     * chain ends first, as with an application context whose base is not an Activity.
     */
    public Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Logs an error and returns null when no listener was set, so each caller checks for null
     * before dispatching.
     */
    public AndroidListener getAndroidListener() {
        if (this.androidListener != null){
            return androidListener;
        }else{
            Log.e("YolooSDK"," please use GalvarelForAndroid.getInstance to get object");
            return null;
        }

    }

    /**
    *自定义事件
    */
    public void event(String event) {
        logger.infoLog("event: " + event);
        YolooEvents.onEvent(event);
    }

    public void eventMap(String eventKey, String jsonStr) {
        logger.infoLog("eventMap: " + eventKey + " jsonStr: " + jsonStr);
        // With Gson's default handling of untyped values, a jsonStr of {"coins":5} gives a map
        // with coins bound to the Double 5.0.
        Map<String, Object> eventMap = new Gson().fromJson(jsonStr, Map.class);
        YolooEvents.onEvent(eventKey, eventMap);
    }

    /**
    *初始化IAA
    */
    public void initSDK(Context context, String appId, String appKey) {
        logger.infoLog("initSDK: adsdk");
        // Returns before storing anything when context is null; ctx must be set before any ad load
        // or show, since those read it.
        if (context == null) {
            logger.errorLog("initSDK: context is null");
            return;
        }
        this.ctx = context;
        YolooAdSDK.init(context, appId, appKey);
    }

    /**
     * Returns readiness as of this call and, when not ready, starts a reload of the stored
     * placement, so a false result can become true on a later call. Needs loadInterstitialAd to
     * have created interstitialAd first.
     */
    public boolean interstitialIsReady() {
        boolean isReady = interstitialAd.isAdReady();
        logger.infoLog("interstitialAdIsReady: " + isReady);
        if (!isReady) {
            loadInterstitialAd(interstitialPlacementId);
        }
        return isReady;
    }

    /**
     * Only the first call builds the ad and keeps its placementId; later calls reload that same
     * ad, so loadInterstitialAd("A") then loadInterstitialAd("B") still loads A.
     */
    public void loadInterstitialAd(String placementId) {
        logger.infoLog("loadInterstitialAd");
        if (interstitialAd == null) {
            interstitialPlacementId = placementId;
            interstitialAd = new YolooInterstitialAd(ctx, placementId);
            logger.infoLog("AddInterstitialAdListener");
            // Statuses sent under 1002: 2 click, 1 close, -1 load failure, 3 loaded, 4 shown, 5
            // video error.
            interstitialAd.setAdListener(new YolooInterstitialAdListener() {
                @Override
                public void onInterstitialAdClicked(ATAdInfo adInfo) {
                    logger.infoLog("onInterstitialAdClicked");
                    if (getAndroidListener() != null) {
                        getAndroidListener().onCallbackAdToUnity(1002, 2,"");
                    }
                }

                @Override
                public void onInterstitialAdClose(ATAdInfo adInfo) {
                    logger.infoLog("onInterstitialAdClose");
                    if (getAndroidListener() != null) {
                        // Close and show are posted to the looper captured in showInterstitialAd,
                        // so the listener gets them on the thread that asked to show; the other
                        // events call the listener directly on whatever thread the ad SDK uses.
                        Handler callbackHandler = new Handler(callbackLooper);
                        callbackHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                getAndroidListener().onCallbackAdToUnity(1002, 1,"");
                            }
                        });
                        
                    }
                    // Reloading right after close gives the next show an ad to play.
                    loadInterstitialAd(interstitialPlacementId);
                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    logger.infoLog("onInterstitialAdLoadFail: " + adError.toString());
                    if (getAndroidListener() != null) {
                        getAndroidListener().onCallbackAdToUnity(1002, -1,"");
                    }
                }

                @Override
                public void onInterstitialAdLoaded() {
                    logger.infoLog("onInterstitialAdLoaded");
                    if (getAndroidListener() != null) {
                        getAndroidListener().onCallbackAdToUnity(1002, 3,"");
                    }
                }

                @Override
                public void onInterstitialAdShow(ATAdInfo adInfo) {
                    logger.infoLog("onInterstitialAdShow");
                    if (getAndroidListener() != null) {
                        Handler callbackHandler = new Handler(callbackLooper);
                        callbackHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                getAndroidListener().onCallbackAdToUnity(1002,4,"");
                            }
                        });
                    }
                }

                // Video start and end are only logged and send no listener callback.
                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo adInfo) {
                    logger.infoLog("onInterstitialAdVideoEnd");
                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                    logger.infoLog("onInterstitialAdVideoError");
                    if (getAndroidListener() != null) {
                        getAndroidListener().onCallbackAdToUnity(1002, 5,"");
                    }
                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo adInfo) {
                    logger.infoLog("onInterstitialAdVideoStart");
                }
            });
        }
        // Runs on every call, whether the ad was just built or reused.
        interstitialAd.load();
    }

    /**
     * Shows only when an Activity is found and interstitialIsReady is true; a not-ready result
     * starts a reload instead and nothing is shown.
     */
    public void showInterstitialAd(String scene) {
        Activity activity = findActivity(ctx);
        if (activity != null) {
            logger.infoLog("showInterstitialAd");
            if (interstitialIsReady()) {
                // Captured just before showing so callbacks posted from the listener come back to
                // this thread.
                callbackLooper = Looper.myLooper();
                interstitialAd.show(activity, scene);
            }
        } else {
            logger.infoLog("showInterstitialAd: activity is null");
        }
    }

    /**
    *当玩家进入关卡时，自动触发OnLevelStart事件
    */
    public void startLevel(String levelName) {
        logger.infoLog("startLevel: " + levelName);
        YolooEvents.onLevelStartOcean(levelName);
    }

    /**
     * Reports the named level as passed; startLevel and failLevel send the start and failure
     * events for the same name.
     */
    public void finishLevel(String levelName) {
        logger.infoLog("finishLevel: " + levelName);
        YolooEvents.onLevelPassedOcean(levelName);
    }

    /**
    *玩家在该关卡失败时，触发LevelFail事件
    */
    public void failLevel(String levelName) {
        logger.infoLog("failLevel: " + levelName);
        YolooEvents.onLevelFailedOcean(levelName);
    }

    /**
    *UpdatePlayerLevel:当游戏用户的等级（或猎影的段位）发生变化时，开发者主动触发此事件
    */
    public void setUserLevel(int level) {
        logger.infoLog("setUserLevel: " + level);
        YolooEvents.onUpdatePlayerLevel(level);
    }

    /**
    *当玩家开始启动游戏时，调用
    */
    public void onEnterLaunchLoading() {
        logger.infoLog("onEnterLaunchLoading");
        YolooEvents.enterLaunchLoading();
    }

    /**
    *当玩家进入游戏主界面，调用
    */
    public void onEnterGame() {
        logger.infoLog("onEnterGame");
        YolooEvents.enterGame();
    }

    /**
    *新手引导步骤，调用
    */
    public void onUserGuideStep(String guideStepName) {
        logger.infoLog("onUserGuideStep"+guideStepName);
        YolooEvents.onUserGuideStep(guideStepName);
    }

    //--------------------------------------- 激励视频接口 --------------------------------------------------------

    public boolean videoIsReady() {
        // Works like interstitialIsReady for the rewarded ad: current readiness, plus a reload of
        // the stored placement when not ready; needs loadVideoAd to have built rewardAd first.
        boolean isReady = rewardAd.isAdReady();
        logger.infoLog("rewardVideoIsAdReady: " + isReady);
        if (!isReady) {
            loadVideoAd(rewardPlacementId);
        }
        return isReady;
    }

    /**
     * Statuses sent under 1003: 1 closed with reward, 0 closed without, -1 load failure, 3 loaded,
     * 2 click, 5 play failure, 4 play start.
     */
    public void loadVideoAd(String placementId) {
        logger.infoLog("loadVideoAd: " + placementId + " ctx: " + ctx);

        // Only the first call builds the ad and keeps its placementId; every call then loads it.
        if (rewardAd == null) {
            rewardPlacementId = placementId;
            logger.infoLog("addRewardVideoListener");
            rewardAd = new YolooRewardAd(ctx, placementId);
            rewardAd.setAdListener(new YolooRewardAdListener() {
                // called when the ad grants its reward
                @Override
                public void onReward(ATAdInfo adInfo) {
                    logger.infoLog("onReward");
                    rewardGranted = true;
                }
                @Override
                public void onRewardedVideoAdClosed(ATAdInfo adInfo) {
                    logger.infoLog("onRewardedVideoAdClosed");
                    // The branch is chosen here, before the flag is reset, because the posted
                    // runnables run later. Example: onReward then close posts status 1, close
                    // alone posts 0; the reset makes the next ad start unrewarded, and the ad is
                    // reloaded.
                    if (rewardGranted) {
                        Handler callbackHandler = new Handler(callbackLooper);
                        callbackHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getAndroidListener() != null) {
                                    getAndroidListener().onCallbackAdToUnity(1003, 1,"");
                                }
                            }
                        });
                    }else{
                        Handler callbackHandler = new Handler(callbackLooper);
                        callbackHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getAndroidListener() != null) {
                                    getAndroidListener().onCallbackAdToUnity(1003, 0,"");
                                }
                            }
                        });
                    }
                    rewardGranted = false;
                    loadVideoAd(rewardPlacementId);
                }
                @Override
                public void onRewardedVideoAdFailed(AdError adError) {
                    logger.infoLog("onRewardedVideoAdFailed" + adError.toString());
                    if (getAndroidListener() != null) {
                        // Load failures pass the error text as the third argument, where
                        // interstitial callbacks pass an empty string.
                        getAndroidListener().onCallbackAdToUnity(1003, -1,adError.toString());
                    }
                }

                @Override
                public void onRewardedVideoAdLoaded() {
                    logger.infoLog("onRewardedVideoAdLoaded");
                    if (getAndroidListener() != null) {
                        getAndroidListener().onCallbackAdToUnity(1003, 3, "");
                    }
                }
                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo adInfo) {
                    logger.infoLog("onRewardedVideoAdPlayClicked");
                    if (getAndroidListener() != null) {
                        getAndroidListener().onCallbackAdToUnity(1003, 2, "");
                    }
                }

                // Play end is only logged; the reward result is sent on close instead.
                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo adInfo) {
                    logger.infoLog("onRewardedVideoAdPlayEnd");
                }

                @Override
                public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo adInfo) {
                    logger.infoLog("onRewardedVideoAdPlayFailed: " + adError.toString());
                    if (getAndroidListener() != null) {
                        Handler callbackHandler = new Handler(callbackLooper);
                        callbackHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                getAndroidListener().onCallbackAdToUnity(1003, 5, adError.toString());
                            }
                        });
                    }
                }

                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {
                    logger.infoLog("onRewardedVideoAdPlayStart");
                    if (getAndroidListener() != null) {
                        Handler callbackHandler = new Handler(callbackLooper);
                        callbackHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                getAndroidListener().onCallbackAdToUnity(1003, 4, "");
                            }
                        });
                    }
                }
            });
        }
        rewardAd.load();
    }

    /**
     * Captures the caller's looper, then shows without checking readiness; when ctx leads to no
     * Activity it only logs.
     */
    public void showVideo(String scene) {
        Activity activity = findActivity(ctx);
        if (activity != null) {
            logger.infoLog("showRewardVideo: " + scene);
            callbackLooper = Looper.myLooper();
            rewardAd.show(activity, scene);
        } else {
            Log.e("YolooSDK", "showVideo: activity is null");
        }
    }
    /**
     * Until this is called, getAndroidListener returns null and every ad callback is skipped.
     */
    public void setAndroidListener(AndroidListener androidListener) {
        this.androidListener = androidListener;
    }
}
