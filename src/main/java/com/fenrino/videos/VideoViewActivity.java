/*
 * Plays one video, chosen by the "videoId" intent extra, in a DMWebVideoView that takes the top
 * part of the screen, and fills the space below it with ads. onCreate writes the screen size into
 * StaticVariables before the layout math here reads it. populateNativeAdUI builds a house-ad image
 * that opens GameActivity and requests an InMobi native ad, whose listener lays a downloaded
 * screenshot over that image. An interstitial is shown as soon as it loads, and a back-press
 * counter kept in the "online" preferences starts GameActivity when it reaches 2. The lifecycle
 * methods pass pause, resume and destroy on to the banner, the video view and the native ad, and
 * reapply the immersive flags.
 */
package com.fenrino.videos;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.fenrino.constants.StaticVariables;
import com.fenrino.response.InMobiNativeResponse;
import com.fenrino.thailanddubsmash.R;
import com.fenrino.utils.NetworkUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMNative;
import com.inmobi.monetization.IMNativeListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.veltario.gamelibrary.main.GameActivity;

public class VideoViewActivity extends FragmentActivity {

	//InMobi Variables
	RelativeLayout container;
	/**
	 * Singleton initialised in onCreate; the native listener uses it to fetch the screenshot into
	 * the ad image.
	 */
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	/**
	 * Last native ad that loaded; kept so clicks can be reported to it and it can be detached on
	 * back press or destroy.
	 */
	IMNative nativeAdGlobal;
	
	//Advertisement variables
	AdView mAdView;
	InterstitialAd mInterstitialAd;
	
	private DMWebVideoView mVideoView;
	/**
	 * Share of screen height left for the native ad area; the video gets the rest. For a 1920 px
	 * screen the video is (int)(1920 * 0.67) = 1286 px tall.
	 */
	double AD_RATIO = .33;
	/**
	 * Stays null until the first native ad's JSON is parsed, so the click handler checks it before
	 * building the browser intent.
	 */
	InMobiNativeResponse nativeResponse = null;
	
	/**
	 * Callback for the native request started in populateNativeAdUI.
	 */
	IMNativeListener nativeListener = new IMNativeListener() {

        @Override
        public void onNativeRequestSucceeded(final IMNative nativeAd) {
        	Log.i("INMOMI NATIVE", "KKKKKK oooooo HHHH");
        	
        	if (nativeAd != null) {
                nativeAdGlobal = nativeAd;
                
                final String json = nativeAd.getContent();
                Log.i("INMOMI NATIVE", json);

                // The ad is bound to the same container that already holds the house-ad image. The
                // full-size image added next is a later child, so it draws on top of that image.
                nativeAd.attachToView(container);
                
                final ImageView adImage = new ImageView(getApplicationContext());
                
                RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                adImage.setLayoutParams(ivParams);
                adImage.setScaleType(ScaleType.FIT_CENTER);
                
                container.addView(adImage);
                
                adImage.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Reports the click to the ad SDK first, then opens the parsed landing
						// URL. FLAG_ACTIVITY_NEW_TASK is added because the intent is started from
						// a click handler inside this listener.
						if (nativeAdGlobal != null) {
				        	nativeAdGlobal.handleClick(null);
				        }
						
						if (nativeResponse != null && nativeResponse.getLandingURL() != null) {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
							Uri.parse(nativeResponse.getLandingURL()));	
							browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);		
							startActivity(browserIntent);
						}
					}
				});
                
                // The click handler above reads nativeResponse only when tapped, so parsing after
                // it is attached still gives clicks the parsed data.
                nativeResponse = new Gson().fromJson(json, InMobiNativeResponse.class);
                
                if (nativeResponse != null && nativeResponse.getScreenshots().getUrl() != null) {
                	// While the screenshot downloads, the spinner drawable from displayOptions is
                	// shown; if the download fails, the error drawable replaces it.
                	imageLoader.displayImage(nativeResponse.getScreenshots().getUrl(), adImage, displayOptions);
                }
        	}
        }

        @Override
        public void onNativeRequestFailed(IMErrorCode errorCode) {
        	Log.e("INMOMI NATIVE", "native ad failed --- "+" "+errorCode);
        }
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videoview);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	        // Hides the status and navigation bars; the sticky flag makes them return to hidden
	        // after the user swipes them into view.
	        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
	                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
	                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
	                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
	                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
	                View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
	    WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
	    wm.getDefaultDisplay().getMetrics(displayMetrics);
	    
	    // Shared screen size that the layout sizing here reads. onResume refreshes it in case the
	    // display size changed.
	    StaticVariables.screenWidth = displayMetrics.widthPixels;
	    StaticVariables.screenHeight = displayMetrics.heightPixels;
	    
	    int bannerHeight = AdSize.SMART_BANNER.getHeightInPixels(this);
		
		// Video height is screenHeight * (1 - AD_RATIO); with a 1920 px screen this gives 1286 px.
		LayoutParams adParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(StaticVariables.screenHeight * (1.0 - AD_RATIO)));
		
		mVideoView = (DMWebVideoView) findViewById(R.id.dmWebVideoView);
		mVideoView.setLayoutParams(adParams);
		
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).build();
        
		// init must come before any displayImage call made through the instance fetched on the
		// next line.
		ImageLoader.getInstance().init(config);
        imageLoader = ImageLoader.getInstance();
        
        displayOptions = new DisplayImageOptions.Builder()
        .cacheOnDisk(true).showImageOnLoading(R.drawable.spinner_big)
        .showImageOnFail(R.drawable.error_big)
        .build();
        
		// The starting intent must carry extras with a "videoId" string.
		String videoId = getIntent().getExtras().getString("videoId");
		
		mVideoView.setVideoId(videoId);
		mVideoView.setAutoPlay(false);
		NetworkUtils.postToGoogleAnalytics("VideoView", videoId, getApplicationContext());
		
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		
		SharedPreferences prefs = getSharedPreferences("online", MODE_PRIVATE);
		int adCount = prefs.getInt("interstitialShowCount", 0);
		
		// Each creation of this activity requests an interstitial; the listener below shows it the
		// moment it loads.
		requestNewInterstitial();
		
		mInterstitialAd.setAdListener(new AdListener() {
			
			@Override
			public void onAdLoaded() {
				mInterstitialAd.show();
				super.onAdLoaded();
			}
		});
		
		// Runs after StaticVariables.screenHeight is set, because the container's top margin is
		// derived from it.
		populateNativeAdUI();
		
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("1F60016A301CF1E3C8C3E117F0CCA2EF")
												.build();
		mAdView.loadAd(adRequest);
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so this method itself never finishes the activity;
		// the video view's handleBackPress gets the press.
		if (mVideoView != null) {
			mVideoView.isFullscreen();
			mVideoView.handleBackPress(this);
		}
		
		SharedPreferences prefs = getSharedPreferences("online", MODE_PRIVATE);
		int adCount = prefs.getInt("interstitialShowCount", 0);
		
		// The counter persists across launches. A stored 1 becomes 2 and starts GameActivity; from
		// this code alone, later presses give 3, 4 and so on and never start it again.
		adCount++;
		
		if (adCount == 2) {
			Intent i = new Intent(getApplicationContext(), GameActivity.class);
			startActivity(i);
		}
		
		SharedPreferences.Editor editor = getSharedPreferences("online", MODE_PRIVATE).edit();
		editor.putInt("interstitialShowCount", adCount);
		// commit writes the new count synchronously before the method goes on.
		editor.commit();
		
		if (nativeAdGlobal != null) {
			nativeAdGlobal.detachFromView();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		if (mAdView != null) {
			mAdView.pause();
		}
		
		// Video view pause and resume calls are made only on API 11 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mVideoView.onPause();
		}
		
		// The immersive flags are set again on pause as well as in onResume and onCreate.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
	                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
	                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
	                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
	                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
	                View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		Log.i("ON RESUME ---- RESUME ", "ON RESUME ---- RESUME ");
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
	                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
	                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
	                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
	                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
	                View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
		
		// Screen size is read again on every resume so StaticVariables matches the current
		// display.
		DisplayMetrics displayMetrics = new DisplayMetrics();
	    WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
	    wm.getDefaultDisplay().getMetrics(displayMetrics);
	    
	    StaticVariables.screenWidth = displayMetrics.widthPixels;
	    StaticVariables.screenHeight = displayMetrics.heightPixels;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mVideoView.onResume();
		}
		
		mAdView.resume();
	}

	@Override
	protected void onDestroy() {
		// The banner and the native ad are released before the framework tears the activity down.
		if (mAdView != null) {
			mAdView.destroy();
		}
		if (nativeAdGlobal != null) {
			nativeAdGlobal.detachFromView();
		}
		super.onDestroy();
	}
	
	private void requestNewInterstitial() {
	    AdRequest adRequest = new AdRequest.Builder()
	            .addTestDevice("1F60016A301CF1E3C8C3E117F0CCA2EF")
	            .build();

	    mInterstitialAd.loadAd(adRequest);
	}
	
	/**
	 * Builds a pager of app promos, one page per advertised app that is not installed. Returns
	 * false without touching the layout when no page would be shown.
	 */
	private boolean populateAdUI() {
		final int numPages = getNumApps();
		
		if (numPages == 0)
			return false;
		
		int bannerHeight = AdSize.SMART_BANNER.getHeightInPixels(this);
		
		final ViewPager mPager = (ViewPager) findViewById(R.id.adview_pager);
		
		LayoutParams adParams = null;
		
		// Pager height is 40% of the screen minus the banner, and its width is 4/3 of that height.
		// With a 1920 px screen and a 150 px banner: 768 - 150 = 618 px high and 824 px wide,
		// pinned to the bottom centre.
		adParams = new RelativeLayout.LayoutParams(
				((int)(StaticVariables.screenHeight * 0.4) - bannerHeight) * 4 / 3,
				((int)(StaticVariables.screenHeight * 0.4) - bannerHeight));
		
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mPager.setLayoutParams(adParams);
		
		PagerAdapter mPagerAdapter = new AdviewPagerAdapter(getSupportFragmentManager(), numPages, getApplicationContext());
		mPager.setAdapter(mPagerAdapter);
		
		mPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int pos) {
				// Keeps the dot indicator in step with the page the user swiped to.
				changeDotState(pos, numPages);
			}
			
		});
		
		int screenWidth = StaticVariables.screenWidth;
		int screenHeight = StaticVariables.screenHeight;
		
		float imageRatio = 0.75f;
		
		// maxImageHeight sets the dot size. For a 1920 px screen it is 768, so each dot is 768/25
		// = 30 px with 768/60 = 12 px margins.
		int maxImageHeight = (int) (screenHeight * 0.4);
		int maxImageWidth = (int) (maxImageHeight / imageRatio);
		
		LinearLayout dotsContainer = (LinearLayout) findViewById(R.id.adview_viewpager_dots);
		
		LayoutParams dotsParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 30);
		dotsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		dotsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		dotsParams.setMargins(0, 0, 0, 0);
		
		dotsContainer.removeAllViews();
		dotsContainer.setLayoutParams(dotsParams);
		
		// Dots are drawn only when there are two or more pages; a single page gets an empty dot
		// row.
		if (numPages > 1) {
			for (int i = 0; i < numPages; i++) {
				ImageView dot = new ImageView(getApplicationContext());
				LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(maxImageHeight / 25, maxImageHeight / 25);
				imgParams.setMargins(maxImageHeight / 60, maxImageHeight / 60, maxImageHeight / 60, maxImageHeight / 60);
				
				dot.setImageResource(R.drawable.dot_empty);
				dot.setLayoutParams(imgParams);
				
				dotsContainer.addView(dot);
			}
			
			// All dots start empty, so the first page's dot is filled explicitly.
			changeDotState(0, numPages);
		}
		
		return true;
	}
	
	/**
	 * The container and the house-ad image are set up only once, guarded by the null check. A new
	 * native ad request is made on every call, and the method always returns true.
	 */
	private boolean populateNativeAdUI() {
		if (container == null) {
			container = (RelativeLayout) findViewById(R.id.native_ad_container);
			
			RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	        ImageView ad = new ImageView(getApplicationContext());
	        ad.setLayoutParams(ivParams);
	        ad.setScaleType(ScaleType.FIT_CENTER);
	        
	        // House-ad image shown until a native ad loads; tapping it opens GameActivity.
	        ad.setImageResource(R.drawable.ad);
	        
	        ad.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(getApplicationContext(), GameActivity.class);
					startActivity(i);
				}
			});
	        
	        container.addView(ad);
	        
	        float density = getResources().getDisplayMetrics().density;
			
			// Ad view height
			int bannerHeight = AdSize.SMART_BANNER.getHeightInPixels(this);
			Log.i("BANNAER HEIGHT ADMOB", bannerHeight+"  ");
			RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			
			// Top margin equals the video height and bottom margin equals the banner height, so
			// the container fills the band between them. For a 1920 px screen the top margin is
			// 1286 px.
			adParams.setMargins(0, (int)(StaticVariables.screenHeight * (1.0 - AD_RATIO)), 0, bannerHeight);
			container.setLayoutParams(adParams);
		}
        
        IMNative nativeAd = new IMNative("YOUR_INMOBI_PROPERTY_ID", nativeListener);

	    nativeAd.loadAd();
	    return true;
	}
	
	/**
	 * Fills the dot at position and clears only its two neighbours. This leaves exactly one filled
	 * dot as long as each new selection is next to the previous one.
	 */
	private void changeDotState(int position, int max) {
		LinearLayout dotsContainer = (LinearLayout) findViewById(R.id.adview_viewpager_dots);
		ImageView selectedDot = (ImageView) dotsContainer.getChildAt(position);
		selectedDot.setImageResource(R.drawable.dot_filled);
		
		if (position - 1 >= 0) {
			selectedDot = (ImageView) dotsContainer.getChildAt(position - 1);
			selectedDot.setImageResource(R.drawable.dot_empty);
		}
		
		if (position + 1 < max) {
			selectedDot = (ImageView) dotsContainer.getChildAt(position+1);
			selectedDot.setImageResource(R.drawable.dot_empty);
		}
	}
	
	/**
	 * Counts entries of StaticVariables.appsToAdvertise that are not installed; installed apps are
	 * left out of the promo pages.
	 */
	private int getNumApps() {
		int num = 0;
		for(String packageName: StaticVariables.appsToAdvertise) {
			if(!isPackageInstalled(packageName))
				num++;
		}
		return num;
	}
	
	public boolean isPackageInstalled(String packagename) {
		PackageManager pm = getApplicationContext().getPackageManager();
	    boolean installed = false;
	    try {
	       // getPackageInfo throws NameNotFoundException for an absent package, which leaves
	       // installed false.
	       pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
	       installed = true;
	    } catch (PackageManager.NameNotFoundException e) { }
	    
	    return installed;
	}
}
