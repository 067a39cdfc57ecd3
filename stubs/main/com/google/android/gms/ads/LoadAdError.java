// Stand-in for Google Mobile Ads' LoadAdError (play-services-ads is not on the class path): the
// error that the ad stand-in reports for every load.
package com.google.android.gms.ads;

public class LoadAdError {
    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "LoadAdError(" + code + ", " + message + ")";
    }
}
