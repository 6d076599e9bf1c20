// Stand-in for the AdMob library's AdRequest: no ad service exists here, so a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
