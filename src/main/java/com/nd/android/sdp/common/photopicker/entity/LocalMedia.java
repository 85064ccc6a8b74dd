package com.nd.android.sdp.common.photopicker.entity;

/** A picture or video of the device's media store, as the pickers list it. */
public final class LocalMedia implements IPickerData {

    private final String path;
    private final MediaType type;
    private final long modified;

    public LocalMedia(String path, MediaType type, long modified) {
        this.path = path;
        this.type = type;
        this.modified = modified;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public MediaType getMediaType() {
        return type;
    }

    /** When the file was last changed (seconds, as the media store keeps it). */
    public long getModified() {
        return modified;
    }
}
