// Stand-in for the ad SDK (stubs/): callbacks of a native banner request.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
