/*
 * Displays backpack images fetched from the content service by dentry id. loadByDentryId turns the
 * id into a download URL, rewrites it through ImageUrlFactory in buildImageUrl, and hands it to
 * the shared Universal Image Loader. The loader gets lazily built, statically cached display
 * options plus a request header map.
 */
package com.nd.android.backpacksystem.helper;

import android.content.Context;
import android.widget.ImageView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.urlfactory.image.ImageUrlFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.HashMap;

public final class BackpackImageLoader {
	/**
	 * Built once on first use and then reused, so the disc cache directory comes from the context
	 * of the first caller.
	 */
	private static DisplayImageOptions displayOptions;

	private static DisplayImageOptions getDisplayOptions(Context context) {
		if(displayOptions == null) {
			displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).
					showImageOnLoading(R.drawable.bp_icon_gift_normal).
					showImageOnFail(R.drawable.bp_icon_gift_normal).
					showImageForEmptyUri(R.drawable.bp_icon_gift_normal).
					discCache(new TotalSizeLimitedDiscCache(
							StorageUtils.getIndividualCacheDirectory(context, "chat")
							, 64 * 1024 * 1024)).
					build();
		}

		return displayOptions;
	}

	/**
	 * When the factory rejects the URL with IllegalArgumentException, logs a warning and returns
	 * an empty string; other exceptions propagate to the caller.
	 */
	private static String buildImageUrl(String imageUrl) {
		try {
			return ImageUrlFactory.appendUpon(imageUrl).ext().url();
		} catch(IllegalArgumentException e) {
			Logger.w("BackpackImageLoader",e.getMessage());
		}
		return "";
	}

	public static HashMap<String, String> getHttpHashMap() {
		HashMap<String, String> httpHead = new HashMap<String, String>();
		// Every download this class starts sends a range header with an empty value.
		httpHead.put("range", "");
		return httpHead;
	}

	public static void loadByDentryId(Context context, ImageView imageView, String dentryId) {
		// Uses the 160 size variant when no size is given.
		loadByDentryId(context, imageView, dentryId, CsManager.CS_FILE_SIZE.SIZE_160);
	}

	public static void loadByDentryId(Context context, ImageView imageView, String dentryId, CsManager.CS_FILE_SIZE size) {
		String url = CsManager.getDownCsUrlByRangeDen(dentryId, size);
		url = buildImageUrl(url);
		ImageLoader.getInstance().displayImage(url, imageView, getDisplayOptions(context), null,getHttpHashMap());
	}
}
