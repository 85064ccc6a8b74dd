package com.nd.module_im.im.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.nd.smartcan.content.CsManager;

import java.io.File;

import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;
import rx.Observable;
import rx.functions.Func1;

/**
 * Gives the file of a message to show it: the file on this device (files are fetched by the chat
 * rows, which keep them where MessageFileProvider says).
 */
public final class MessageFileLoader {

    private MessageFileLoader() {
    }

    /** @return (true, the file) when it is on this device, else (false, null) */
    public static Observable<Pair<Boolean, File>> loadFile(Context context, ISDPMessage message) {
        return MessageFileProvider.getMessageFile(context, message).map(new Func1<Pair<Boolean, File>, Pair<Boolean, File>>() {
            @Override
            public Pair<Boolean, File> call(Pair<Boolean, File> pair) {
                return pair.first && pair.second.isFile() ? pair : new Pair<Boolean, File>(false, null);
            }
        });
    }

    /**
     * The address of the video's picture at the size shown before it plays (from the content
     * service), or null when the video was never uploaded.
     */
    public static String getVideoSize(IVideoMessage message) {
        ISDPFile file = MessageFileProvider.getSdpFile(message);
        if (file == null || TextUtils.isEmpty(file.getUrl())) {
            return null;
        }
        return CsManager.getDownCsUrlByRangeDen(file.getUrl(), CsManager.CS_FILE_SIZE.SIZE_480);
    }
}
