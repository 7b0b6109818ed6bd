/*
 * Stand-in for InMobi's native ad (the ad service can't be had here): a request never fills,
 * unless a test's own call to fill(json) has handed it an ad's JSON content.
 */
package com.inmobi.monetization;

import android.view.ViewGroup;

import java.util.Map;

public class IMNative {
	private static String filledContent;
	private final IMNativeListener listener;
	private String content;

	public IMNative(String propertyId, IMNativeListener listener) {
		this.listener = listener;
	}

	/** For tests: later requests fill with this content; null makes them fail again. */
	public static void fill(String json) {
		filledContent = json;
	}

	/**
	 * Calls back at once here. InMobi's version answers after a network request.
	 */
	public void loadAd() {
		content = filledContent;
		if (content == null)
			listener.onNativeRequestFailed(IMErrorCode.NO_FILL);
		else
			listener.onNativeRequestSucceeded(this);
	}

	public String getContent() {
		return content;
	}

	public void attachToView(ViewGroup view) {
	}

	public void handleClick(Map<String, String> params) {
	}

	public void detachFromView() {
	}
}
