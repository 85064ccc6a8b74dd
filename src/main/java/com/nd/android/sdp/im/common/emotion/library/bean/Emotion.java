package com.nd.android.sdp.im.common.emotion.library.bean;

/**
 * One emotion of a group: its code in texts (e.g. "[smile]"), the file of its image in the group's
 * folder and its name.
 */
public class Emotion {

    /**
     * The code is also the key in its group's emotion map, so of two emotions with one code the
     * group keeps only the later.
     */
    private final String mId;
    private final String mFile;
    private final String mName;

    public Emotion(String id, String file, String name) {
        mId = id;
        mFile = file;
        mName = name;
    }

    public String getId() {
        return mId;
    }

    public String getFile() {
        return mFile;
    }

    public String getName() {
        // Null when the config entry gives no name.
        return mName;
    }
}
