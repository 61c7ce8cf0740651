/*
 * Environment values passed to YolooEvents.init, which only writes the value into its start log
 * line.
 */
package com.milefen.gaming;

public enum Environment {
  Production
}
