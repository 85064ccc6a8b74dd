package com.nd.sdp.android.common.ui.gallery.plugin.csimage;

import android.net.Uri;

import com.nd.smartcan.content.CsManager;

/**
 * An animated image kept by the content service: it is shown whole, since a resized rendition
 * would lose the animation.
 */
public class CSGifImage extends CSImage {

    public CSGifImage(String dentryId) {
        super(dentryId);
        // Replaces uri with the content service's download address for the dentry, so the whole
        // animated file is loaded.
        uri = Uri.parse(CsManager.getDownCsUrlByRangeDen(dentryId));
    }
}
