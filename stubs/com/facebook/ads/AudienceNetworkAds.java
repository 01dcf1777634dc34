// Stand-in for the ad SDK (stubs/): there is no ad server here, so nothing needs setting up.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
