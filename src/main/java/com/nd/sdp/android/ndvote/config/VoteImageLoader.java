package com.nd.sdp.android.ndvote.config;

import com.nd.app.factory.gdzyxxtd.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * How the vote pages show option pictures: cached in memory and on disk, a placeholder while
 * loading or when the picture can't be had.
 */
public final class VoteImageLoader {

    private static DisplayImageOptions sVoteImgOptions;

    private VoteImageLoader() {
    }

    public static DisplayImageOptions getVoteImgOptions() {
        // Built on first use and then shared by every caller. The same placeholder shows while
        // loading and on failure.
        if (sVoteImgOptions == null) {
            sVoteImgOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ndvote_add_photo_selector)
                    .showImageOnFail(R.drawable.ndvote_add_photo_selector)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return sVoteImgOptions;
    }
}
