/*
 * Tests RadioActivity against StandInServer's station list; the server starts before each test and
 * stops after it. The station load runs as an AsyncTask on a paused executor, so nothing loads
 * until loadStations runs the queued work and idles the main looper to deliver the result. The
 * tests cover the sectioned list and a station click, the dialog's two buttons, its checkbox, and
 * the list when the server is down.
 */
package com.solrenix.DFWScanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.solrenix.DFWScannerVersion3.R;

import example.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RadioStationsTest {
	//Runs the station list's load when a test says
	private PausedExecutorService background = new PausedExecutorService();

	@Before
	public void startStations() throws Exception {
		StandInServer.start();
		// Set before any test starts RadioActivity, so the activity's load waits in background.
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@After
	public void stopStations() {
		StandInServer.stop();
	}

	private static AlertDialog startRadio() {
		Robolectric.setupActivity(RadioActivity.class);
		// Returns the most recent dialog shown anywhere, which is still the earlier one if this
		// start shows none; the dialog test depends on this.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private RadioActivity loadStations(RadioActivity radio) {
		// The queued work must run first; idling the main looper afterwards delivers its result to
		// the activity.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		return radio;
	}

	private static Intent press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Null when the click started nothing; the negative-button presses ignore the result.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test(timeout = 10000)
	public void listsEachSectionUnderItsHeaderAndOpensAStation() {
		RadioActivity radio = Robolectric.setupActivity(RadioActivity.class);
		//The screen is up while the list loads
		assertNull(radio.getListAdapter());
		ListAdapter list = loadStations(radio).getListAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			rows.add((String) list.getItem(i));
		}
		// The first four rows appear even without the server, as the last test shows; from index 4
		// on come each header and its stations from stubs/stations.tsv, in file order.
		assertEquals(Arrays.asList("Free Radio Streaming Apps", "Serve Stream", "XMTV Player", "Just Playlists",
				"Dallas", "Dallas Police Dispatch", "Dallas Fire-Rescue",
				"Tarrant County", "Fort Worth Police", "Arlington Fire"), rows);
		//A header row can't be clicked: it has no url
		assertFalse(list.isEnabled(0));
		// Position 7 is the Tarrant County header, and 8 is its first station, Fort Worth Police.
		assertFalse(list.isEnabled(7));
		assertTrue(list.isEnabled(8));

		// Clicking a station starts a view intent for that station's url.
		shadowOf(radio.getListView()).performItemClick(8);
		Intent stream = shadowOf(radio).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, stream.getAction());
		assertEquals("http://stations.example/streams/fort-worth-police.mp3", stream.getDataString());
	}

	@Test
	public void dialogShowsUntilOkWithTheBoxTicked() {
		AlertDialog dialog = startRadio();
		assertTrue(dialog.isShowing());
		Intent install = press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertTrue(install.getDataString().startsWith("https://play.google.com/store/apps/details?id=net.sourceforge.servestream"));

		AlertDialog unticked = startRadio();
		// A different object means a new dialog appeared on this start, since the box was left
		// unticked.
		assertNotSame(dialog, unticked);
		press(unticked, AlertDialog.BUTTON_NEGATIVE);

		AlertDialog ticked = startRadio();
		assertNotSame(unticked, ticked);
		((CheckBox) ticked.findViewById(R.id.checkbox)).setChecked(true);
		press(ticked, AlertDialog.BUTTON_NEGATIVE);
		// The same object means this start showed no new dialog after the box was ticked and the
		// dialog dismissed.
		assertSame(ticked, startRadio());
	}

	@Test
	public void radioListsTheStreamingAppsWithoutTheServer() {
		// Stopped before the activity starts, so the station request fails and only the rows that
		// need no server remain.
		StandInServer.stop();
		ListAdapter list = loadStations(Robolectric.setupActivity(RadioActivity.class)).getListAdapter();
		assertEquals(4, list.getCount());
		assertEquals("Just Playlists", list.getItem(3));
	}
}
