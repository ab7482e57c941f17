/*
 * Builds one set of options per instance and passes each URL to the Universal Image Loader
 * singleton; JCApplication.onCreate must have initialised it first, or the library throws.
 */
package com.garvavia.jincheng.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.example.ijkplayer.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/** Shows a picture from a URL through Universal Image Loader, with default_pic meanwhile. */
public class ImageLoader_2 {

	private final DisplayImageOptions options;

	public ImageLoader_2(Context context) {
		// RGB_565 stores 2 bytes per pixel instead of 4 and drops transparency; memory and disk
		// caching let a repeated URL skip the download.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_pic)
				.showImageForEmptyUri(R.drawable.default_pic)
				.showImageOnFail(R.drawable.default_pic)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void DisplayImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
