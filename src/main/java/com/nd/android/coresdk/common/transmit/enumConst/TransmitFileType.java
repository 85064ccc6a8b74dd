package com.nd.android.coresdk.common.transmit.enumConst;

/**
 * The kind of file a message carries, as its upload or download is told.
 */
public enum TransmitFileType {
    /**
     * Four kinds, one for each transmit message body: file, image, audio and video.
     */
    FILE,
    IMAGE,
    AUDIO,
    VIDEO
}
