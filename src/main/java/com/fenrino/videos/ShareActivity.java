/*
 * Shows a four-column grid whose adapter calls back into the public shareTo methods. Each of those
 * methods fixes one target package, except shareToOthers, which uses the chooser. share builds a
 * single ACTION_SEND image intent. It looks up the thumbnail URL from the start intent in the
 * image loader's disk cache, and fills the text line with this app's package name. The image
 * loader is initialised on creation because share reads its disk cache.
 */
package com.fenrino.videos;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.GridView;

import com.fenrino.thailanddubsmash.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * Shares a video's thumbnail, with a line pointing to this app's store page, to an installed app
 * picked from the grid, or through the system chooser.
 */
public class ShareActivity extends Activity {
	String imageThumb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageThumb = getIntent().getStringExtra("imageThumb");
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(getApplicationContext()).build());
		GridView grid = new GridView(this);
		grid.setNumColumns(4);
		grid.setAdapter(new ShareGridAdapter(this, this));
		setContentView(grid);
	}

	/**
	 * Each of these passes one fixed package to share, so the intent goes straight to that app.
	 */
	public void shareToWhatsApp() { share("com.whatsapp"); }
	public void shareOnFacebook() { share("com.facebook.katana"); }
	public void shareToTwitter() { share("com.twitter.android"); }
	public void shareToInstagram() { share("com.instagram.android"); }
	public void shareToLine() { share("jp.naver.line.android"); }
	public void shareToVK() { share("com.vkontakte.android"); }
	public void shareToKakaoTalk() { share("com.kakao.talk"); }
	public void shareToKakaoStory() { share("com.kakao.story"); }
	public void shareToHangout() { share("com.google.android.talk"); }
	public void shareToViber() { share("com.viber.voip"); }
	public void shareToWeChat() { share("com.tencent.mm"); }
	public void shareToKik() { share("kik.android"); }
	public void shareToMessenger() { share("com.facebook.orca"); }
	public void shareToOdnoklassniki() { share("ru.ok.android"); }
	public void shareToOthers() { share(null); }

	/**
	 * Sends the thumbnail the image loader cached to packageName, or through the chooser when it
	 * is null.
	 */
	private void share(String packageName) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		// Null when the thumbnail was never cached; the intent then carries only the text.
		File image = ImageLoader.getInstance().getDiskCache().get(imageThumb);
		if (image != null)
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
		// The package name fills the share_text format argument, e.g. a package com.example.app
		// ends up in the store link of the line.
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text, getPackageName()));
		if (packageName == null) {
			// A null title leaves the chooser with its default heading.
			startActivity(Intent.createChooser(intent, null));
		} else {
			// Restricting the intent to one package skips the chooser and opens that app directly.
			intent.setPackage(packageName);
			startActivity(intent);
		}
	}
}
