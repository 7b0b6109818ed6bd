/*
 * Renders one ad page: a cover image loaded from the app's assets that opens the store page of the
 * advertised package when tapped. newInstance stores the asset name and package name in the
 * arguments bundle. onCreateView reads them back, sizes the card from StaticVariables.screenWidth
 * and screenHeight, and starts the asynchronous image load.
 */
package com.fenrino.videos;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrino.constants.StaticVariables;
import com.fenrino.thailanddubsmash.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class AdviewPagerFragment extends Fragment {
	private String packageName;
	private String coverAddress;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	
	/**
	 * The values travel in the arguments bundle, so they are available again when the system
	 * recreates the fragment.
	 */
	public static final AdviewPagerFragment newInstance(String coverAddress, String packageName){
		AdviewPagerFragment f = new AdviewPagerFragment();
		Bundle bdl = new Bundle(1);
		bdl.putString("coverAddress", coverAddress);
		bdl.putString("packageName", packageName);
		f.setArguments(bdl);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		super.onCreateView(inflater, container, savedInstanceState);
		coverAddress = getArguments().getString("coverAddress");
		packageName = getArguments().getString("packageName");
		
		// Configures the shared ImageLoader singleton with a disk cache limit; the displayOptions
		// built below then turn disk caching on for each load.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity().getApplicationContext())
		 .diskCacheSize(30 * 1024 * 1024).build(); // 30 Mb
		
		ImageLoader.getInstance().init(config);
		
		imageLoader = ImageLoader.getInstance();
		
		// The spinner drawable is shown while the asset decodes, and the error drawable replaces
		// it if loading fails.
		displayOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.spinner_small)
                .showImageOnFail(R.drawable.error_small)
                .build();

		final View parent = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.adview_entity_for_blurred, null, false);

		android.widget.RelativeLayout.LayoutParams params;
		android.widget.RelativeLayout.LayoutParams params1;
		
		/**
		 * figuring image layout parameters
		 */
		int imageWidth = (int) (0.9*StaticVariables.screenWidth);
		// The card is 90% of the screen width with a 4:3 ratio, so on a 1080 px screen the image
		// is 972 x 729 px, and the container gets the same size.
		int entityRatio = (int) (0.75*imageWidth);
		int entityWidth = (int) (0.9*StaticVariables.screenWidth);
		int entityHeight = entityRatio;
		
		params = new RelativeLayout.LayoutParams(entityWidth, entityHeight);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);

		RelativeLayout parentLayout = (RelativeLayout) parent.findViewById(R.id.entity_parent_layout);
		parentLayout.setLayoutParams(params);
		
		params1 = new RelativeLayout.LayoutParams(imageWidth, entityRatio);
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		ImageView cover = (ImageView) parent.findViewById(R.id.entity_cover);
		cover.setLayoutParams(params1);
		
		// The package name is kept on the view tag so the click handler builds the store URL from
		// the view that was tapped.
		cover.setTag(packageName);
		cover.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				String playstoreAddress = "https://play.google.com/store/apps/details?id=" + v.getTag();
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(playstoreAddress));
				startActivity(browserIntent);
			}
		});

		imageLoader.displayImage("assets://" + coverAddress, cover, displayOptions);
		
	    RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
	                 RelativeLayout.LayoutParams.WRAP_CONTENT);
	    adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	    adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    // The top margin is one twentieth of the screen height, for example 96 px on a 1920 px
	    // tall screen.
	    adParams.setMargins(0, StaticVariables.screenHeight/20 , 0, 0);
	    parent.setLayoutParams(adParams);
		return parent;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
