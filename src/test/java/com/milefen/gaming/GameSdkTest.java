/*
 * Tests how GameSDK starts: from GalvarelActivity, which asks for permissions and reads keys and
 * channel from manifest meta-data, or from direct initialize calls that start a heartbeat loop
 * against the local SdkServer. The tests cover once-only start, refusal on bad keys or a wrong
 * thread, channel choice with HumeSDK, when device info is sent on each API level, delivery of the
 * server timestamp on the main thread, and lifecycle and session events. Several tests read
 * private state by reflection or change Build.VERSION.SDK_INT, and must restore what they change.
 */
package com.milefen.gaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Looper;

import com.bytedance.hume.readapk.HumeSDK;
import com.galvarel.common.GalvarelActivity;
import com.galvarel.common.SdkTestSupport;
import com.milefen.server.SdkServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class GameSdkTest extends SdkTestSupport {

    @Test
    public void activityAsksForPermissionsAndStartsSdkFromManifest() {
        Activity activity = startGame();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The same request code 10010 is the one whose answer later sends device info on API 26 to
        // 28.
        assertEquals(10010, request.requestCode);
        assertEquals(List.of(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE),
                List.of(request.requestedPermissions));
        assertTrue(GameSDK.isInitialized());
        Map<String, Object> beat = SdkServer.heartbeats.get(0);
        assertEquals("galvarel_app_key", beat.get("app_key"));
        // UMENG_CHANNEL overrides YOLOO_CHANNEL.
        assertEquals("galvarel_umeng", beat.get("channel"));
    }

    @Test
    public void onFinishedComesAfterTheFirstHeartbeatAndOnlyOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> finished = new ArrayList<>();
        // onFinished is not called during initialize; it arrives later, and the heartbeat list is
        // non-empty by then.
        GameSDK.initialize(app, () -> finished.add("first"));
        assertTrue(finished.isEmpty());
        await(() -> !finished.isEmpty());
        assertFalse(SdkServer.heartbeats.isEmpty());

        // A second call is ignored: no second heartbeat loop, no second onFinished.
        GameSDK.initialize(app, () -> finished.add("second"));
        // The wait gives a second loop, if one had started, time to beat, and idle runs any posted
        // onFinished before the counts are checked.
        Thread.sleep(300);
        idle();
        assertEquals(List.of("first"), finished);
        assertEquals(1, SdkServer.heartbeats.size());
    }

    @Test
    public void initializeIsRefusedOnAMissingKeyOrOffTheMainThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread worker = new Thread(() -> GameSDK.initialize(app));
        worker.start();
        // join makes sure the worker's call has returned before the state is read.
        worker.join();
        assertFalse(GameSDK.isInitialized());

        // Both the UMENG_APPKEY and YOLOO_APPKEY meta-data keys must be non-empty; a refused call
        // leaves the SDK uninitialised, so the next call may try again.
        metaData().putString("UMENG_APPKEY", "");
        GameSDK.initialize(app);
        assertFalse(GameSDK.isInitialized());

        metaData().putString("UMENG_APPKEY", "galvarel_umeng_key");
        metaData().putString("YOLOO_APPKEY", "");
        GameSDK.initialize(app);
        assertFalse(GameSDK.isInitialized());
    }

    @Test
    public void humeChannelReplacesManifestChannelUnlessIgnored() throws Exception {
        HumeSDK.apkChannel = "hume_store";
        GameSDK.initialize(RuntimeEnvironment.getApplication());
        assertEquals("hume_store", GameSDK.getChannel());

        // A second initialize is ignored, as the once-only test shows, so the ignore-Hume half
        // needs the loop stopped and a fresh process before it starts again.
        stopHeartbeats();
        freshProcess();
        HumeSDK.apkChannel = "hume_store";
        // With YOLOO_IGNORE_HUME set, the manifest channel stays even though HumeSDK offers one.
        metaData().putBoolean("YOLOO_IGNORE_HUME", true);
        GameSDK.initialize(RuntimeEnvironment.getApplication());
        assertEquals("galvarel_umeng", GameSDK.getChannel());
    }

    @Test
    public void deviceInfoIsReportedOnceAfterTheOaidFromApi29() {
        Activity activity = startGame();
        // On the default API level device info is sent once at start, before any permission
        // answer.
        assertEquals(1, receivedAll("device_info").size());
        // Forwarding the permission answer must not send a second report.
        activity.onRequestPermissionsResult(10010, new String[0], new int[0]);
        List<Map<String, Object>> reports = receivedAll("device_info");
        assertEquals(1, reports.size());
        assertEquals("", reports.get(0).get("oaid"));
        assertEquals("galvarel_umeng", reports.get(0).get("channel"));
    }

    @Test
    public void deviceInfoIsReportedOnTheForwardedPermissionAnswerOnApi26To28() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field shared by every test in the process, so the finally block puts
        // the real value back.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            Activity activity = startGame();
            assertTrue(receivedAll("device_info").isEmpty());
            // An answer with any request code other than 10010 sends nothing.
            activity.onRequestPermissionsResult(1, new String[0], new int[0]);
            assertTrue(receivedAll("device_info").isEmpty());
            activity.onRequestPermissionsResult(10010, new String[0], new int[0]);
            // A repeated 10010 answer still yields one report.
            activity.onRequestPermissionsResult(10010, new String[0], new int[0]);
            assertEquals(1, receivedAll("device_info").size());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void serverTimestampReachesTheListenerOnTheMainThread() {
        long before = System.currentTimeMillis();
        List<Long> stamps = new ArrayList<>();
        AtomicBoolean onMain = new AtomicBoolean();
        // The listener is set before the activity starts so the first heartbeat's timestamp
        // reaches it.
        GameSDK.setTimestampListerner(timestamp -> {
            stamps.add(timestamp);
            onMain.set(Looper.myLooper() == Looper.getMainLooper());
        });
        Robolectric.buildActivity(GalvarelActivity.class).setup();
        await(() -> !stamps.isEmpty());
        assertTrue(onMain.get());
        // The stamp must lie between the test's start and now in milliseconds, which holds because
        // the test server runs on the same clock.
        assertTrue(stamps.get(0) >= before && stamps.get(0) <= System.currentTimeMillis());
    }

    @Test
    public void timestampListenerClearedBeforeThePostRunsIsSkipped() throws Exception {
        // This listener fails the test if it is ever called.
        GameSDK.setTimestampListerner(timestamp -> {
            throw new AssertionError("cleared listener was called");
        });
        GameSDK.initialize(RuntimeEnvironment.getApplication());
        // firstBeatDone is set after the timestamp is posted; the main looper is not run until then.
        Object task = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(GameSDK.class, "instance"), "heartbeatTask");
        long deadline = System.currentTimeMillis() + 10000;
        while (!(boolean) ReflectionHelpers.getField(task, "firstBeatDone") && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue((boolean) ReflectionHelpers.getField(task, "firstBeatDone"));
        // Clearing the listener after the post but before idle runs the main looper shows that the
        // posted task reads the listener when it runs, not when it was posted.
        GameSDK.setTimestampListerner(null);
        idle();
    }

    @Test
    public void backgroundAndReturnSendLifecycleAndSessionEvents() {
        ActivityController<GalvarelActivity> controller = Robolectric.buildActivity(GalvarelActivity.class).setup();
        ActivityManager activityManager = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals(1, receivedAll("app_foreground").size());
        assertEquals(1, received("session_start").size());
        // One setup sends one foreground event, one session start and one first resume.
        assertEquals(1, received("first_resume").size());

        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = RuntimeEnvironment.getApplication().getPackageName();
        // The stop counts as going to the background only when the process list shows this package
        // at cached importance, so the shadow ActivityManager is given that list before the stop.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(activityManager).setProcesses(List.of(process));
        controller.pause().stop();
        assertEquals(1, receivedAll("app_background").size());
        assertEquals(1, received("app_stopped").size());
        List<Map<String, Object>> ends = received("session_end");
        assertEquals(1, ends.size());
        // The session length is read through Number, since only its value, zero or more, is
        // checked.
        assertTrue(((Number) ends.get(0).get("length")).longValue() >= 0);

        // The importance is set back to foreground before the restart so the resume counts as a
        // return.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        controller.restart().resume();
        assertEquals(2, receivedAll("app_foreground").size());
        assertEquals(2, received("session_start").size());
        // The restart adds a foreground event and a session start, but first_resume stays at one.
        assertEquals(1, received("first_resume").size());
    }
}
