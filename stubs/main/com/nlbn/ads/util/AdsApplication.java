// Stand-in for the ad SDK's (com.nlbn.ads) Application base, which no registry serves. No ad is
// served here: the members are the settings that the app hands the SDK, and nothing reads them.
package com.nlbn.ads.util;

import android.app.Application;

import java.util.List;

public abstract class AdsApplication extends Application {

    public abstract boolean buildDebug();

    public abstract boolean enableAdsResume();

    public abstract boolean enableAdjustTracking();

    public abstract String getAdjustToken();

    public abstract String getResumeAdId();

    public abstract String getKeyRemoteIntervalShowInterstitial();

    public abstract void logRevenueAdjustWithCustomEvent(double revenue, String currency);

    public abstract List<String> getListTestDeviceId();
}
