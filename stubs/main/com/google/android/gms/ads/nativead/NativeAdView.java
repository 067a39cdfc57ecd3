// Stand-in for Google Mobile Ads' NativeAdView (the served play-services-ads has no nativead package):
// a plain FrameLayout, so the ad layouts inflate; no ad is ever shown in it.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
