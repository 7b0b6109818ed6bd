/*
 * Opens VideoViewActivity with a videoId extra under Robolectric and checks the player page it
 * loads and the analytics hit it posts to the local content service. It also checks back handling
 * (leaving full screen first, then finishing, then the game) and the native ad container before
 * and after IMNative.fill.
 */
package com.fenrino.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fenrino.thailanddubsmash.R;
import com.inmobi.monetization.IMNative;

import contentservice.ContentService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		ContentService.start();
	}

	static VideoViewActivity open(String videoId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class).putExtra("videoId", videoId);
		return Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
	}

	@Test
	public void opensPlayerPageAndPostsTheView() throws Exception {
		VideoViewActivity activity = open("x2v0003");
		WebView player = (WebView) activity.findViewById(R.id.dmWebVideoView);
		assertEquals("http://www.dailymotion.com/embed/video/x2v0003?autoplay=0", shadowOf(player).getLastLoadedUrl());
		// The analytics POST reaches the server on another thread, so this polls the recorded hits
		// up to 100 times, 50 ms apart.
		for (int i = 0; i < 100 && !ContentService.hits.toString().contains("el=x2v0003"); i++)
			Thread.sleep(50);
		// toString joins all request bodies of the run, so this finds the VideoView hit for this
		// id among them.
		assertTrue(ContentService.hits.toString().contains("cd=VideoView&el=x2v0003"));
	}

	@Test
	public void backFinishesAndSecondBackEverOpensGame() {
		VideoViewActivity activity = open("x2v0001");
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// A fresh activity for the same id now opens GameActivity on back, so the state behind it
		// outlives a single activity instance.
		activity = open("x2v0001");
		activity.onBackPressed();
		assertEquals("com.veltario.gamelibrary.main.GameActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backLeavesThePlayersFullScreenFirst() {
		VideoViewActivity activity = open("x2v0001");
		DMWebVideoView player = (DMWebVideoView) activity.findViewById(R.id.dmWebVideoView);
		// A one-element array, since the lambda can only change state reached through an
		// effectively final variable.
		boolean[] hidden = {false};
		// Entering full screen hands the player a callback; back is expected to call it and stay
		// open.
		shadowOf(player).getWebChromeClient().onShowCustomView(new View(activity), () -> hidden[0] = true);
		assertTrue(player.isFullscreen());
		activity.onBackPressed();
		assertTrue(hidden[0]);
		assertFalse(player.isFullscreen());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void nativeAdPlaceholderOpensGameAndFilledAdOpensLandingPage() throws Exception {
		VideoViewActivity activity = open("x2v0001");
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.native_ad_container);
		assertEquals(1, container.getChildCount());
		container.getChildAt(0).performClick();
		assertEquals("com.veltario.gamelibrary.main.GameActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Later IMNative requests succeed with this JSON until fill(null), run in finally so other
		// tests see failing requests again.
		IMNative.fill("{\"landingURL\":\"http://ads.example/landing\",\"screenshots\":{\"url\":\"http://content-service.example/thumb2.png\"}}");
		try {
			activity = open("x2v0001");
		} finally {
			IMNative.fill(null);
		}
		container = (ViewGroup) activity.findViewById(R.id.native_ad_container);
		ImageView ad = (ImageView) container.getChildAt(1);
		// The ad image is expected to load asynchronously from thumb2.png; polls up to 5 seconds,
		// idling the main looper so the drawable can be set.
		for (int i = 0; i < 100 && ad.getDrawable() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(ad.getDrawable());
		ad.performClick();
		assertEquals("http://ads.example/landing", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
