/* Stand-in for the ad network SDK's banner listener (not the real SDK). */
package com.anythink.banner.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATBannerListener {
    void onBannerLoaded();
    void onBannerFailed(AdError adError);
    void onBannerShow(ATAdInfo atAdInfo);
    void onBannerClicked(ATAdInfo atAdInfo);
    void onBannerClose(ATAdInfo atAdInfo);
}
