// Stand-in for the ad SDK's (com.nlbn.ads) banner settings, which no registry serves: the
// settings that the app fills in before a banner load (no banner is served).
package com.nlbn.ads.banner;

public class BannerPlugin {
    public enum BannerType { Adaptive, CollapsibleBottom }

    public static class Config {
        public String defaultAdUnitId;
        public BannerType defaultBannerType;
        public int defaultRefreshRateSec;
        public int defaultCBFetchIntervalSec;
    }
}
