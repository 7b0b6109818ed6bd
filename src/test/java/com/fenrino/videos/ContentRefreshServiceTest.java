/*
 * Runs ContentRefreshService's intent handler directly against the local content service, after
 * seeding the refresh time and the cache file. The posted notifications are then read back from
 * Robolectric's notification manager. A first run must only record the time and leave the cache
 * untouched. A list that grew past the cached one must be cached and notified with the new count.
 * Nothing may be posted when the list did not grow, the service can't be reached, or it answers
 * with an empty body.
 */
package com.fenrino.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import contentservice.ContentService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ContentRefreshServiceTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Started once for the class; every test talks to it.
		ContentService.start();
	}

	/** Runs the service with the last refresh sevenHoursAgo or never, and cachedVideos in the cache. */
	static ShadowNotificationManager run(boolean sevenHoursAgo, int cachedVideos) throws Exception {
		ContentRefreshService service = Robolectric.buildIntentService(ContentRefreshService.class).create().get();
		if (sevenHoursAgo)
			service.getSharedPreferences("refreshTime", Context.MODE_PRIVATE).edit().putLong("lastRefreshTime", System.currentTimeMillis() - 7 * 60 * 60 * 1000).commit();
		// Example: 3 gives {},{},{} and so three empty cached items, while 0 gives an empty array.
		String items = cachedVideos == 0 ? "" : "{}" + ",{}".repeat(cachedVideos - 1);
		Files.write(new File(service.getCacheDir(), "videos-cached.txt").toPath(), ("{\"itemList\":[" + items + "]}").getBytes());
		// Called directly, so the work runs on the test thread and is done before the
		// notifications are read.
		service.onHandleIntent(new Intent());
		return shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void firstRunOnlyStoresTheTime() throws Exception {
		ShadowNotificationManager notifications = run(false, 0);
		assertEquals(0, notifications.size());
		Context context = org.robolectric.RuntimeEnvironment.getApplication();
		assertTrue(context.getSharedPreferences("refreshTime", Context.MODE_PRIVATE).getLong("lastRefreshTime", 0) > 0);
		assertEquals("{\"itemList\":[]}", new String(Files.readAllBytes(new File(context.getCacheDir(), "videos-cached.txt").toPath())));
	}

	@Test
	public void grownListIsCachedAndNotified() throws Exception {
		ShadowNotificationManager notifications = run(true, 2);
		// Two cached items against the three the local service returns count as growth.
		assertEquals(1, notifications.size());
		Notification notification = notifications.getAllNotifications().get(0);
		assertEquals("3 Trending videos, click to watch", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(TabViewActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		Context context = org.robolectric.RuntimeEnvironment.getApplication();
		assertTrue(new String(Files.readAllBytes(new File(context.getCacheDir(), "videos-cached.txt").toPath())).contains("x2v0005"));
	}

	@Test
	public void noGrowthNoServiceOrEmptyAnswerNotifiesNothing() throws Exception {
		// Five cached items mean the answer is not larger, so nothing is posted.
		assertEquals(0, run(true, 5).size());
		String port = System.getProperty("http.proxyPort");
		// Points the proxy at a port where the request is expected to fail.
		System.setProperty("http.proxyPort", "9");
		HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Answers every path with 200 and no body.
		empty.createContext("/", exchange -> { exchange.sendResponseHeaders(200, -1); exchange.close(); });
		empty.start();
		try {
			assertEquals(0, run(true, 0).size());
			// Routes requests through the empty server, so the service gets a 200 with an empty
			// body.
			System.setProperty("http.proxyPort", String.valueOf(empty.getAddress().getPort()));
			assertEquals(0, run(true, 0).size());
		} finally {
			empty.stop(0);
			// Restored in finally, so later tests don't inherit the redirected proxy.
			System.setProperty("http.proxyPort", port);
		}
	}
}
