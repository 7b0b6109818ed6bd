/*
 * Shows a centered card that pages through advertised apps, with a Later button that closes it and
 * an Install button that opens the store page for the app on show. onCreate sets up the image
 * loader and builds the whole card once through populateAdUI, sizing it from the screen width kept
 * in StaticVariables. The page count is the number of advertised packages the package manager
 * can't find. The pager's listener keeps the dot row and the Install button's tag in step with the
 * page shown, and onResume refreshes the stored screen size that this and the list layout code
 * read.
 */
package com.fenrino.videos;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrino.constants.StaticVariables;
import com.fenrino.thailanddubsmash.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class FloatingAdActivity extends FragmentActivity{

	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	TextView later;
	TextView install;
	int currentPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_floating_ad);
		// The loader is a process-wide singleton; the options keep downloads in the disk cache and
		// show a spinner while loading and an error image on failure.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).build();
		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.showImageOnLoading(R.drawable.spinner_big)
				.showImageOnFail(R.drawable.error_big)
				.build();
		// The card is sized only here, from the width StaticVariables holds when the activity is
		// created.
		populateAdUI();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Stores the display size in pixels in shared static fields, so later layout code, here
		// and in the video list, sizes itself from the current screen.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		StaticVariables.screenWidth = displayMetrics.widthPixels;
		StaticVariables.screenHeight = displayMetrics.heightPixels;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private boolean populateAdUI() {
		// Pages hold only the apps that aren't installed, so this can be zero when every
		// advertised app is present.
		final int numPages = getNumApps();
		int scW = StaticVariables.screenWidth;
		float imageRatio = 0.75f;
		// For a 1080 px wide screen: image 972 x 729, button strip 145 (729 * 0.2 = 145.8,
		// truncated), and card height 729 + 145 = 874.
		int imageWidth = (int) (scW * 0.9);
		int imageHeight = (int) (imageWidth * imageRatio);
		int buttonHeight = (int) (imageHeight * 0.2);
		int cardHeight = buttonHeight + imageHeight;

		// The outer card takes the image width and the image plus button height, centered on
		// screen.
		RelativeLayout.LayoutParams parentLayoutParams = new RelativeLayout.LayoutParams(imageWidth, cardHeight);
		parentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		((RelativeLayout)findViewById(R.id.floating_ad_parent_layout)).setLayoutParams(parentLayoutParams);

		ViewPager mPager = (ViewPager) findViewById(R.id.adview_pager);
		// The pager fills the top of the card with exactly the image area, leaving the button
		// strip below it.
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		adParams.setMargins(0, 0 , 0, 0);
		mPager.setLayoutParams(adParams);

		final AdviewPagerAdapter mPagerAdapter = new AdviewPagerAdapter(getSupportFragmentManager(), numPages, getApplicationContext());
		mPager.setAdapter(mPagerAdapter);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				changeDotState(position, numPages);
				// The selected page index goes into Install's tag, which its click handler reads
				// to pick the app.
				install.setTag(position);
			}

			@Override
			public void onPageScrolled(int i, float v, int i2) {
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});

		// Later and Install each take half the card width, side by side in the bottom strip.
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(imageWidth/2, buttonHeight);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		later = (TextView) findViewById(R.id.later);
		later.setLayoutParams(buttonParams);
		later.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Counts dismissals in the "online" preferences, starting from 0 when the key is
				// absent; commit writes synchronously before the activity closes.
				int interstitialCount = getSharedPreferences("online", Context.MODE_PRIVATE).getInt("interstitialShowCount", 0);
				interstitialCount++;
				SharedPreferences.Editor editor2 = getSharedPreferences("online", Context.MODE_PRIVATE).edit();
				editor2.putInt("interstitialShowCount", interstitialCount);
				editor2.commit();
				finish();
			}
		});

		RelativeLayout.LayoutParams buttonParams1 = new RelativeLayout.LayoutParams(imageWidth/2, buttonHeight);
		buttonParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		install = (TextView) findViewById(R.id.install);
		install.setLayoutParams(buttonParams1);
		install.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String playstoreAddress;
				// The tag stays null until the first page change, so the first page's app is used
				// while page 0 is still showing. Pages hold only the uninstalled apps, in order.
				if(view.getTag()==null) {
					playstoreAddress = "https://play.google.com/store/apps/details?id="+mPagerAdapter.detailList.get(0).getPackageName();
				} else {
					playstoreAddress = "https://play.google.com/store/apps/details?id="+mPagerAdapter.detailList.get((Integer) view.getTag()).getPackageName();
				}
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(playstoreAddress));
				startActivity(browserIntent);
			}
		});

		LinearLayout dotsContainer = (LinearLayout) findViewById(R.id.adview_viewpager_dots);
		// The dot row is 30 px high, centered and placed just above the Later button, so it
		// overlaps the bottom of the pager image.
		RelativeLayout.LayoutParams dotsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 30);
		dotsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		dotsParams.addRule(RelativeLayout.ABOVE, R.id.later);
		// Clearing first keeps the number of dot children equal to numPages, which changeDotState
		// relies on for getChildAt.
		dotsContainer.removeAllViews();
		dotsContainer.setLayoutParams(dotsParams);
		// With one page or none, no dots are added and changeDotState is never called, so it never
		// looks up a missing child.
		if(numPages>1) {
			for (int i = 0; i < numPages; i++) {
				ImageView dot = new ImageView(getApplicationContext());
				// Dot size and margins scale with the image: for an image height of 729 each dot
				// is 29 px with 12 px on every side.
				LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(imageHeight/25, imageHeight/25);
				dotParams.setMargins(imageHeight/60, imageHeight/60, imageHeight/60, imageHeight/60);
				dot.setImageResource(R.drawable.dot_empty);
				dot.setLayoutParams(dotParams);
				dotsContainer.addView(dot);
			}
			changeDotState(0, numPages);
		}
		return true;
	}

	/**
	 * Returns true when the package manager has info for the package; NameNotFoundException means
	 * no such package is installed.
	 */
	public boolean isPackageExisted(String targetPackage){
		PackageManager pm=this.getApplicationContext().getPackageManager();
		try {
			pm.getPackageInfo(targetPackage,PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	/**
	 * Fills the dot at position and empties only its two neighbours, so it expects the selection
	 * to move one page at a time; position must be below numPages and the dot row must already be
	 * built.
	 */
	private void changeDotState(int position, int numPages) {
		LinearLayout dotsContainer = (LinearLayout) findViewById(R.id.adview_viewpager_dots);
		ImageView selectedDot = (ImageView) dotsContainer.getChildAt(position);
		selectedDot.setImageResource(R.drawable.dot_filled);
		if(position-1>=0) {
			selectedDot = (ImageView) dotsContainer.getChildAt(position-1);
			selectedDot.setImageResource(R.drawable.dot_empty);
		}
		if(position+1<numPages) {
			selectedDot = (ImageView) dotsContainer.getChildAt(position+1);
			selectedDot.setImageResource(R.drawable.dot_empty);
		}
	}

	/**
	 * Counts the entries of appsToAdvertise that aren't installed; this count sets both the
	 * pager's page count and the number of dots.
	 */
	private int getNumApps() {
		int count=0;
		for(String packageName : StaticVariables.appsToAdvertise) {
			if(!isPackageInstalled(packageName))
				count++;
		}
		return count;
	}

	/**
	 * Same check as isPackageExisted: lookup success means installed, NameNotFoundException means
	 * not.
	 */
	public boolean isPackageInstalled(String targetPackage){
		PackageManager pm=this.getApplicationContext().getPackageManager();
		try {
			pm.getPackageInfo(targetPackage,PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}



}
