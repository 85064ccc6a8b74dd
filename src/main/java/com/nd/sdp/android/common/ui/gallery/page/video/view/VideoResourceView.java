package com.nd.sdp.android.common.ui.gallery.page.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.nd.sdp.android.common.ui.gallery.page.video.IMediaResource;

/**
 * The video surface of a gallery video page: a {@link VideoView} whose duration and position the
 * progress bar reads and moves.
 */
public class VideoResourceView extends VideoView implements IMediaResource {

    public VideoResourceView(Context context) {
        super(context);
    }

    public VideoResourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoResourceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getMediaDuration() {
        // VideoView reports -1 until the video is prepared.
        return getDuration();
    }

    @Override
    public int getMediaCurrentPosition() {
        // Milliseconds from the start of the video.
        return getCurrentPosition();
    }

    @Override
    public void seekToPosition(int position) {
        // A seek made before the video is prepared is kept and applied once it is prepared.
        seekTo(position);
    }
}
