/*
 * Stand-in for InMobi's native ad listener (the ad service can't be had here).
 */
package com.inmobi.monetization;

public interface IMNativeListener {
	void onNativeRequestSucceeded(IMNative nativeAd);

	void onNativeRequestFailed(IMErrorCode errorCode);
}
