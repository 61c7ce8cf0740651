/*
 * Stores an OAID in SdkPrefs and then reports that same value to the listener on the main thread.
 */
package com.milefen.gaming.h;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.milefen.gaming.i.SdkPrefs;

/**
 * Fetches the OAID, keeps it in SdkPrefs and calls back on the main thread. The phone maker's OAID
 * service is not on these devices, so the OAID is "".
 */
public class OaidHelper {

  public interface OaidListener {
    void OnGetOaid(String oaid);
  }

  public static void fetchOaid(Context context, OaidListener listener) {
    final String oaid = "";
    SdkPrefs.getInstance().setOaid(oaid);
    // The listener is posted rather than called, so it runs after fetchOaid returns, even when
    // fetchOaid is called on the main thread. By then the value is already stored.
    new Handler(Looper.getMainLooper()).post(() -> listener.OnGetOaid(oaid));
  }
}
