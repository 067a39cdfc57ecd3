// Stand-in for the ad SDK's (com.nlbn.ads) Adjust tracker, which no registry serves. No ad is
// served here, so there is no revenue to log: the call does nothing.
package com.nlbn.ads.util;

public class Adjust {
    private static final Adjust INSTANCE = new Adjust();

    public static Adjust getInstance() {
        return INSTANCE;
    }

    public void logRevenueWithCustomEvent(String eventToken, double revenue, String currency) {
    }
}
