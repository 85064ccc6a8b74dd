package com.nd.sdp.ele.android.video.doc.model;

import com.nd.sdp.ele.android.reader.core.model.Page;

/** A page of the document shown beside a video, with the video second it belongs to. */
public class VideoDocPage extends Page {

    /**
     * 0 until it is set. As an int, it holds only whole seconds.
     */
    private int mDuration;

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }
}
