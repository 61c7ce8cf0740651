/* Stand-in for the ad network SDK's error (not the real SDK): a code and a description. */
package com.anythink.core.api;

public class AdError {
    public final String code;
    public final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "code[" + code + "] desc[" + desc + "]";
    }
}
