/*
 * Adds no members and serves as this package's name for ATBannerListener.
 */
package com.milefen.adsdk;

import com.anythink.banner.api.ATBannerListener;

public interface YolooBannerListener extends ATBannerListener {
}
