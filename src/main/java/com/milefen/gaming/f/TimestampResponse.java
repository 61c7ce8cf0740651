/*
 * Gson fills these fields by name from the heartbeat JSON; a field missing from the reply stays 0
 * or null.
 */
package com.milefen.gaming.f;

import java.util.Map;

/**
 * The server's answer to a heartbeat: its clock in milliseconds and the current config.
 */
public class TimestampResponse {
  private long timestamp;
  private Map<String, Object> config;

  public long getTimestamp() {
    return timestamp;
  }

  public Map<String, Object> getConfig() {
    return config;
  }
}
