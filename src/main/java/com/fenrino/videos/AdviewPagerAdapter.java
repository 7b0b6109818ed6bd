/*
 * Feeds a fragment pager with one AdviewPagerFragment for each advertised app that is not
 * installed on the device. The candidates come from the parallel arrays in StaticVariables, and
 * the list is built once in the constructor. Each page receives that entry's cover asset name and
 * package name.
 */
package com.fenrino.videos;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.fenrino.constants.StaticVariables;

import java.util.ArrayList;
import java.util.List;

public class AdviewPagerAdapter extends FragmentPagerAdapter {
	private int numPages;
	private Context context;
	List<AppItemDetail> detailList;
	
	public AdviewPagerAdapter(FragmentManager fm, int numPages, Context context) {
		super(fm);
		this.numPages = numPages;
		this.context = context;
		detailList = getAppDetailList();
	}
	
	@Override
	public int getItemPosition(Object object) {		
		// Returning POSITION_NONE makes the pager drop and recreate every page on
		// notifyDataSetChanged instead of keeping its cached fragments.
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public Fragment getItem(int index) {
		return AdviewPagerFragment.newInstance(detailList.get(index).getAppCoverAssetId(), detailList.get(index).getPackageName());
	}

	@Override
	public int getCount() {
		return numPages;
	}

	/**
	 * Index i pairs appsToAdvertise[i] with appsToAdvertiseAssets[i], and installed packages are
	 * skipped, so list positions can differ from array positions.
	 */
	private List<AppItemDetail> getAppDetailList(){
		List<AppItemDetail> detailList = new ArrayList<AppItemDetail>();
		AppItemDetail appItemDetail;
		for(int i=0; i<StaticVariables.appsToAdvertise.length; i++){
			if(!isPackageInstalled(StaticVariables.appsToAdvertise[i])){
				appItemDetail = new AppItemDetail();
				appItemDetail.setAppCoverAssetId(StaticVariables.appsToAdvertiseAssets[i]);
				appItemDetail.setInstallUrl("https://play.google.com/store/apps/details?id=" + StaticVariables.appsToAdvertise[i]);
				appItemDetail.setPackageName(StaticVariables.appsToAdvertise[i]);
				appItemDetail.setInstalled(isPackageInstalled(StaticVariables.appsToAdvertise[i]));
				detailList.add(appItemDetail);
			}
		}		
		return detailList;
	}
	
	public boolean isPackageInstalled(String targetPackage) { 
		PackageManager pm = context.getPackageManager(); 
		// This is only an existence check: getPackageInfo throws NameNotFoundException when the
		// package is absent, and that maps to false.
		try { 
			pm.getPackageInfo(targetPackage,PackageManager.GET_META_DATA); 
		} catch (PackageManager.NameNotFoundException e) { 
			return false; 
		} 
		return true; 
	}
}
