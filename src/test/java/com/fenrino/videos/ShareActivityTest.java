/*
 * Opens ShareActivity with a fixed thumbnail URL and a chosen set of installed packages, then
 * inspects the grid's adapter and the intents its tiles start. With no share app installed, only
 * the more tile remains, and it opens a chooser around a send intent. A tile for an installed app
 * sends to that package with the cached thumbnail file and the store-link text. At most three apps
 * show, in the adapter's own order rather than install order, followed by shareToOthers.
 */
package com.fenrino.videos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
	static final String THUMB = "http://content-service.example/thumb1.png";

	/** Makes these packages count as installed apps. */
	static void install(String... packages) {
		for (String packageName : packages) {
			PackageInfo info = new PackageInfo();
			info.packageName = packageName;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = packageName;
			// Robolectric's package manager then reports this package as installed to the code
			// under test.
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
	}

	static ShareActivity open(String... installed) {
		install(installed);
		// The loader is a singleton: a fresh one caches under this test's folders.
		if (ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().destroy();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("imageThumb", THUMB);
		return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
	}

	static GridView grid(ShareActivity activity) {
		// The activity sets the grid itself as its content, so the grid is the content frame's
		// only child.
		return (GridView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	static String tile(GridView grid, int position) {
		// Reads the adapter's list directly: package names, with shareToOthers for the last tile.
		return ((ShareGridAdapter) grid.getAdapter()).availList.get(position);
	}

	@Test
	public void withNoShareAppOnlyMoreTileOpensChooser() {
		ShareActivity activity = open();
		GridView grid = grid(activity);
		// Only the more tile is left.
		assertEquals(1, grid.getAdapter().getCount());
		grid.getAdapter().getView(0, null, grid).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, started.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) started.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	@Test
	public void whatsAppTileSendsImageAndStoreLink() throws Exception {
		ShareActivity activity = open("com.facebook.katana", "com.whatsapp");
		GridView grid = grid(activity);
		// Two installed apps plus the more tile.
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("com.whatsapp", tile(grid, 0));
		assertEquals("com.facebook.katana", tile(grid, 1));
		// Saved after the activity opens, so the fresh loader's disk cache holds the file when
		// share looks it up.
		ImageLoader.getInstance().getDiskCache().save(THUMB, new ByteArrayInputStream(new byte[] {1, 2, 3}), null);
		grid.getAdapter().getView(0, null, grid).performClick();
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.whatsapp", sent.getPackage());
		// The same cached file that share found for this URL.
		assertEquals(Uri.fromFile(ImageLoader.getInstance().getDiskCache().get(THUMB)), sent.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("Watch more funny dub videos: https://play.google.com/store/apps/details?id=com.fenrino.thailanddubsmash", sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void onlyFirstThreeAppsInAdapterOrderShow() {
		ShareActivity activity = open("com.tencent.mm", "com.twitter.android", "com.whatsapp", "ru.ok.android", "com.vkontakte.android");
		ShareGridAdapter adapter = (ShareGridAdapter) grid(activity).getAdapter();
		// Five installed and three shown, in the adapter's list order rather than the order passed
		// here.
		assertEquals(java.util.Arrays.asList("com.vkontakte.android", "ru.ok.android", "com.whatsapp", "shareToOthers"), adapter.availList);
	}
}
