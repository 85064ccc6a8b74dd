package com.nd.android.censorsdk.bean;

import java.util.List;

/**
 * The verdict on a text: the text checked and the sensitive words found in it.
 */
public class SensitiveWordBean {

    private final String mOriText;
    private final List<CensorWordListAndIndex> mCensorWordListAndIndexList;

    /**
     * Keeps the given list, not a copy. It must not be null, as isContainSensitive reads it.
     */
    public SensitiveWordBean(String oriText, List<CensorWordListAndIndex> censorWordListAndIndexList) {
        mOriText = oriText;
        mCensorWordListAndIndexList = censorWordListAndIndexList;
    }

    public String getOriText() {
        return mOriText;
    }

    public List<CensorWordListAndIndex> getCensorWordListAndIndexList() {
        return mCensorWordListAndIndexList;
    }

    /**
     * True once at least one occurrence was found.
     */
    public boolean isContainSensitive() {
        return !mCensorWordListAndIndexList.isEmpty();
    }
}
