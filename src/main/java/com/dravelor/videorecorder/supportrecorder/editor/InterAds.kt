/*
 * Process-wide slot that holds one loaded NativeAd in the companion object.
 */
package com.dravelor.videorecorder.supportrecorder.editor

import com.google.android.gms.ads.nativead.NativeAd

class InterAds {
    companion object {
        var nativeAdListVideo: NativeAd? = null
    }
}
