/*
 * Base class for the SDK tests. Before each test it restarts the local server with empty records
 * and resets the SDK's static singletons to their first-run state. After each test it waits for
 * the sent events to arrive and stops any heartbeat threads. Helpers let tests launch the game,
 * wait on a condition while driving the main looper, and read what the server received.
 */
package com.galvarel.common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.anythink.core.api.ATSDK;
import com.bytedance.hume.readapk.HumeSDK;
import com.milefen.gaming.GameSDK;
import com.milefen.gaming.InterstitialStats;
import com.milefen.gaming.YolooEvents;
import com.milefen.gaming.utils.Logger;
import com.milefen.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * Runs each test against the server stand-in with the SDK's static state as a fresh process has
 * it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestSupport {

    @Before
    public void freshProcess() throws Exception {
        SdkServer.start(SdkServer.DEFAULT_PORT);
        SdkServer.events.clear();
        SdkServer.heartbeats.clear();
        // Replaced with a new map, so any config a previous test filled in is gone.
        SdkServer.config = new HashMap<>();
        ReflectionHelpers.setStaticField(GameSDK.class, "initialized", false);
        // A fresh GameSDK object built by reflection, so nothing from the previous test's instance
        // carries over.
        ReflectionHelpers.setStaticField(GameSDK.class, "instance", ReflectionHelpers.callConstructor(GameSDK.class));
        ReflectionHelpers.setStaticField(GameSDK.class, "timestampListener", null);
        ReflectionHelpers.setStaticField(InterstitialStats.class, "instance", null);
        // Without a sender, YolooEvents drops events, and the drain in the @After method is
        // skipped.
        ReflectionHelpers.setStaticField(YolooEvents.class, "eventSender", null);
        YolooGamingSDKBridge.instance = null;
        ATSDK.initialized = false;
        ATSDK.customMap = null;
        HumeSDK.apkChannel = "";
        Logger.setLoggable(false);
    }

    /** Lets the events the test sent reach the server and stops its heartbeat threads. */
    @After
    public void stopHeartbeats() throws InterruptedException {
        idle();
        // Drains only when the test set up events; otherwise the marker event would be dropped and
        // the wait would time out.
        if (ReflectionHelpers.getStaticField(YolooEvents.class, "eventSender") != null) {
            receivedAll("drained");
        }
        // Heartbeat threads are found by a HeartbeatTask frame in their stack, since no reference
        // to them is kept here. Interrupting a thread makes run return at its next sleep.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().endsWith("HeartbeatTask")) {
                    thread.getKey().interrupt();
                    // Waits up to 10 seconds for each thread to end, so it cannot reach the server
                    // during the next test.
                    thread.getKey().join(10000);
                }
            }
        }
    }

    /** Starts GalvarelActivity as the launcher does and waits for GameSDK's first heartbeat. */
    protected Activity startGame() {
        AtomicBoolean beat = new AtomicBoolean();
        // Registered before the activity is built, so the first heartbeat cannot be missed.
        GameSDK.setTimestampListerner(timestamp -> beat.set(true));
        Activity activity = Robolectric.buildActivity(GalvarelActivity.class).setup().get();
        await(beat::get);
        return activity;
    }

    /**
     * Returns the meta-data bundle held by Robolectric's package manager, so a test can change
     * entries such as YOLOO_SERVER_URL before the SDK reads them.
     */
    protected static Bundle metaData() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData;
    }

    protected static void idle() {
        // Runs every task posted to the paused main looper up to this point.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        // Polls every 20 ms for up to 10 seconds, idling the main looper each time so posted
        // callbacks can make the condition true. The condition is checked once more after the
        // deadline before failing.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** The params of each event of that name the server has received, oldest first. */
    protected static List<Map<String, Object>> received(String name) {
        // Unchecked cast, because the server keeps each event's params as a map.
        return SdkServer.events.stream().filter(e -> name.equals(e.get("name")))
                .map(e -> (Map<String, Object>) e.get("params")).collect(Collectors.toList());
    }

    /** Waits until the server has every event sent before this call, then returns those named. */
    protected static List<Map<String, Object>> receivedAll(String name) {
        // nanoTime makes the marker name unique per call, so a marker from an earlier call cannot
        // satisfy this wait.
        String marker = "marker_" + System.nanoTime();
        YolooEvents.onEvent(marker);
        // Events leave in queue order on one thread, and failed batches go back to the front, so
        // the marker arrives together with or after every event sent before it.
        await(() -> !received(marker).isEmpty());
        return received(name);
    }

    /** A listener that records the name of each callback it gets, followed by its arguments. */
    protected static <T> T recorder(Class<T> type, List<Object> calls) {
        // Records into the caller's list and returns null, so the interface's methods must return
        // void or an object type.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName());
            if (args != null) {
                calls.addAll(List.of(args));
            }
            return null;
        }));
    }
}
