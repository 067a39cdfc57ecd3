// Stand-in for the ad SDK's (com.nlbn.ads) interstitial callback, which no registry serves: the
// events that the app overrides, each doing nothing by default.
package com.nlbn.ads.callback;

import com.google.android.gms.ads.LoadAdError;

public class AdCallback {
    public void onNextAction() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
