package com.nd.schoollife.ui.post.bean;

import java.io.Serializable;

/**
 * A post's attachment (kind 2 is a video): the video's content-service id and local file, its
 * length in seconds, the picture's size, the file's size, and the picture's id and local file.
 * A sent post's attachment has no local files ("").
 */
public class AttachInfo implements Serializable {

    /**
     * Kept fixed so serialized attachments still read back while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private final int type;
    private final String videoId;
    /**
     * "" for a sent post's attachment.
     */
    private final String videoLocalPath;
    private final int duration;
    private final int width;
    private final int height;
    private final long size;
    private final String imageId;
    private final String videoThumbLocalPath;

    /**
     * type, duration, width and height are all ints, so passing them in another order still
     * compiles.
     */
    public AttachInfo(int type, String videoId, String videoLocalPath, int duration, int width, int height,
                      long size, String imageId, String videoThumbLocalPath) {
        this.type = type;
        this.videoId = videoId;
        this.videoLocalPath = videoLocalPath;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.size = size;
        this.imageId = imageId;
        this.videoThumbLocalPath = videoThumbLocalPath;
    }

    public int getType() {
        return type;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public int getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getSize() {
        return size;
    }

    public String getImageId() {
        return imageId;
    }

    public String getVideoThumbLocalPath() {
        return videoThumbLocalPath;
    }
}
