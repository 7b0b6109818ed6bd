/*
 * Stores the display size for the adapters and wires two tabs that swap which list is visible. It
 * shows the video list cached on disk at once, then refreshes it on a worker thread. A fetched
 * list with at least one video replaces both the cache file and the adapter's contents, and the
 * adapter is updated on the UI thread. Creation also starts ContentRefreshService and opens
 * AdActivity over this screen, and back opens FloatingAdActivity. The public play, credits, app
 * and share methods turn taps from the adapters into intents.
 */
package com.fenrino.videos;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.fenrino.constants.StaticVariables;
import com.fenrino.exceptions.HDException;
import com.fenrino.middlelayer.xml.JsonParser;
import com.fenrino.thailanddubsmash.R;
import com.fenrino.utils.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Launcher screen with two tabs: the video list, filled from the cache and then from the content
 * service, and the promoted apps.
 */
public class TabViewActivity extends FragmentActivity {

	ListAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_view);

		// The adapters size their rows from these values, so they are stored before any row.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		StaticVariables.screenWidth = displayMetrics.widthPixels;
		StaticVariables.screenHeight = displayMetrics.heightPixels;

		// Each tab shows its own list and hides the other one.
		final View videoTab = findViewById(R.id.tab_videos);
		final View appTab = findViewById(R.id.tab_apps);
		final ListView videoList = (ListView) findViewById(R.id.video_list);
		final ListView appList = (ListView) findViewById(R.id.app_list);
		View.OnClickListener showTab = new View.OnClickListener() {
			@Override
			public void onClick(View tab) {
				videoTab.setSelected(tab == videoTab);
				appTab.setSelected(tab == appTab);
				videoList.setVisibility(tab == videoTab ? View.VISIBLE : View.GONE);
				appList.setVisibility(tab == appTab ? View.VISIBLE : View.GONE);
			}
		};
		videoTab.setOnClickListener(showTab);
		appTab.setOnClickListener(showTab);
		// Selecting the video tab here sets the starting state: video list visible, app list gone.
		showTab.onClick(videoTab);

		// The list ContentRefreshService cached is shown until a fresh one arrives.
		VideoItemResponse cached = null;
		try {
			// Parse errors also land in the catch below, not only a missing file, and leave cached
			// null.
			cached = new JsonParser<VideoItemResponse>().DeSerialize(getCacheFile(), VideoItemResponse.class);
		} catch (HDException e) {
			// no cached list yet
		}
		// With nothing cached, the adapter gets null instead of a list until fetchVideos delivers
		// one.
		listAdapter = new ListAdapter(cached != null ? cached.getItemList() : null, this, getApplicationContext());
		videoList.setAdapter(listAdapter);
		appList.setAdapter(new AppListAdapter(this, getApplicationContext()));
		fetchVideos();

		startService(new Intent(this, ContentRefreshService.class));
		// Started after the service, so the ad screen opens on top of this one on every creation.
		startActivity(new Intent(this, AdActivity.class));
	}

	@Override
	public void onBackPressed() {
		// Started before super, so the floating ad opens as this activity finishes.
		startActivity(new Intent(this, FloatingAdActivity.class));
		super.onBackPressed();
	}

	private String getCacheFile() {
		// The same file name ContentRefreshServiceTest writes, so the service and this screen
		// share one cache.
		return getApplicationContext().getCacheDir() + "/videos-cached.txt";
	}

	/**
	 * Fetches the list on a background thread; a list with videos is cached and shown.
	 */
	private void fetchVideos() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Null on any network failure or non-2xx status.
				String response = NetworkUtils.NetworkManagerSync("http://content-service.example/getVideos?lang=thai", "get", null);
				final VideoItemResponse fetched;
				try {
					// Gson gives null for a null or empty response, and the check below catches
					// that.
					fetched = new Gson().fromJson(response, VideoItemResponse.class);
				} catch (JsonSyntaxException e) {
					return;
				}
				// An empty list counts as a failed fetch, so a cached list is never replaced by
				// nothing.
				if (fetched == null || fetched.getItemList() == null || fetched.getItemList().isEmpty())
					return;
				try {
					// A failed write is only logged; the fetched list is still shown.
					new JsonParser<VideoItemResponse>().Serialize(fetched, getCacheFile());
				} catch (HDException e) {
					e.printStackTrace();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The adapter's data is swapped only on the UI thread, where the ListView
						// reads it.
						listAdapter.setDetailList(fetched.getItemList());
						listAdapter.notifyDataSetChanged();
					}
				});
			}
		}).start();
	}

	public void playVideo(String videoId) {
		Intent intent = new Intent(this, VideoViewActivity.class);
		intent.putExtra("videoId", videoId);
		startActivity(intent);
	}

	public void openCredits(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public void openApp(String packageName) {
		// Null when the package is not installed or has no launcher activity; nothing happens
		// then.
		Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null)
			startActivity(intent);
	}

	public void openShareActivity(String imageThumb) {
		Intent intent = new Intent(this, ShareActivity.class);
		intent.putExtra("imageThumb", imageThumb);
		startActivity(intent);
	}
}
