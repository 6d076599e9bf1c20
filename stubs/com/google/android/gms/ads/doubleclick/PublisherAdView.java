// Stand-in for the AdMob library's PublisherAdView: only the type of the game's banner field.
package com.google.android.gms.ads.doubleclick;

/**
 * An empty class here, unlike AdMob's PublisherAdView, a ViewGroup.
 */
public class PublisherAdView {
}
