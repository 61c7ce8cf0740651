/* Stand-in for the ad network SDK's ad info (not the real SDK): names the placement shown. */
package com.anythink.core.api;

public class ATAdInfo {
    public final String placementId;

    /**
     * This stub holds only a placement id; the real ad info carries network and revenue details.
     */
    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + "}";
    }
}
