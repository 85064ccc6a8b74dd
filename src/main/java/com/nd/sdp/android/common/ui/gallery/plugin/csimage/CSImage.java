package com.nd.sdp.android.common.ui.gallery.plugin.csimage;

import android.net.Uri;

import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.smartcan.content.CsManager;

/**
 * An image kept by the content service, named by its dentry id: a small rendition is the
 * thumbnail and the large rendition is shown.
 */
public class CSImage extends GalleryImage {

    public final String dentryId;

    public CSImage(String dentryId) {
        // Both addresses come from the same dentry: SIZE_160 is the thumbnail and SIZE_480 the
        // image shown on the page.
        super(Uri.parse(CsManager.getDownCsUrlByRangeDen(dentryId, CsManager.CS_FILE_SIZE.SIZE_160)),
                Uri.parse(CsManager.getDownCsUrlByRangeDen(dentryId, CsManager.CS_FILE_SIZE.SIZE_480)));
        this.dentryId = dentryId;
    }
}
