/*
 * Robolectric checks of two ad screens, driven through their views. AdActivity is built twice.
 * Tapping the container's first child must start GameActivity and finish; tapping its second child
 * must finish without starting anything. FloatingAdActivity, with one promoted package installed,
 * must page only the other two with one dot each. Install must open the store page of the app on
 * the current page. Later must store a show count of 1 and finish.
 */
package com.fenrino.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenrino.thailanddubsmash.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdActivitiesTest {

	@Test
	public void launchAdTapOpensGameAndCrossCloses() {
		AdActivity activity = Robolectric.buildActivity(AdActivity.class).setup().get();
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.mainAdContainer);
		container.getChildAt(0).performClick();
		assertEquals("com.veltario.gamelibrary.main.GameActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// A fresh activity, because the first one is already finishing.
		activity = Robolectric.buildActivity(AdActivity.class).setup().get();
		((ViewGroup) activity.findViewById(R.id.mainAdContainer)).getChildAt(1).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void floatingAdPagesUninstalledAppsInstallsPageOnScreenAndLaterCounts() {
		// Marks the first promoted app as installed, so two of the three remain to page.
		ShareActivityTest.install("com.fenrino.bestfunnyvideos");
		FloatingAdActivity activity = Robolectric.buildActivity(FloatingAdActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.adview_pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, ((LinearLayout) activity.findViewById(R.id.adview_viewpager_dots)).getChildCount());
		activity.findViewById(R.id.install).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=com.hash.indiecamera", shadowOf(activity).getNextStartedActivity().getDataString());
		// Turning to the second page changes which app install opens.
		pager.setCurrentItem(1);
		activity.findViewById(R.id.install).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=com.fenrino.noiseremover", shadowOf(activity).getNextStartedActivity().getDataString());
		activity.findViewById(R.id.later).performClick();
		assertEquals(1, activity.getSharedPreferences("online", Context.MODE_PRIVATE).getInt("interstitialShowCount", 0));
		assertTrue(activity.isFinishing());
	}
}
