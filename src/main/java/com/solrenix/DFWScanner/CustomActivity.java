/*
 * Shows one feed post in a window pinned to the top of the screen. onCreate sets the window height
 * from the screen height and density, reads title, content, link and time from the launching
 * intent's extras, and puts time and content into the layout's text views. The title reaches the
 * action bar only in onCreateOptionsMenu, which relies on onCreate having stored it in a field
 * first. The share action later sends the stored link and title, and missing extras leave all four
 * fields null.
 */
package com.solrenix.DFWScanner;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.solrenix.DFWScannerVersion3.R;

public class CustomActivity extends Activity {
	/**
	 * Filled from the extras keyed Title, Content, Link and Time in onCreate; they stay null when
	 * the intent carries no extras, and the menu callbacks read them later.
	 */
	String title, content, link, time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom);
		
		//Get Screen Size
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		// Heights are raw pixels from getSize, so each branch below matches exact screen heights;
		// the two 800-pixel branches differ only by whether the density is the TV bucket, and any
		// unlisted height falls to the 540 dp default.
		DisplayMetrics dm = getResources().getDisplayMetrics();
	
		//Size the window for the screen height and density
		if(height ==800 && dm.densityDpi !=DisplayMetrics.DENSITY_TV){
			 LayoutParams params = this.getWindow().getAttributes();
		        // applyDimension turns dp into pixels by the screen's density factor, so 480 dp
		        // becomes 960 px on a screen with factor 2.0.
		        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		        		480, 
		                this.getResources().getDisplayMetrics());
		        // Gravity TOP keeps the shortened window anchored at the top edge instead of
		        // centred.
		        params.gravity = Gravity.TOP;
		        this.getWindow().setAttributes(params);
		}else if(height ==800 && dm.densityDpi ==DisplayMetrics.DENSITY_TV){
			 LayoutParams params = this.getWindow().getAttributes();
		        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		        		550, 
		                this.getResources().getDisplayMetrics());
		        params.gravity = Gravity.TOP;
		        this.getWindow().setAttributes(params);
		}else if(height == 1232){
			LayoutParams params = this.getWindow().getAttributes();
	        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
	        		1140, 
	                this.getResources().getDisplayMetrics());
	        params.gravity = Gravity.TOP;
	        this.getWindow().setAttributes(params);
		}else if(height ==1216 || height ==1824 ) { 
			LayoutParams params = this.getWindow().getAttributes();
	        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
	        		815, 
	                this.getResources().getDisplayMetrics());
	        params.gravity = Gravity.TOP;
	        this.getWindow().setAttributes(params);
		}else{
			LayoutParams params = this.getWindow().getAttributes();
	        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
	        		540, 
	                this.getResources().getDisplayMetrics());
	        params.gravity = Gravity.TOP;
	        this.getWindow().setAttributes(params);
		}
		// getExtras returns null when the activity is started without any extras, so the reads are
		// guarded.
		Bundle extras = getIntent().getExtras(); 
		if(extras !=null) {
		    title = extras.getString("Title");
		    content = extras.getString("Content");
		    link = extras.getString("Link");
		    time = extras.getString("Time");
		}
		setContentView(R.layout.activity_custom);
		
		TextView v = (TextView) findViewById(R.id.timeofpost);
		v.setText(time);
		
		TextView b = (TextView) findViewById(R.id.body);
		b.setText(content);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.custom, menu);
		
		// The custom action bar layout must be set before findViewById can find titleBar, and
		// title must already hold the value read in onCreate.
		ActionBar ab = getActionBar();
		ab.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		ab.setCustomView(R.layout.action_bar_custom);
	    ab.setCustomView(R.layout.action_bar_custom);
	    TextView titlebar = (TextView) findViewById(R.id.titleBar);
		titlebar.setText(title);
		
		return true;
	}
	public boolean onOptionsItemSelected(MenuItem item) {
		    // Handle action bar item clicks here.
		    switch (item.getItemId()) {
		        case R.id.action_share:
		        	// A plain-text send intent carries the link as its body and the title as its
		        	// subject; the chooser lets the user pick the receiving app each time.
		        	Intent sharingIntent = new Intent(Intent.ACTION_SEND);
	            	sharingIntent.setType("text/plain");
	            	sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, link);
	            	sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
	            	startActivity(Intent.createChooser(sharingIntent,"Share"));
		            return true;
		        default:
		            return super.onOptionsItemSelected(item);
		    }
	}
		
	

}
