// Stand-in for the Google Mobile Ads SDK's AdView (an ad service, not rebuilt here):
// a plain View that a layout can inflate and that takes an ad request. It shows no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Does nothing in this stub, whereas the SDK's AdView fetches and shows an ad.
	 */
	public void loadAd(AdRequest adRequest) {
	}
}
