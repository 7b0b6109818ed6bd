/*
 * Fills a list row with a local placeholder image that starts the game, then asks the ad SDK for a
 * native ad. On success, Gson parses the ad's JSON content and the ad is attached to this layout.
 * A second full-size image is then added on top to show the ad's screenshot, and tapping it
 * reports the click and opens the landing URL. setActivity must run before any tap, because both
 * click paths start activities through that field.
 */
package com.fenrino.videos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrino.response.InMobiNativeResponse;
import com.fenrino.thailanddubsmash.R;
import com.google.gson.Gson;
import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMNative;
import com.inmobi.monetization.IMNativeListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltario.gamelibrary.main.GameActivity;

/**
 * A native ad row of the video list: a placeholder that opens the game, covered by the native ad
 * when one fills.
 */
public class RelativeAdView extends RelativeLayout {
	Activity activity;

	public RelativeAdView(Context context) {
		super(context);
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void populateNativead() {
		// Added first, so an ad image added later draws over it; if the request fails, this
		// placeholder stays.
		ImageView ad = newAdImage();
		ad.setImageResource(R.drawable.ad);
		ad.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, GameActivity.class));
			}
		});

		new IMNative("YOUR_INMOBI_PROPERTY_ID", new IMNativeListener() {
			@Override
			public void onNativeRequestSucceeded(final IMNative nativeAd) {
				final InMobiNativeResponse response = new Gson().fromJson(nativeAd.getContent(), InMobiNativeResponse.class);
				nativeAd.attachToView(RelativeAdView.this);
				// Added after the placeholder, with MATCH_PARENT bounds, so it covers the
				// placeholder completely.
				ImageView adImage = newAdImage();
				adImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						nativeAd.handleClick(null);
						// The click is reported either way, but the landing page opens only when
						// the parsed content had one.
						if (response != null && response.getLandingURL() != null)
							activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.getLandingURL())));
					}
				});
				// Without a screenshot URL the image stays blank, yet it still covers the
				// placeholder and takes the taps.
				if (response != null && response.getScreenshots() != null)
					ImageLoader.getInstance().displayImage(response.getScreenshots().getUrl(), adImage);
			}

			@Override
			public void onNativeRequestFailed(IMErrorCode errorCode) {
				Log.e("INMOMI NATIVE", "native ad failed --- " + errorCode);
			}
		}).loadAd();
	}

	private ImageView newAdImage() {
		ImageView image = new ImageView(getContext());
		image.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Each call adds a new child, so every populateNativead call stacks another placeholder.
		addView(image);
		return image;
	}
}
