// Stand-in for the ad SDK's (com.nlbn.ads) native-ad callback, which no registry serves: the
// events that the app overrides, each doing nothing by default.
package com.nlbn.ads.callback;

import com.google.android.gms.ads.nativead.NativeAd;

public class NativeCallback {
    public void onNativeAdLoaded(NativeAd nativeAd) {
    }

    public void onAdFailedToLoad() {
    }

    public void onAdImpression() {
    }
}
