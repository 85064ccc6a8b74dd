/*
 * Classifies how a lowercased keyword occurs in a lowercased source: whole, as a prefix, elsewhere
 * inside, or not at all. Each type carries a weight, and a lower weight ranks a result higher.
 */
package com.nd.module_im.search_v2.utils;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

@Keep
public enum MatchTypes {
    /**
     * 完全匹配
     */
    COMPLETELY(0),
    /**
     * 首字符匹配
     */
    START(1),
    /**
     * 部分匹配
     */
    CENTER(2),
    /**
     * 完全不匹配
     */
    NO_MATCH(-1);

    /**
     * Lower weight means a better match (results sort ascending); NO_MATCH is -1 but sorts after
     * any real match (BaseSearchResult.getSortValue).
     */
    private final int mWeight;

    MatchTypes(int weight) {
        mWeight = weight;
    }

    public int getWeight() {
        return mWeight;
    }

    public static MatchTypes getMatchTypes(@NonNull String keyword, String source) {
        MatchTypes matchType = MatchTypes.NO_MATCH;
        if(source == null){
            return matchType;
        }

        source = source.toLowerCase();
        keyword = keyword.toLowerCase();

        // Equality is tested before startsWith because an equal string also starts with the
        // keyword. For keyword "an": "An" is COMPLETELY, "Andy" is START, "Dan" is CENTER, "Bob"
        // is NO_MATCH. An empty keyword makes any non-empty source START.
        if (source.equals(keyword)) {
            matchType = MatchTypes.COMPLETELY;
        } else if (source.startsWith(keyword)) {
            matchType = MatchTypes.START;
        } else if (source.contains(keyword)) {
            matchType = MatchTypes.CENTER;
        }

        return matchType;
    }
}
