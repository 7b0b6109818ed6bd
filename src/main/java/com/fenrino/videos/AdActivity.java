/*
 * Shows a full-screen image with a small close cross in its top-right corner, both added in code
 * to the layout's container. Tapping the image starts GameActivity and then closes this screen,
 * while tapping the cross only closes it. Along the way it stores the display's pixel size in
 * StaticVariables, which the ad pager fragment and the app list adapter read for their sizes.
 */
package com.fenrino.videos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrino.constants.StaticVariables;
import com.fenrino.thailanddubsmash.R;
import com.veltario.gamelibrary.main.GameActivity;

/**
 * Full screen ad; tapping it opens the GameActivity, the cross closes it
 */
public class AdActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adactivity);
		
		RelativeLayout papa = (RelativeLayout) findViewById(R.id.mainAdContainer);
		
		RelativeLayout.LayoutParams ivParams0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
														RelativeLayout.LayoutParams.MATCH_PARENT);

		ImageView ad = new ImageView(getApplicationContext());
		ad.setLayoutParams(ivParams0);
		ad.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ad.setImageResource(R.drawable.ad_inter);
		ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getApplicationContext(), GameActivity.class);
				startActivity(i);
				// Calling onBackPressed after starting the game finishes this activity, so going
				// back from the game does not return to the ad.
				onBackPressed();
			}
		});
		
		papa.addView(ad);
		
		/**
		 *  Get screen dimensions and do the math right
		 */
		DisplayMetrics displayMetrics = new DisplayMetrics(); 
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE); 
		windowManager.getDefaultDisplay().getMetrics(displayMetrics); 
		// The sizes are stored globally before the cross is sized, because the cross below is
		// measured from screenWidth.
		StaticVariables.screenWidth = displayMetrics.widthPixels; 
		StaticVariables.screenHeight = displayMetrics.heightPixels; 

		// Add the cross (X) to close the Ad
		ImageView cross = new ImageView(getApplicationContext());
		// The cross is a square one fifteenth of the screen width, for example 72 px on a 1080 px
		// wide screen.
		RelativeLayout.LayoutParams params = new 
						RelativeLayout.LayoutParams(StaticVariables.screenWidth/15, 
								StaticVariables.screenWidth/15);
		// The left margin places the cross at the right edge less one twentieth of the width: 1080
		// - 72 - 54 = 954, so it ends 54 px from the right, with a 54 px top margin.
		params.setMargins(StaticVariables.screenWidth- 
				StaticVariables.screenWidth/15- 
				StaticVariables.screenWidth/20, 
				StaticVariables.screenWidth/20, 
				StaticVariables.screenWidth/20, 0);
		cross.setLayoutParams(params);
		cross.setImageResource(R.drawable.cross);
		cross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		
		papa.addView(cross);
	}
}
