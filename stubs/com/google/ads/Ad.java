/*
 * Stand-in for the old AdMob SDK (com.google.ads), which no registry serves: ad services are not
 * rebuilt here. Only the members that this app calls; see AdView and InterstitialAd.
 */
package com.google.ads;

public interface Ad {
}
