package com.fenrino.response;

/**
 * The native ad's JSON content; Gson maps its keys onto these fields.
 */
public class InMobiNativeResponse {
	/**
	 * Null when the content lacks the key; callers check before use.
	 */
	private String landingURL;
	/**
	 * Null when the content has no screenshots object.
	 */
	private Screenshots screenshots;

	public String getLandingURL() {
		return landingURL;
	}

	public Screenshots getScreenshots() {
		return screenshots;
	}

	public static class Screenshots {
		private String url;

		public String getUrl() {
			return url;
		}
	}
}
