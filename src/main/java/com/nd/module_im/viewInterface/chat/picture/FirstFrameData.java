package com.nd.module_im.viewInterface.chat.picture;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;

/**
 * The first pictures a picture viewer shows, and whether there are pictures before and after
 * them.
 */
public class FirstFrameData {

    private final List<PictureKeyMessage> mPictures;
    private final boolean mHasLast;
    private final boolean mHasNext;

    private FirstFrameData(List<PictureKeyMessage> pictures, boolean hasLast, boolean hasNext) {
        // A null list becomes an empty one, so getPictures never returns null.
        mPictures = pictures == null ? new ArrayList<PictureKeyMessage>() : pictures;
        mHasLast = hasLast;
        mHasNext = hasNext;
    }

    /**
     * Keeps the given list itself, not a copy.
     */
    public static FirstFrameData build(List<PictureKeyMessage> pictures, boolean hasLast, boolean hasNext) {
        return new FirstFrameData(pictures, hasLast, hasNext);
    }

    /** These pictures only, none before or after them. */
    public static FirstFrameData noLastNext(List<PictureKeyMessage> pictures) {
        return new FirstFrameData(pictures, false, false);
    }

    /**
     * Returns the list that is held, so later changes to it show through.
     */
    public List<PictureKeyMessage> getPictures() {
        return mPictures;
    }
}
