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

import contentservice.ContentService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabViewActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		ContentService.start();
	}

	static ListView videoList(TabViewActivity activity) throws InterruptedException {
		ListView list = (ListView) activity.findViewById(R.id.video_list);
		for (int i = 0; i < 200 && list.getAdapter().getCount() <= 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return list;
	}

	@Test
	public void listShowsServiceVideosWithAdRowAtThree() throws Exception {
		TabViewActivity activity = Robolectric.buildActivity(TabViewActivity.class).setup().get();
		ListView list = videoList(activity);
		assertEquals(6, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Lip sync: rainy day", ((TextView) first.findViewById(R.id.title)).getText().toString());
		assertEquals("15 s", ((TextView) first.findViewById(R.id.time)).getText().toString());
		assertTrue(list.getAdapter().getView(3, null, list) instanceof RelativeAdView);
		View fifth = list.getAdapter().getView(5, null, list);
		assertEquals("Lip sync: birthday", ((TextView) fifth.findViewById(R.id.title)).getText().toString());
		fifth.findViewById(R.id.icon).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoViewActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("x2v0005", started.getStringExtra("videoId"));
	}
}
