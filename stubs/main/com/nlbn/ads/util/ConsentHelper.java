// Stand-in for the ad SDK's (com.nlbn.ads) consent helper, which no registry serves. There is no
// consent form here: consent completes at once, and ads may always be requested (none is served).
package com.nlbn.ads.util;

import android.app.Activity;
import android.content.Context;

public class ConsentHelper {
    private static final ConsentHelper INSTANCE = new ConsentHelper();

    public static ConsentHelper getInstance(Context context) {
        return INSTANCE;
    }

    public boolean canRequestAds() {
        return true;
    }

    public boolean canLoadAndShowAds() {
        return true;
    }

    public void reset() {
    }

    /** Runs onDone at once: there is no form to show. */
    public void obtainConsentAndShow(Activity activity, Runnable onDone) {
        onDone.run();
    }
}
