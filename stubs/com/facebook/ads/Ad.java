// Stand-in for the ad SDK (stubs/): an ad request, as the listeners receive it.
package com.facebook.ads;

public interface Ad {
}
