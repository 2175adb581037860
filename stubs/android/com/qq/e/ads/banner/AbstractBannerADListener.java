/*
 * Stand-in for the ad SDK's banner listener (the SDK is not served here): the callbacks the app implements.
 */
package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

public abstract class AbstractBannerADListener {
    public abstract void onNoAD(AdError error);

    public abstract void onADReceiv();
}
