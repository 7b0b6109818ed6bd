package com.fenrino.videos;

/**
 * One video of the content service's list; Gson maps its JSON keys onto these fields.
 */
public class VideoItemDetail {
	/**
	 * Keys the JSON lacks stay null; the test cache holds items that are empty objects.
	 */
	private String videoId;
	private String title;
	private String thumbnailUrl;
	private String creditsName;
	private String creditsUrl;
	/**
	 * Kept as the string that arrives.
	 */
	private String time;

	public String getVideoId() {
		return videoId;
	}

	public String getTitle() {
		return title;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public String getCreditsName() {
		return creditsName;
	}

	public String getCreditsUrl() {
		return creditsUrl;
	}

	public String getTime() {
		return time;
	}
}
