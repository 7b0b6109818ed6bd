/*
 * Plays a video by loading an embed URL into this WebView with JavaScript turned on, and tracks
 * the player's full-screen view so that back can close it. The chrome client adds that view to the
 * root view and remembers its callback. Hiding removes the view and then tells the player.
 * setAutoPlay must be called before setVideoId, because the flag is read only when the URL is
 * built.
 */
package com.fenrino.videos;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebView that plays a video in the video host's embed player; the player's full-screen view is
 * shown over the whole window.
 */
public class DMWebVideoView extends WebView {
	private boolean autoPlay = false;
	private View fullscreenView;
	private WebChromeClient.CustomViewCallback fullscreenCallback;
	private final WebChromeClient chromeClient = new WebChromeClient() {
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			fullscreenView = view;
			fullscreenCallback = callback;
			((ViewGroup) getRootView()).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}

		@Override
		public void onHideCustomView() {
			((ViewGroup) fullscreenView.getParent()).removeView(fullscreenView);
			// Clearing this makes isFullscreen false again, so the next back press finishes the
			// activity instead.
			fullscreenView = null;
			// Called after the view is removed, telling the WebView that the custom view has been
			// dismissed.
			fullscreenCallback.onCustomViewHidden();
		}
	};

	public DMWebVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		setWebChromeClient(chromeClient);
	}

	public void setVideoId(String videoId) {
		// Example: id abc with autoplay on loads .../embed/video/abc?autoplay=1, and with autoplay
		// off ends in ?autoplay=0.
		loadUrl("http://www.dailymotion.com/embed/video/" + videoId + "?autoplay=" + (autoPlay ? 1 : 0));
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public boolean isFullscreen() {
		return fullscreenView != null;
	}

	/**
	 * Back leaves the full-screen player first, and the activity after that.
	 */
	public void handleBackPress(Activity activity) {
		if (isFullscreen())
			chromeClient.onHideCustomView();
		else
			activity.finish();
	}
}
