// Stand-in for the Tappx ad library's banner controls: there is no banner to pause, resume or destroy here.
package com.tappx;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class TAPPXAdBanner {
	public static void Pause(PublisherAdView banner) {
	}

	public static void Resume(PublisherAdView banner) {
	}

	public static void Destroy(PublisherAdView banner) {
	}
}
