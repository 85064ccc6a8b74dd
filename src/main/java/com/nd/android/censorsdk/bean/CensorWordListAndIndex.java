package com.nd.android.censorsdk.bean;

/**
 * One sensitive word found in a text and where: {start, end} (end exclusive).
 */
public class CensorWordListAndIndex {

    private final String mCensorWord;
    private final int[] mCensorWordIndex;

    /**
     * E.g. "bad" found at 4 gives {4, 7}.
     */
    public CensorWordListAndIndex(String censorWord, int start, int end) {
        mCensorWord = censorWord;
        mCensorWordIndex = new int[]{start, end};
    }

    public String getCensorWord() {
        return mCensorWord;
    }

    /**
     * Answers the held array, not a copy.
     */
    public int[] getCensorWordIndex() {
        return mCensorWordIndex;
    }
}
