/*
 * Stand-in for the ad SDK's banner sizes (the SDK is not served here).
 */
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
