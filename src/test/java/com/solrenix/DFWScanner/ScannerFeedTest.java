/*
 * Tests ScannerActivity's post list and CustomActivity's post screen against the page
 * StandInServer builds from stubs/posts.tsv. The test reads the same file, so its expected values
 * come from the same lines. The feed's AsyncTask waits on a paused executor until loadFeed runs it
 * and idles the main looper. The tests cover each row, the intent a row click sends, the post
 * screen and its share chooser, reload, and an empty list when the server is down.
 */
package com.solrenix.DFWScanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.solrenix.DFWScannerVersion3.R;

import example.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ScannerFeedTest {
	//title, link, datetime, day, body of each post the blog stand-in serves
	private List<String[]> posts = new ArrayList<String[]>();
	//Runs the feed's page load when a test says
	private PausedExecutorService background = new PausedExecutorService();

	@Before
	public void startBlog() throws Exception {
		// Splitting on tabs gives the fields in the order named above; a line "A\tu\td\tMon\tbody"
		// gives a time text of post[2] + " | " + post[3], which is "d | Mon".
		for (String line : Files.readAllLines(Paths.get("stubs/posts.tsv"))) {
			posts.add(line.split("\t"));
		}
		StandInServer.start();
		// Set before any activity starts, so the page load waits in background.
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@After
	public void stopBlog() {
		StandInServer.stop();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private ScannerActivity loadFeed(ScannerActivity feed) {
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		return feed;
	}

	private static Intent openPost(ScannerActivity feed, int position) {
		// The item click on the list's shadow runs the activity's item listener, and the intent it
		// starts is read right after.
		shadowOf((ListView) feed.findViewById(R.id.frListView)).performItemClick(position);
		return shadowOf(feed).getNextStartedActivity();
	}

	@Test(timeout = 10000)
	public void feedListsEachPostAndOpensIt() {
		ScannerActivity feed = Robolectric.setupActivity(ScannerActivity.class);
		ListView list = (ListView) feed.findViewById(R.id.frListView);
		//The screen is up while the page loads
		assertEquals(0, list.getCount());
		loadFeed(feed);
		// One row per post, in file order.
		assertEquals(posts.size(), list.getCount());
		for (int i = 0; i < posts.size(); i++) {
			String[] post = posts.get(i);
			// A new row is built with no convertView, so each check reads only that position's
			// text.
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(post[0], text(row, R.id.title));
			assertEquals(post[4], text(row, R.id.summary));
			// The time text joins the datetime attribute and the shown day with " | ".
			assertEquals(post[2] + " | " + post[3], text(row, R.id.time));
		}

		Intent opened = openPost(feed, 1);
		String[] post = posts.get(1);
		// The extras carry the same title, body, link and joined time that the row shows.
		assertEquals(CustomActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(post[0], opened.getStringExtra("Title"));
		assertEquals(post[4], opened.getStringExtra("Content"));
		assertEquals(post[1], opened.getStringExtra("Link"));
		assertEquals(post[2] + " | " + post[3], opened.getStringExtra("Time"));
	}

	@Test
	public void postShowsItsTextAndSharesItsLink() {
		Intent opened = openPost(loadFeed(Robolectric.setupActivity(ScannerActivity.class)), 0);
		// Starting CustomActivity with the captured intent gives it those extras, as a real start
		// would.
		CustomActivity activity = Robolectric.buildActivity(CustomActivity.class, opened).setup().get();
		// Views are looked up from the decor view, which holds the whole window and not only the
		// content layout.
		View window = activity.getWindow().getDecorView();
		String[] post = posts.get(0);
		assertEquals(post[2] + " | " + post[3], text(window, R.id.timeofpost));
		assertEquals(post[4], text(window, R.id.body));
		assertEquals(post[0], text(window, R.id.titleBar));

		// Share wraps an ACTION_SEND intent in a chooser, and the inner intent is the chooser's
		// EXTRA_INTENT.
		shadowOf(activity).clickMenuItem(R.id.action_share);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(post[1], share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(post[0], share.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void reloadFinishesAndRestartsTheFeed() {
		ScannerActivity feed = loadFeed(Robolectric.setupActivity(ScannerActivity.class));
		shadowOf(feed).clickMenuItem(R.id.action_reload);
		// Reload shows as the activity finishing itself and starting a new ScannerActivity.
		assertTrue(feed.isFinishing());
		assertEquals(ScannerActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void feedOpensEmptyWithoutTheBlog() {
		// Stopped before the activity starts, so the page request fails and the list stays empty
		// without an error reaching the test.
		StandInServer.stop();
		ScannerActivity feed = loadFeed(Robolectric.setupActivity(ScannerActivity.class));
		assertEquals(0, ((ListView) feed.findViewById(R.id.frListView)).getCount());
	}
}
