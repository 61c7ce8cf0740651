package com.milefen.gaming;

import android.util.Log;

import com.milefen.gaming.i.SdkPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * <h3>SDK Config</h3>
 *
 * YolooConfig reads values from the locally cached config.
 */
public class YolooConfig {

  /**
   * For "a.b.c" this returns the map at "a.b". A key with no dot returns the root config map. A
   * missing path gives a new empty map, so the caller falls back to its default.
   */
  private static Map resolveParentMap(String key) {
    Map parentMap;

    if (key.contains(".")) {
      String[] parts = key.split("\\.");

      String parentKey = parts[0];
      // Joins every part but the last. For example, "ads.splash.on" gives "ads.splash".
      for (int i = 1; i < parts.length - 1; i++) {
        parentKey += "." + parts[i];
      }

      parentMap = lookupMap(null, parentKey, new HashMap());
    } else {
      parentMap = SdkPrefs.getConfigMap();
    }

    return parentMap;
  }

  @SuppressWarnings("unchecked")
  private static Map lookupMap(Map parentMap, String key, Map defaultValue) {
    if (parentMap == null) {
      parentMap = SdkPrefs.getConfigMap();
    }

    if (key.contains(".")) {
      String[] parts = key.split("\\.", 2);

      if (parts.length > 1) {
        Map subMap = lookupMap(parentMap, parts[0], defaultValue);

        // A null sub-map would be read as the root, so a missing first part gives the default.
        return subMap == null ? defaultValue : lookupMap(subMap, parts[1], defaultValue);
      } else {
        return defaultValue;
      }
    }

    if (parentMap.containsKey(key)) {
      Object value = parentMap.get(key);
      if (value instanceof Map) {
        return (Map)value;
      }
    }

    return defaultValue;
  }

  private static void checkInitialized() {
    if (!GameSDK.isReady()) {
      throw new RuntimeException("Yoloo SDK is not initialized. Please init first.");
    }
  }

  /**
   * Returns the text after the last dot, so "a.b.c" gives "c". An empty key is logged and returned
   * unchanged.
   */
  private static String leafKey(String key) {
    if (key.length() > 0) {
      if (key.contains(".")) {
        String[] parts = key.split("\\.");

        if (parts.length > 1) {
          key = parts[parts.length - 1];
        }
      }
    } else {
      Log.e("YolooSDK", "YolooConfig name can not be empty string");
    }

    return key;
  }

  /**
   * Get all config
   *
   * @return Map
   */
  public static Map<String, Object> getAll() {

    Map<String, Object> m = new HashMap<String, Object>();

    // shallow copy of the cached entries
    Map<String, Object> cached = SdkPrefs.getConfigMap();
    for (Map.Entry<String, Object> entry: cached.entrySet()) {
      // Values are shared with the cache, so nested maps are the cached objects.
      m.put(entry.getKey(), entry.getValue());
    }

    return m;
  }

  /**
   * Get the boolean value of the key.
   *
   * @param key          The key to lookup.
   * @param defaultValue Returned if no value is found, or an error occurs.
   * @return default value if no value is found, or an error occurs.
   */
  public static Boolean getBoolean(String key, boolean defaultValue) {
    // Throws RuntimeException before GameSDK finishes initializing.
    checkInitialized();

    Map parentMap = resolveParentMap(key);
    String lastName = leafKey(key);

    if (parentMap.containsKey(lastName)) {
      Object value = parentMap.get(lastName);
      if (value instanceof Boolean) {
        return (Boolean)value;
      }
    }

    return defaultValue;
  }

  /**
   * Get the double value of the key.
   *
   * @param key          The key to lookup.
   * @param defaultValue Returned if no value is found, or an error occurs.
   * @return default value if no value is found, or an error occurs.
   */
  public static double getDouble(String key, double defaultValue) {
    checkInitialized();

    Map parentMap = resolveParentMap(key);
    String lastName = leafKey(key);

    if (parentMap.containsKey(lastName)) {
      Object value = parentMap.get(lastName);
      // Only Double values match; any other number type returns the default.
      if (value instanceof Double) {
        return (Double)value;
      }
    }

    return defaultValue;
  }

  /**
   * Get the int value of the key.
   *
   * @param key          The key to lookup.
   * @param defaultValue Returned if no value is found, or an error occurs.
   * @return default value if no value is found, or an error occurs.
   */
  public static int getInt(String key, int defaultValue) {
    checkInitialized();

    Map parentMap = resolveParentMap(key);
    String lastName = leafKey(key);

    if (parentMap.containsKey(lastName)) {
      Object value = parentMap.get(lastName);
      // Only Double values are accepted, and they are truncated: 3.9 gives 3. Integer or Long
      // values return the default.
      if (value instanceof Double) {
        return ((Double)value).intValue();
      }
    }

    return defaultValue;
  }

  /**
   * Get the Map value of the key.
   *
   * @param key          The key to lookup.
   * @param defaultValue Returned if no value is found, or an error occurs.
   * @return default value if no value is found, or an error occurs.
   */
  public static Map getMap(String key, Map defaultValue) {
    checkInitialized();

    // Takes the whole dotted path. A non-map value returns defaultValue.
    return lookupMap(null, key, defaultValue);
  }

  /**
   * Get the String value of the key.
   *
   * @param key          The key to lookup.
   * @param defaultValue Returned if no value is found, or an error occurs.
   * @return default value if no value is found, or an error occurs.
   */
  public static String getString(String key, String defaultValue) {
    checkInitialized();

    Map parentMap = resolveParentMap(key);
    String lastName = leafKey(key);

    if (parentMap.containsKey(lastName)) {
      Object value = parentMap.get(lastName);
      if (value instanceof String) {
        return (String)value;
      }
    }

    return defaultValue;
  }

}
