package com.nd.module_im.im.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import java.io.File;

import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;
import rx.Observable;

/**
 * Where the file a message carries (a file message's file, a video message's video) is kept on
 * this device.
 */
public final class MessageFileProvider {

    private MessageFileProvider() {
    }

    /**
     * @return (true, the file's place on this device; it may not be there yet), or (false, null)
     * for a message that carries no file
     */
    public static Observable<Pair<Boolean, File>> getMessageFile(Context context, ISDPMessage message) {
        ISDPFile file = getSdpFile(message);
        if (file == null || TextUtils.isEmpty(file.getPath())) {
            return Observable.just(new Pair<Boolean, File>(false, null));
        }
        return Observable.just(new Pair<>(true, new File(file.getPath())));
    }

    /** The file the message carries, or null. */
    static ISDPFile getSdpFile(ISDPMessage message) {
        if (message instanceof IFileMessage) {
            return ((IFileMessage) message).getFile();
        }
        if (message instanceof IVideoMessage) {
            return ((IVideoMessage) message).getVideoFile();
        }
        return null;
    }
}
