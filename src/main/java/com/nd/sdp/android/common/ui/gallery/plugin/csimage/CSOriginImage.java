package com.nd.sdp.android.common.ui.gallery.plugin.csimage;

import android.net.Uri;

import com.nd.sdp.android.common.ui.gallery.page.image.OriginalImage;
import com.nd.smartcan.content.CsManager;

/**
 * An image kept by the content service whose full-size original is shown on request.
 */
public class CSOriginImage extends OriginalImage {

    public CSOriginImage(String dentryId, long byteSize) {
        // The third address, built with no size argument, is the original; byteSize is handed on
        // with the three addresses.
        super(Uri.parse(CsManager.getDownCsUrlByRangeDen(dentryId, CsManager.CS_FILE_SIZE.SIZE_160)),
                Uri.parse(CsManager.getDownCsUrlByRangeDen(dentryId, CsManager.CS_FILE_SIZE.SIZE_480)),
                Uri.parse(CsManager.getDownCsUrlByRangeDen(dentryId)), byteSize);
    }
}
