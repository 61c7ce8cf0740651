/*
 * Stores the application and the app id given to init in static fields, replacing any earlier
 * values.
 */
package com.milefen.gaming;

import android.app.Application;

/**
 * Keeps the application and the WeChat app id for sharing.
 */
public class YolooShare {
  private static Application application;
  private static String wechatAppId;

  public static void init(Application app, String appId) {
    application = app;
    wechatAppId = appId;
  }
}
