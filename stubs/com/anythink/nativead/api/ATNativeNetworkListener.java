/* Stand-in for the ad network SDK's native load listener (not the real SDK). */
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {
    void onNativeAdLoadFail(AdError adError);
    void onNativeAdLoaded();
}
