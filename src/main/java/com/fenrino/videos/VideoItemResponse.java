package com.fenrino.videos;

import java.util.List;

/**
 * The content service's answer, and the cached copy of it.
 */
public class VideoItemResponse {
	/**
	 * Null when the JSON has no itemList; an empty array gives an empty list.
	 */
	private List<VideoItemDetail> itemList;

	public List<VideoItemDetail> getItemList() {
		return itemList;
	}
}
