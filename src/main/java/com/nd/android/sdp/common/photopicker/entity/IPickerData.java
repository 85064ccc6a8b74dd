package com.nd.android.sdp.common.photopicker.entity;

import java.io.Serializable;

/**
 * A media file the picker shows or returns. It travels in intents, hence Serializable.
 */
public interface IPickerData extends Serializable {

    /**
     * @return the path of the file (a local path, or an address for remote media)
     */
    String getPath();

    /**
     * @return whether it is an image or a video
     */
    MediaType getMediaType();
}
