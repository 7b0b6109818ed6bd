/*
 * Plain bean for one promoted app. Setters fill the cover asset name, install link, package, title
 * and installed flag. Getters exist only for the cover, install link and package, so callers read
 * back just those three.
 */
package com.fenrino.videos;

/**
 * A promoted app: its cover in the assets, its store link and package.
 */
public class AppItemDetail {
	private String appCoverAssetId;
	private String installUrl;
	private String packageName;
	private String title;
	private boolean installed;

	public String getAppCoverAssetId() {
		return appCoverAssetId;
	}

	public void setAppCoverAssetId(String appCoverAssetId) {
		this.appCoverAssetId = appCoverAssetId;
	}

	public String getInstallUrl() {
		return installUrl;
	}

	public void setInstallUrl(String installUrl) {
		this.installUrl = installUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setInstalled(boolean installed) {
		this.installed = installed;
	}
}
