/*
 * Builds a fresh ad request on each SetAd call, loads it into the given view, and keeps the latest
 * for getAd.
 */
package com.solrenix.DFWScanner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MyAdView {
	static AdRequest adRequest;
	
	public static void SetAd(AdView adView){
		 adRequest = new AdRequest.Builder().build();
		 adView.loadAd(adRequest);
	 }
	
	public static AdRequest getAd(){
		return adRequest;
	}
}
