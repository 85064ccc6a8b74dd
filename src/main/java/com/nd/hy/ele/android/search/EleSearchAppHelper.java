package com.nd.hy.ele.android.search;

/**
 * The search module's state: the unit type the single-channel search keeps to.
 */
public final class EleSearchAppHelper {

    private static final EleSearchAppHelper INSTANCE = new EleSearchAppHelper();

    /**
     * Volatile makes a type set on one thread visible to the others; it is null until set.
     */
    private volatile String mSearchType;

    private EleSearchAppHelper() {
    }

    public static EleSearchAppHelper getInstance() {
        return INSTANCE;
    }

    public String getSearchType() {
        return mSearchType;
    }

    public void setSearchType(String searchType) {
        mSearchType = searchType;
    }
}
