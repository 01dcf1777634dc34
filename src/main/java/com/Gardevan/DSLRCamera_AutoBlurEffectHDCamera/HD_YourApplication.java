/*
 * Initializes the Audience Network ads SDK when the application process starts, before any
 * activity requests an ad.
 */
package com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

public class HD_YourApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Initialize the Audience Network SDK
        AudienceNetworkAds.initialize(this);
    }
}
