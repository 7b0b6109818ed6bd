/*
 * Starts the local content service and builds the launcher activity, then lets background work and
 * the main looper run for about two seconds. It then prints the tab labels and each visible row
 * and saves the whole window as a PNG. Native graphics mode makes the drawing real, and the screen
 * qualifiers give a 360 by 640 dp window, or 720 by 1280 px at xhdpi.
 */
package com.fenrino.videos;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.fenrino.thailanddubsmash.R;

import contentservice.ContentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start: runs the app's launcher screen, prints it and draws it to
 * target/screen.png. Not a test; run it with mvn test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

	@Test
	public void start() throws Exception {
		ContentService.start();
		TabViewActivity activity = Robolectric.buildActivity(TabViewActivity.class).setup().get();
		ListView list = TabViewActivityTest.videoList(activity);
		// Gives the thumbnails time to arrive and the screen time to lay them out.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		System.out.println("Tabs: [" + TabViewActivityTest.text(activity.getWindow().getDecorView(), R.id.tab_videos) + "] "
				+ TabViewActivityTest.text(activity.getWindow().getDecorView(), R.id.tab_apps));
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Row numbers count from the first visible position; ad rows print as ad because they
			// have no text views.
			System.out.println("Row " + (list.getFirstVisiblePosition() + i) + ": " + (row instanceof RelativeAdView ? "ad"
					: TabViewActivityTest.text(row, R.id.title) + " | " + TabViewActivityTest.text(row, R.id.time) + " | " + TabViewActivityTest.text(row, R.id.credits)));
		}
		View screen = activity.getWindow().getDecorView();
		// Sized from the laid-out decor view, so the image matches the configured screen.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// A relative path, so a target folder must exist in the working directory.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen drawn to target/screen.png");
	}
}
