package com.belvinix.map.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talretra.map.R;

/**
 * Sets up Universal Image Loader for CommonUtil.downAndloadImageUrl.
 */
public class UILApplication {

	/**
	 * Images are cached in memory and on disk; emty_image shows while loading, for an empty url
	 * and when loading fails. A second call keeps the first configuration.
	 */
	public static void initImageLoader(Context context) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.emty_image)
				.showImageForEmptyUri(R.drawable.emty_image)
				.showImageOnFail(R.drawable.emty_image)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(options)
				.build();
		ImageLoader.getInstance().init(config);
	}
}
