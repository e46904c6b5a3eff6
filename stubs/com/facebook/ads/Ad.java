// Stand-in for the Audience Network SDK's Ad: the type of every ad object (banner, interstitial,
// native) that listeners are handed; no one calls anything on it here.
package com.facebook.ads;

public interface Ad {
}
