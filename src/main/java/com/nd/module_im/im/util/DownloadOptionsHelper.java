package com.nd.module_im.im.util;

import com.nd.android.coresdk.common.transmit.enumConst.TransmitFileType;
import com.nd.android.sdp.dm.options.DownloadOptions;

import java.io.File;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * The download options of a message's file: it is kept where the message says its file is.
 */
public final class DownloadOptionsHelper {

    private DownloadOptionsHelper() {
    }

    public static Observable<DownloadOptions> createDownloadOptions(ISDPMessage message, String url, File file,
                                                                    TransmitFileType fileType) {
        // The options carry only the file to write to. They are built when this is called, not on
        // subscription.
        return Observable.just(new DownloadOptions(file));
    }
}
