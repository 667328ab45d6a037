// Stand-in for the Google Mobile Ads SDK's AdRequest (an ad service, not rebuilt here):
// an empty request, made by AdRequest.Builder().build().
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
