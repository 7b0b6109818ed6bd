/*
 * Backs a list of promoted apps, one cover image per row, built from three fixed packages and
 * keeping only those not installed on the device. Rows are recycled through a RecordHolder stored
 * in the view tag. Layout sizes are applied once per inflated row, while the tag and image are
 * bound again for every position. A tap on a cover is routed by its tag to the activity passed in,
 * which openCredits and openApp cast to TabViewActivity.
 */
package com.fenrino.videos;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrino.constants.StaticVariables;
import com.fenrino.thailanddubsmash.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends BaseAdapter{
	Context context;
	private List<AppItemDetail> detailList;
	/**
	 * Caches the cover ImageView so recycled rows skip findViewById.
	 */
	public static class RecordHolder {
		ImageView icon;
	}
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	Activity activity;
	
	public AppListAdapter(Activity activity, Context context) {
		this.context = context;
		this.activity = activity;
		detailList = getAppDetailList();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
		                .cacheOnDisk(true)
		                .showImageOnLoading(R.drawable.spinner_big)
		                .showImageOnFail(R.drawable.error_big)
		                .build();
	}

	@Override
	public int getCount() {
		// An empty list, which happens when all three apps are installed, gives a count of zero.
		return detailList!= null?detailList.size():0;
	}

	@Override
	public Object getItem(int arg0) {
		// getView binds rows straight from detailList, so no item object or id is exposed here.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordHolder holder = null;

		// A recycled row that carries a holder tag is reused as is; otherwise a new row is
		// inflated and sized.
		if (convertView != null && convertView.getTag() != null)
			holder = (RecordHolder) convertView.getTag();
		else {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_app_entity, parent, false);
			holder = new RecordHolder();
			
			android.widget.AbsListView.LayoutParams params;
			android.widget.RelativeLayout.LayoutParams params1;
						
			// Set list view container parameters
			int imageWidth = (int) (0.95*StaticVariables.screenWidth);
			// On a 1080 px screen the cover is 1026 x 769 px (0.75 x 1026 truncated), and the row
			// is 1080 x 796 px, because 0.025 x 1080 = 27 px is added above the cover.
			int entityRatio = (int) (0.75*imageWidth);
			
			int entityMarginFromBottom = (int) (entityRatio*((float)1/10)); // 1/10 of cover height
			int entityWidth = StaticVariables.screenWidth;
			int entityHeight = entityRatio + (int) (0.025*StaticVariables.screenWidth); // 2.5% for cover padding
	
			RelativeLayout parentLayout = (RelativeLayout) convertView.findViewById(R.id.list_entity_container);
			params = new AbsListView.LayoutParams(entityWidth, entityHeight);
			parentLayout.setLayoutParams(params);

			// Change Layout params for the cover image
			params1 = new RelativeLayout.LayoutParams(imageWidth, entityRatio);
			// The cover is aligned to the bottom with a 27 px top margin on a 1080 px screen, so
			// it fills the row exactly below that padding.
			params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params1.setMargins(0, (int) (0.025*StaticVariables.screenWidth), 0, 0);
			
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.icon.setLayoutParams(params1);
			holder.icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tags starting with "http" go to openCredits, and any other tag is treated as
					// a package name for openApp; every item built here carries a store URL, so
					// these items take the openCredits branch.
					if(((String) v.getTag()).startsWith("http")){
						openCredits((String) v.getTag());
					}else{
						openApp((String) v.getTag());
					}
				}
			});
			
			convertView.setTag(holder);
		}
		// The tag and image are bound on every call because a recycled row may have shown another
		// position before.
		holder.icon.setTag(detailList.get(position).getInstallUrl());
		imageLoader.displayImage("assets://" + detailList.get(position).getAppCoverAssetId(),holder.icon, displayOptions);
		return convertView;
	}
	
	/**
	 * The cast throws ClassCastException if the adapter was created with any activity other than
	 * TabViewActivity.
	 */
	private void openCredits(String url){
		((TabViewActivity) activity).openCredits(url);
	}
	
	public void openApp(String packageName) { 
		((TabViewActivity) activity).openApp(packageName);
	}
	
	/**
	 * Each block adds an entry only when its package is missing, so the list holds zero to three
	 * items in a fixed order.
	 */
	private List<AppItemDetail> getAppDetailList(){
		List<AppItemDetail> detailList = new ArrayList<AppItemDetail>();
		AppItemDetail appItemDetail;
		if(!isPackageInstalled("com.fenrino.bestfunnyvideos")){
			appItemDetail = new AppItemDetail();
			appItemDetail.setAppCoverAssetId("funnyvids_poster.jpg");
			appItemDetail.setInstallUrl("https://play.google.com/store/apps/details?id=com.fenrino.bestfunnyvideos");
			appItemDetail.setPackageName("com.fenrino.bestfunnyvideos");
			appItemDetail.setTitle("Fix your Noisy Images with Image Noise Remover");
			appItemDetail.setInstalled(isPackageInstalled("com.fenrino.bestfunnyvideos"));
			detailList.add(appItemDetail);
		}
		if(!isPackageInstalled("com.hash.indiecamera")){
			appItemDetail = new AppItemDetail();
			appItemDetail.setAppCoverAssetId("indiecam_poster.jpg");
			appItemDetail.setInstallUrl("https://play.google.com/store/apps/details?id=com.hash.indiecamera");
			appItemDetail.setPackageName("com.hash.indiecamera");
			appItemDetail.setTitle("Edit you photos with all in one Photo editor for Android");
			appItemDetail.setInstalled(isPackageInstalled("com.hash.indiecamera"));
			detailList.add(appItemDetail);
		}
		if(!isPackageInstalled("com.fenrino.noiseremover")){
			appItemDetail = new AppItemDetail();
			appItemDetail.setAppCoverAssetId("noiseremover_poster.jpg");
			appItemDetail.setInstallUrl("https://play.google.com/store/apps/details?id=com.fenrino.noiseremover");
			appItemDetail.setPackageName("com.fenrino.noiseremover");
			appItemDetail.setTitle("Fix your Noisy Images with Image Noise Remover");
			appItemDetail.setInstalled(isPackageInstalled("com.fenrino.noiseremover"));
			detailList.add(appItemDetail);
		}
		return detailList;
	}
	
	public boolean isPackageInstalled(String targetPackage) { 
		PackageManager pm = context.getPackageManager(); 
		try { 
			// getPackageInfo throws NameNotFoundException for an absent package, and that is
			// reported as false.
			pm.getPackageInfo(targetPackage,PackageManager.GET_META_DATA); 
		} catch (PackageManager.NameNotFoundException e) { 
			return false; 
		} 
		return true; 
	}
}
