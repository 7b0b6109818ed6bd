package com.fenrino.constants;

/**
 * Values shared by the activities and adapters: the screen size stored by the activities, and the
 * promoted apps with their covers in the assets.
 */
public class StaticVariables {
	/**
	 * Zero until TabViewActivity.onCreate stores the display's pixel size.
	 */
	public static int screenWidth;
	public static int screenHeight;

	// Parallel arrays: appsToAdvertiseAssets[i] is the cover of appsToAdvertise[i].
	public static String[] appsToAdvertise = {"com.fenrino.bestfunnyvideos", "com.hash.indiecamera", "com.fenrino.noiseremover"};
	/**
	 * Must keep the same length and order as appsToAdvertise.
	 */
	public static String[] appsToAdvertiseAssets = {"funnyvids_poster.jpg", "indiecam_poster.jpg", "noiseremover_poster.jpg"};
}
