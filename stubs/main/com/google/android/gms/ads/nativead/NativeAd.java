// Stand-in for Google Mobile Ads' NativeAd (the served play-services-ads has no nativead
// package): the type of the ads that the app caches; the ad stand-in never makes one.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
}
