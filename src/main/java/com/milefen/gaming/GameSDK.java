/*
 * Sets up the game SDK once per process, keeping shared state in one eagerly built instance and in
 * static flags. initialize must run on the main thread: it reads keys and flags from the manifest
 * meta-data, then calls the synchronized startInit. startInit checks the UMENG meta-data, picks
 * the channel, builds prefs, the API client, the event sender and the reporters, registers
 * lifecycle tracking and starts a heartbeat thread. Heartbeat results are posted to the main
 * thread before any app listener runs. initialized becomes true only as the last step.
 */
package com.milefen.gaming;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.net.shoot.sharetracesdk.ShareTrace;

import com.bytedance.hume.readapk.HumeSDK;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.milefen.gaming.f.TimestampResponse;
import com.milefen.gaming.g.AdapterConfigManager;
import com.milefen.gaming.h.OaidHelper;
import com.milefen.gaming.i.ApiClient;
import com.milefen.gaming.i.ErrorReporter;
import com.milefen.gaming.i.EventSender;
import com.milefen.gaming.i.HeartbeatTask;
import com.milefen.gaming.i.SdkPrefs;
import com.milefen.gaming.i.SessionTracker;
import com.milefen.gaming.utils.AppUtils;
import com.milefen.gaming.utils.DeviceUtils;
import com.milefen.gaming.utils.Logger;

import java.util.List;

public class GameSDK {
  private static Logger logger = new Logger(GameSDK.class.getSimpleName());
  /**
   * Built eagerly, so instance is never null. Its instance fields stay unset until startInit fills
   * them.
   */
  private static GameSDK instance = new GameSDK();
  private static Context appContext;
  /**
   * Written only by the last statement of startInit, so it stays false if any earlier step returns
   * or throws.
   */
  private static boolean initialized = false;
  /**
   * loggable, debuggable and ignoreHume are read from meta-data in initialize before the key
   * checks run. They stay set even if initialize then stops because a key is missing.
   */
  private static boolean loggable;
  private static boolean debuggable;
  private static boolean ignoreHume;
  private Handler mainHandler;
  private Application application;
  private String appKey;
  private String umengAppKey;
  private String wechatAppId;
  private String channel;
  private boolean useCoin;
  /**
   * Static and read each time a heartbeat succeeds, so the app may set or clear it before or after
   * init.
   */
  private static ServerTimestampListerner timestampListener;
  private HeartbeatTask heartbeatTask;
  private EventSender eventSender;
  private ApiClient apiClient;
  private AdapterConfigManager adapterConfig = new AdapterConfigManager();
  private InterstitialManager interstitialManager = new InterstitialManager();

  /**
   * onFinished is posted to the main thread from onFirstHeartbeatSuccess, not when initialize
   * returns.
   */
  public interface InitializeListener {
    void onFinished();
  }

  public interface ServerTimestampListerner {
    /**
     * this method will be called in MAIN THREAD
     *
     * @param timestamp server timestamp
     */
    void onGetServerTimestamp(long timestamp);
  }


  /**
   * Tracks foreground and background by counting started activities. It tracks sessions by asking
   * ActivityManager, on each pause and stop, whether a process of this package is still in the
   * foreground.
   */
  private static class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private Application mApp;
    /**
     * Starts false, so the very first resume starts a session.
     */
    private boolean mLastStopIsForeground = false;
    private boolean mIsFirstRun = true;
    /**
     * Activities started minus activities stopped; 0 means none is visible.
     */
    private int activityStartCount = 0;
    private boolean isInBack = true;
    private String launchDate;

    ActivityLifecycleCallbacks(Application app) {
      mApp = app;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {

      activityStartCount += 1;
      // Only the change from 0 to 1 while marked as background counts as entering the foreground.
      // A second activity starting over the first only raises the count to 2.
      if (activityStartCount == 1 && isInBack) {
        isInBack = false;
        SdkHelper.getInstance().onAppEnterForeground();
      }
    }

    @Override
    public void onActivityResumed(Activity activity) {
      // A session starts only if the last pause or stop saw the app out of the foreground, so
      // moving between activities of this app does not restart it.
      if (!mLastStopIsForeground) {
        SessionTracker.getInstance().startSession(mApp.getApplicationContext());
        SdkHelper.getInstance().onAppResumed();
      }
      if (mIsFirstRun) {
        SdkHelper.getInstance().onFirstResume();
        mIsFirstRun = false;
      }
    }

    @Override
    public void onActivityPaused(Activity activity) {
      // Recorded on pause as well, so a resume that follows only a pause uses the state seen at
      // that pause.
      mLastStopIsForeground = isAppOnForeground(activity.getApplicationContext());
    }

    @Override
    public void onActivityStopped(Activity activity) {

      activityStartCount -= 1;
      if (activityStartCount == 0) {
        //说明应用已经进入后台
        isInBack = true;
        SdkHelper.getInstance().onAppEnterBackground();
      }

      // Rechecked after the count update. The session ends whenever no package process is in the
      // foreground, whether or not the count reached 0.
      mLastStopIsForeground = isAppOnForeground(activity.getApplicationContext());

      if (!mLastStopIsForeground) {
        SessionTracker.getInstance().endSession();
        SdkHelper.getInstance().onAppStopped();
      }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
      SdkHelper.getInstance().onActivityDestroyed();
    }


    /**
     * Returns true if any running process has foreground importance and a name starting with the
     * package name. A name such as package:remote also matches. A null list gives false, and so
     * does any throwable, which is reported first.
     */
    private boolean isAppOnForeground(Context context) {
      try {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null) {
          return false;
        }

        final String packageName = AppUtils.getPackageName(context);
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
          if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
              && appProcess.processName.startsWith(packageName)) {
            return true;
          }
        }
      } catch (Throwable e) {
        ErrorReporter.report(e, "isAppOnForeground");
      }
      return false;
    }
  }

  /**
   * Init Game SDK
   *
   * @param app Application instance
   */
  public static void initialize(Application app) {
    initialize(app, null);
  }

  /**
   * Init Game SDK
   *
   * @param app      Application instance
   * @param listener 初始化完成回调函数
   */
  public static void initialize(Application app, InitializeListener listener) {

    Log.i("YolooSDK", "start init");
    try {

      // Off the main thread this returns after the first log; nothing is set and the listener is
      // never called.
      if (Looper.getMainLooper() != Looper.myLooper()) {
        Log.e("YolooSDK", String.format("%s can only be initialized on the main thread.", "Yoloo SDK"));
        return;
      }

      // appContext is set before the meta-data checks. isdebugApk and the interstitial stats
      // therefore have a context even if initialization stops below.
      DeviceUtils.init(app);
      appContext = app.getApplicationContext();

      final ApplicationInfo ai = app.getPackageManager().getApplicationInfo(
          app.getPackageName(), PackageManager.GET_META_DATA
      );
      final Bundle metaData = ai.metaData;

      if (metaData == null) {
        Log.e("YolooSDK", "<meta-data> not found in <application> in AndroidManifest.xml");
        return;
      }

      String appKey = metaData.getString("YOLOO_APPKEY");
      String channel = metaData.getString("YOLOO_CHANNEL");
      String umengChannel = metaData.getString("UMENG_CHANNEL");

      debuggable = metaData.getBoolean("YOLOO_DEBUGABLE", false);
      loggable = metaData.getBoolean("YOLOO_LOGGABLE", false);
      // No default is given, so a missing key reads as false.
      ignoreHume = metaData.getBoolean("YOLOO_IGNORE_HUME");

      // A non-empty UMENG_CHANNEL replaces YOLOO_CHANNEL: with YOLOO_CHANNEL a and UMENG_CHANNEL
      // b, the channel is b. startInit may replace it again with the Hume channel.
      if (!TextUtils.isEmpty(umengChannel)) {
        channel = umengChannel;
      }

      if (TextUtils.isEmpty(appKey)) {
        Log.e("YolooSDK", String.format("<meta-data android:name=\"%s\" ... > not found in <application> or value is empty. Please check your AndroidManifest.xml", "YOLOO_APPKEY"));
        return;
      }

      if (TextUtils.isEmpty(channel)) {
        Log.e("YolooSDK", String.format("<meta-data android:name=\"%s\" ... > not found in <application> or value is empty. Please check your AndroidManifest.xml", "YOLOO_CHANNEL"));
        return;
      }

      assert appKey != null;
      assert channel != null;

      initWithKeys(app, appKey, channel, listener);

    } catch (Throwable e) {
      Log.e("YolooSDK", "Fail to initialize Game SDK", e);
      logger.printStackTrace(e);
    }
    // Reached after initWithKeys returns, even if startInit returned early, or after a caught
    // throwable. The early returns above skip it.
    Log.i("YolooSDK", "complete init");
  }

  /**
   * configure share trace
   */
  public static void configShareTrace(Application application) {
    ShareTrace.init(application);
  }

  public static void setTimestampListerner(ServerTimestampListerner listener) {
    timestampListener = listener;
  }

  /**
   * whether game sdk is initialized or not
   */
  public static boolean isInitialized() {
    return initialized;
  }

  /**
   * Package-private twin of isInitialized; YolooConfig calls it before each lookup and throws if
   * it is false.
   */
  static boolean isReady() {
    return initialized;
  }

  public static boolean isUseCoin() {
    return instance.useCoin;
  }

  /**
   * Returns the Application passed to startInit, or null before that.
   */
  public static Context getMainContext() {
    return instance.application;
  }

  public static String getAppKey() {
    return instance.appKey;
  }


  /**
   * Returns instance.channel, which is null until startInit sets it.
   */
  public static String getChannel() {
    if (instance != null) {
      return instance.channel;
    }

    return "";
  }

  public static boolean isLoggable() {
    return loggable;
  }

  public static boolean isDebugable() {
    return debuggable;
  }

  public static void setUseCoin(boolean use) {
    instance.useCoin = use;
  }

  public static boolean canShowInterstitial() {
    return instance.interstitialManager.canShow();
  }

  /**
   * Unlike the no-argument overload, this records the check and the result in InterstitialStats
   * for the scene. recordAllowed is called only when showing is allowed.
   */
  public static boolean canShowInterstitial(String scene) {
    boolean canShow = instance.interstitialManager.canShow(scene);
    InterstitialStats stats = InterstitialStats.getInstance(appContext);
    stats.recordCheck(scene);
    if (canShow) {
      stats.recordAllowed(scene);
    }
    stats.recordResult(canShow, scene);
    return canShow;
  }

  /**
   * If appContext is still null, the exception is caught and false is returned. The result is
   * logged on every call.
   */
  public static boolean isdebugApk() {
    boolean isdebug = false;
    try {
      isdebug = (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    } catch (Exception e) {
      isdebug = false;
    }
    Log.i("YolooSDK", "debug: " + isdebug);
    return isdebug;
  }

  public static void onRequestPermissions(int requestCode, String[] permissions, int[] grantResults) {

    Log.i("YolooSDK", "onRequestPermissions: " + requestCode + " version: " +
        Build.VERSION.SDK_INT);

    // Covers API 26 to 28 only. From API 29 up, the same one-time report comes from the OAID
    // callback in startInit; below 26, neither path reports.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
        Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !SdkHelper.isDeviceInfoReported()) {
      SdkHelper.reportDeviceInfo();
    }
  }

  //--------------------------------------------

  private GameSDK() {
    // hidden constructor
  }

  /**
   * Stores UMENG_APPKEY and WECHAT_APPID in fields, which startInit passes on to YolooEvents,
   * SdkPrefs and YolooShare. UMENG_CHANNEL is only checked for presence here; initialize uses its
   * value. Returns false, with a log, when meta-data is missing, a key is empty or the package is
   * not found.
   */
  private boolean checkMetaData(Application app) {
    try {
      final ApplicationInfo ai =
          app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
      final Bundle metaData = ai.metaData;

      if (metaData == null) {
        Log.e("YolooSDK", "<meta-data> not found in <application> in AndroidManifest.xml");
        return false;
      }

      umengAppKey = metaData.getString("UMENG_APPKEY");
      String umengChannel = metaData.getString("UMENG_CHANNEL");
      wechatAppId = metaData.getString("WECHAT_APPID");

      if (TextUtils.isEmpty(umengAppKey)) {
        Log.e("YolooSDK", String.format("<meta-data android:name=\"%s\" ... > not found in <application> or value is empty. Please check your AndroidManifest.xml", "UMENG_APPKEY"));
        return false;
      }

      if (TextUtils.isEmpty(umengChannel)) {
        Log.e("YolooSDK", String.format("<meta-data android:name=\"%s\" ... > not found in <application> or value is empty. Please check your AndroidManifest.xml", "UMENG_CHANNEL"));
        return false;
      }

    } catch (PackageManager.NameNotFoundException e) {
      Log.e("YolooSDK", "fail to check umeng meta-data", e);
      return false;
    }

    return true;
  }

  private static void initWithKeys(Application app, String appKey, String channel, InitializeListener listener) {
    instance.startInit(app, appKey, channel, listener);
  }

  /**
   * The initialized check runs under the lock, so a second call after success only logs a warning
   * and returns.
   */
  private synchronized void startInit(final Application app, final String appKey, final String channel, final InitializeListener listener) {
    if (initialized) {
      Log.w("YolooSDK", String.format("%s already initialized with APP_KEY '%s'", "Yoloo SDK", appKey));
      return;
    }

    // Failing here returns before mainHandler, application or appKey are set, and initialized
    // stays false, so a later call can try again.
    if (!checkMetaData(app)) {
      Log.e("YolooSDK", "!!!!!!!!!!!!!!!!!!!!!!");
      Log.e("YolooSDK", String.format("%s init failed.", "Yoloo SDK"));
      Log.e("YolooSDK", "!!!!!!!!!!!!!!!!!!!!!!");
      return;
    }

    // Bound to the main looper; the heartbeat callbacks run on the heartbeat thread and use this
    // handler to reach the main thread.
    mainHandler = new Handler(app.getMainLooper());

    this.application = app;
    this.appKey = appKey;
    String humeChannel = HumeSDK.getChannel(app);
    // The Hume channel wins when YOLOO_IGNORE_HUME is false and the Hume channel is non-empty;
    // otherwise the channel from initialize is kept. Example: Hume channel c gives c, while an
    // empty Hume channel or the flag set keeps the passed value.
    if (!ignoreHume) {
      if (humeChannel.length() > 0) {
        this.channel = humeChannel;
      } else {
        this.channel = channel;
      }
    } else {
      this.channel = channel;
    }

    Log.i("YolooSDK", String.format("%s initialize with APP_KEY '%s' '%s'; SDK version is %s",
        "Yoloo SDK", appKey, this.channel, "2.5.8"));

    // SdkPrefs is set up before any getInstance call below; launch time and last-active time are
    // both set to the same current time.
    SdkPrefs.init(application.getApplicationContext());
    SdkPrefs.getInstance().setLaunchTime(System.currentTimeMillis());
    SdkPrefs.getInstance().setLastActiveTime(System.currentTimeMillis());
    SdkPrefs.getInstance().onLaunch();

    // apiClient and eventSender are built before YolooEvents, ErrorReporter, SdkHelper and the
    // heartbeat task, each of which is handed one or both.
    apiClient = new ApiClient(application.getApplicationContext());

    eventSender = new EventSender(apiClient);

    Log.i("YolooSDK", String.format("did: %s, yluid: %s", DeviceUtils.getDeviceId(app), SdkPrefs.getInstance().getYluid()));


    YolooEvents.init(app.getApplicationContext(), umengAppKey, this.channel, Environment.Production,
        eventSender);

    Log.d("Test", "DeviceConfigEx.getDeviceIdForGeneral: " + DeviceConfig.getDeviceIdForGeneral(application));

    SdkPrefs.getInstance().setUmengAppKey(umengAppKey);
    SdkPrefs.getInstance().setAppVersion(AppUtils.getVersionName(appContext));
    SdkPrefs.getInstance().setChannel(this.channel);

    //start get oaid
    OaidHelper.fetchOaid(app, new OaidHelper.OaidListener() {

      @Override
      public void OnGetOaid(String oaid) {
        // The oaid value is not used here; on API 29 and up its arrival triggers the device info
        // report once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          if (!SdkHelper.isDeviceInfoReported()) {
            SdkHelper.reportDeviceInfo();
          }
        }
      }

    });

    // The listener keeps its own flag, so adapterConfig.initialize runs at most once however many
    // local config updates arrive.
    SdkPrefs.setConfigUpdateListener(new SdkPrefs.ConfigUpdateListener() {

      private boolean mAdaptersInitialized = false;

      @Override
      public void onLocalConfigUpdated() {
        initAdapterConfigurations();
      }

      private void initAdapterConfigurations() {
        if (!mAdaptersInitialized) {
          logger.debugLog("initialize adapters");

          try {
            adapterConfig.initialize(app.getApplicationContext());
          } catch (Exception e) {
            Log.e("YolooSDK", "fatal! Fail to init adapters");
          }

          // Set even when initialize threw, so a failed adapter setup is logged once and not
          // retried.
          mAdaptersInitialized = true;
        } else {
          logger.debugLog("adapter config manager already initialized ");
        }
      }

    });

    ErrorReporter.init(app.getApplicationContext(), eventSender);
    SdkHelper.init(app.getApplicationContext(), eventSender);

    // Activities started after this point feed the lifecycle callbacks. Those callbacks call
    // SdkHelper.getInstance(), which SdkHelper.init has just set up.
    app.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks(app));

    heartbeatTask = new HeartbeatTask(app.getApplicationContext(), apiClient, eventSender);
    heartbeatTask.setCallback(new HeartbeatTask.HeartbeatCallback() {

      @Override
      public void onHeartbeatSuccess(final TimestampResponse response) {
        // Posts only if a listener is set at this moment.
        if (timestampListener != null) {
          mainHandler.post(() -> notifyTimestamp(response));
        }
      }

      @Override
      public void onFirstHeartbeatSuccess() {
        if (listener != null) {
          // Posting makes onFinished run on the main thread rather than on the heartbeat thread.
          mainHandler.post(listener::onFinished);
        }
      }

      // The listener is read again on the main thread, as the app may have cleared it since the post.
      private void notifyTimestamp(TimestampResponse response) {
        ServerTimestampListerner current = timestampListener;
        if (current != null) {
          current.onGetServerTimestamp(response.getTimestamp());
        }
      }
    });

    // Runs the heartbeat on its own new thread; its callbacks arrive there and are moved to the
    // main thread by mainHandler.
    new Thread(heartbeatTask).start();

    YolooShare.init(app, wechatAppId);
    // Set last, after YolooShare.init. Any exception before this leaves it false and is caught and
    // logged by initialize.
    initialized = true;
  }


}
