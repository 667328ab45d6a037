/*
 * Shows the home screen, hands its ad view to MyAdView, and starts ScannerActivity or
 * RadioActivity from its two click handlers.
 */
package com.solrenix.DFWScanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.solrenix.DFWScannerVersion3.R;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		MyAdView.SetAd((AdView) findViewById(R.id.adView));
	}

	/**
	 * Takes a View so a layout click handler can bind to it by name; the scannerButton reaches it.
	 */
	public void openScanner(View v) {
		startActivity(new Intent(this, ScannerActivity.class));
	}

	public void openRadio(View v) {
		startActivity(new Intent(this, RadioActivity.class));
	}
}
