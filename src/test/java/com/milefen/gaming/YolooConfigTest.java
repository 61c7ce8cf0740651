/*
 * Tests YolooConfig reads of the server's config by dotted paths, the one-time handover of its
 * adapters map to the ad SDK, and the interstitial gate the config controls. Each test sets
 * SdkServer.config before startGame so the first fetch serves it; later changes go straight
 * through SdkPrefs.setConfig.
 */
package com.milefen.gaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.anythink.core.api.ATSDK;
import com.galvarel.common.SdkTestSupport;
import com.galvarel.common.YolooGamingSDKBridge;
import com.milefen.gaming.i.SdkPrefs;
import com.milefen.server.SdkServer;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class YolooConfigTest extends SdkTestSupport {

    @Test
    public void readsTheServersConfigByDottedKeys() {
        // Reading before any config is loaded throws rather than giving the default.
        assertThrows(RuntimeException.class, () -> YolooConfig.getInt("level.max", 0));
        SdkServer.config = Map.of("level", Map.of("max", 3.9, "boss", Map.of("name", "dragon", "on", true)),
                "title", "Galvarel", "count", 5);
        startGame();

        // 3.9 read as an int gives 3, so the fraction is dropped, while getDouble keeps 3.9.
        assertEquals(3, YolooConfig.getInt("level.max", 0));
        assertEquals(3.9, YolooConfig.getDouble("level.max", 0), 0);
        assertEquals(5, YolooConfig.getInt("count", 0));
        assertEquals("dragon", YolooConfig.getString("level.boss.name", ""));
        assertTrue(YolooConfig.getBoolean("level.boss.on", false));
        assertEquals("Galvarel", YolooConfig.getString("title", ""));
        assertEquals("dragon", YolooConfig.getMap("level.boss", null).get("name"));
        // getAll counts only the top-level keys: level, title and count.
        assertEquals(3, YolooConfig.getAll().size());
        // Missing keys and values of another type give the default.
        assertEquals(7, YolooConfig.getInt("level.min", 7));
        assertEquals(7, YolooConfig.getInt("missing.path.key", 7));
        // A number read as a string gives the default rather than "3.9"; no type is converted into
        // another.
        assertEquals("none", YolooConfig.getString("level.max", "none"));
        assertFalse(YolooConfig.getBoolean("title", false));
        assertNull(YolooConfig.getMap("title", null));
    }

    @Test
    public void configUpdateSetsUpAdaptersOnce() {
        SdkServer.config = Map.of("adapters", Map.of("network", "first"));
        startGame();
        assertEquals(Map.of("network", "first"), ATSDK.customMap);

        SdkPrefs.getInstance().setConfig(Map.of("adapters", Map.of("network", "second")));
        // A later config with other adapters leaves the first map in place.
        assertEquals(Map.of("network", "first"), ATSDK.customMap);
    }

    @Test
    public void interstitialGateFollowsTheConfigAndCountsChecks() {
        // Calls within a 60 s interval are refused, and the shop scene is switched off.
        SdkServer.config = Map.of("interstitial", Map.of("interval", 60, "scenes", Map.of("shop", false)));
        startGame();
        YolooGamingSDKBridge bridge = YolooGamingSDKBridge.getInstance();

        assertTrue(bridge.canShowInterstitial("home"));
        assertFalse("within the interval", bridge.canShowInterstitial("home"));
        assertFalse("scene turned off", bridge.canShowInterstitial("shop"));
        List<Map<String, Object>> checks = receivedAll("interstitial_check");
        assertEquals(3, checks.size());
        Map<String, Object> last = checks.stream().filter(c -> "home".equals(c.get("scene")))
                .reduce((a, b) -> b).get();
        assertEquals(false, last.get("result"));
        // At the second home call there had been two checks and one allowed show.
        assertEquals(2.0, last.get("checks"));
        assertEquals(1.0, last.get("allowed"));

        SdkPrefs.getInstance().setConfig(Map.of("interstitial", Map.of("enable", false)));
        // enable false closes the gate; an empty config opens it again, even though a home show
        // had just been allowed.
        assertFalse(GameSDK.canShowInterstitial());
        SdkPrefs.getInstance().setConfig(Map.of());
        assertTrue(GameSDK.canShowInterstitial());
    }
}
