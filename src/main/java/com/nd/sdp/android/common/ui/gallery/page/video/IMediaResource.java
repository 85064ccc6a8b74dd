package com.nd.sdp.android.common.ui.gallery.page.video;

/**
 * A playing media that a progress bar reads and moves: its duration and position in milliseconds.
 */
public interface IMediaResource {

    int getMediaDuration();

    int getMediaCurrentPosition();

    /**
     * Position is in milliseconds from the start, like the duration.
     */
    void seekToPosition(int position);
}
