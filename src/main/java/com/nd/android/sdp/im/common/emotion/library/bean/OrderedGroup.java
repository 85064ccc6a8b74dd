package com.nd.android.sdp.im.common.emotion.library.bean;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

/**
 * A group with its place among the tabs of the emotion panel (lower first).
 */
public class OrderedGroup extends Group {

    /**
     * Stays 0 until the caller sets it; the parsers never set it.
     */
    private int mOrder;

    public OrderedGroup(IFileStragedy fileStragedy) {
        super(fileStragedy);
    }

    public int getOrder() {
        return mOrder;
    }

    public void setOrder(int order) {
        mOrder = order;
    }
}
