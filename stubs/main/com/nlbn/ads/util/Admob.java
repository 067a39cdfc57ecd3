// Stand-in for the ad SDK's (com.nlbn.ads) Admob loader, which no registry serves. No ad is ever
// served: every load reports its failure through the caller's callback, the splash ad goes
// straight on to onNextAction, and full ads are off.
package com.nlbn.ads.util;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.nlbn.ads.banner.BannerPlugin;
import com.nlbn.ads.callback.AdCallback;
import com.nlbn.ads.callback.NativeCallback;

public class Admob {
    private static final Admob INSTANCE = new Admob();
    private static final int ERROR_CODE_NO_FILL = 3;

    public static Admob getInstance() {
        return INSTANCE;
    }

    public boolean isLoadFullAds() {
        return false;
    }

    /** No interstitial is ever shown, so nothing opens after one. */
    public void setOpenActivityAfterShowInterAds(boolean open) {
    }

    public void loadNativeAd(Context context, String adUnitId, NativeCallback callback) {
        callback.onAdFailedToLoad();
    }

    /** There is never an ad to push, so the view stays as it is. */
    public void pushAdsToViewCustom(NativeAd nativeAd, NativeAdView adView) {
    }

    public void loadBannerPlugin(Activity activity, ViewGroup container, ViewGroup bannerView,
                                 BannerPlugin.Config config) {
    }

    public void loadAndShowInter(AppCompatActivity activity, String adUnitId, boolean showLoading,
                                 AdCallback callback) {
        callback.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No ad served: " + adUnitId));
    }

    public void loadSplashInterAds2(Activity activity, String adUnitId, long timeOut,
                                    AdCallback callback) {
        if (callback != null) callback.onNextAction();
    }

    /** A splash ad that failed to show is shown on resume; as none ever loads, nothing is pending. */
    public void onCheckShowSplashWhenFail(Activity activity, AdCallback callback, int delay) {
    }

    public void dismissLoadingDialog() {
    }
}
