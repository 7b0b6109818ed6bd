/*
 * Runs TabViewActivity under Robolectric against the local content service and checks the video
 * list and its cache file, the card buttons, the tabs, back handling, the apps tab and the native
 * ad row. Video rows arrive asynchronously, so videoList waits for them before anything is
 * asserted. Started activities are read from the ShadowActivity queue in launch order.
 * Process-wide settings a test changes, the HTTP proxy port and IMNative.fill, are put back in
 * finally blocks.
 */
package com.fenrino.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrino.thailanddubsmash.R;
import com.inmobi.monetization.IMNative;

import contentservice.ContentService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TabViewActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		ContentService.start();
	}

	/**
	 * Polls up to 200 times, 50 ms apart, about 10 seconds, until the adapter reports a row,
	 * idling the main looper each pass so work posted to it runs. Returns the list even if still
	 * empty, leaving the count assertion to fail.
	 */
	static ListView videoList(TabViewActivity activity) throws InterruptedException {
		ListView list = (ListView) activity.findViewById(R.id.video_list);
		for (int i = 0; i < 200 && list.getAdapter().getCount() <= 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return list;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsServiceVideosWithAdRowAtThreeAndCachesThem() throws Exception {
		TabViewActivity activity = Robolectric.buildActivity(TabViewActivity.class).setup().get();
		ListView list = videoList(activity);
		// Six rows with the ad row at position 3, so the video after it sits at 4.
		assertEquals(6, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Lip sync: rainy day", text(first, R.id.title));
		assertEquals("15 s", text(first, R.id.time));
		assertEquals("credits : Creator 1", text(first, R.id.credits));
		assertTrue(list.getAdapter().getView(3, null, list) instanceof RelativeAdView);
		assertEquals("Dub: train station", text(list.getAdapter().getView(4, null, list), R.id.title));
		assertTrue(new File(activity.getCacheDir(), "videos-cached.txt").length() > 0);
	}

	@Test
	public void cachedListShowsWhileServiceIsUnreachable() throws Exception {
		// Seeds the cache with four items, only the first titled, before the activity starts.
		Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "videos-cached.txt").toPath(),
				"{\"itemList\":[{\"title\":\"Cached\"},{},{},{}]}".getBytes());
		String port = System.getProperty("http.proxyPort");
		// Moves the HTTP proxy off the content service's port 8089 so the fetch can't reach it and
		// the cached list is expected to show instead.
		System.setProperty("http.proxyPort", "9");
		TabViewActivity activity;
		try {
			activity = Robolectric.buildActivity(TabViewActivity.class).setup().get();
			Thread.sleep(500);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) activity.findViewById(R.id.video_list);
		// Five rows from four cached items, one more than the items, as with the ad row in the
		// first test.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("Cached", text(list.getAdapter().getView(0, null, list), R.id.title));
		ListAdapter adapter = new ListAdapter(Arrays.asList(new VideoItemDetail()), activity, activity);
		assertEquals(1, adapter.getCount());
		adapter.setDetailList(new ArrayList<VideoItemDetail>());
		assertEquals(0, adapter.getCount());
	}

	@Test
	public void cardOpensVideoCreditsAndShare() throws Exception {
		TabViewActivity activity = Robolectric.buildActivity(TabViewActivity.class).setup().get();
		ListView list = videoList(activity);
		ShadowActivity shadow = shadowOf(activity);
		// Row 5 is the fifth video, two past the ad row at 3, so its id, creator page and
		// thumbnail all end in 5.
		View card = list.getAdapter().getView(5, null, list);
		card.findViewById(R.id.icon).performClick();
		// Each click queues one intent and getNextStartedActivity removes them in order, so the
		// three clicks are checked one at a time.
		Intent started = shadow.getNextStartedActivity();
		assertEquals(VideoViewActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("x2v0005", started.getStringExtra("videoId"));
		card.findViewById(R.id.credits).performClick();
		started = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://www.dailymotion.com/creator5", started.getDataString());
		card.findViewById(R.id.share).performClick();
		started = shadow.getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("http://content-service.example/thumb5.png", started.getStringExtra("imageThumb"));
	}

	@Test
	public void startSwitchesTabsAndShowsLaunchAdAndBackShowsFloatingAd() {
		TabViewActivity activity = Robolectric.buildActivity(TabViewActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(activity);
		activity.findViewById(R.id.tab_apps).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.video_list).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.app_list).getVisibility());
		assertEquals(AdActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertEquals(ContentRefreshService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
		activity.onBackPressed();
		assertEquals(FloatingAdActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void appsTabListsUninstalledPromotedAppsAndOpensStorePage() {
		ShareActivityTest.install("com.hash.indiecamera");
		TabViewActivity activity = Robolectric.buildActivity(TabViewActivity.class).setup().get();
		ListView apps = (ListView) activity.findViewById(R.id.app_list);
		assertEquals(2, apps.getAdapter().getCount());
		apps.getAdapter().getView(1, null, apps).findViewById(R.id.icon).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("https://play.google.com/store/apps/details?id=com.fenrino.noiseremover", started.getDataString());
	}

	@Test
	public void nativeAdRowOpensGameUntilAnAdFillsIt() {
		TabViewActivity activity = Robolectric.buildActivity(TabViewActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(activity);
		// Drops activities queued during setup so the next one read comes from the row's click.
		shadow.clearNextStartedActivities();
		RelativeAdView row = new RelativeAdView(activity.getApplicationContext());
		row.setActivity(activity);
		// With no fill content an IMNative request fails with NO_FILL, and the row is expected to
		// hold one child whose click opens GameActivity.
		row.populateNativead();
		assertEquals(1, row.getChildCount());
		row.getChildAt(0).performClick();
		assertEquals("com.veltario.gamelibrary.main.GameActivity", shadow.getNextStartedActivity().getComponent().getClassName());
		// fill keeps the JSON in a static field, so every IMNative request succeeds with it until
		// fill(null), which the finally block runs for later tests.
		IMNative.fill("{\"landingURL\":\"http://ads.example/landing\",\"screenshots\":{\"url\":\"http://content-service.example/thumb2.png\"}}");
		try {
			row = new RelativeAdView(activity.getApplicationContext());
			row.setActivity(activity);
			row.populateNativead();
		} finally {
			IMNative.fill(null);
		}
		// A filled ad adds a second child whose click opens the JSON's landingURL.
		assertEquals(2, row.getChildCount());
		row.getChildAt(1).performClick();
		assertEquals("http://ads.example/landing", shadow.getNextStartedActivity().getDataString());
	}
}
