/*
 * Starts MainActivity under Robolectric and checks that its ad view was handed to MyAdView. It
 * also checks that its two buttons start ScannerActivity and RadioActivity.
 */
package com.solrenix.DFWScanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.solrenix.DFWScannerVersion3.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsTheAdAndOpensFeedAndRadio() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertNotNull(MyAdView.getAd());

		activity.findViewById(R.id.scannerButton).performClick();
		assertEquals(ScannerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// getNextStartedActivity removes the intent it returns, so this check sees only the intent
		// started by the radio button.
		activity.findViewById(R.id.radioButton).performClick();
		assertEquals(RadioActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
