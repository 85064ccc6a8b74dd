/*
 * Gives every search result a shared identity and order. Two results are equal only when they are
 * the same concrete class with equal getKey() values, and they sort by match-type weight.
 */
package com.nd.module_im.search_v2.pojo;

import android.support.annotation.NonNull;

import com.nd.module_im.search_v2.utils.MatchTypes;
import com.nd.sdp.imapp.fix.Hack;

public abstract class BaseSearchResult implements SearchResult {

    protected MatchTypes mMatchTypes;

    public BaseSearchResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SearchResult that = (SearchResult) o;
        return getKey() != null ? getKey().equals(that.getKey()) : that.getKey() == null;

    }

    @Override
    public int hashCode() {
        return getKey() != null ? getKey().hashCode() : 0;
    }

    @Override
    public MatchTypes getMatchTypes() {
        return mMatchTypes;
    }

    /**
     * A negative weight becomes Integer.MAX_VALUE so such matches sort last; weights 3 and -1 map
     * to 3 and MAX_VALUE, which puts the weight-3 result first.
     */
    public static int getSortValue(MatchTypes matchType) {
        return matchType.getWeight() < 0 ? Integer.MAX_VALUE : matchType.getWeight();
    }

    @Override
    public int compareTo(@NonNull SearchResult another) {
        return getSortValue(mMatchTypes) - getSortValue(another.getMatchTypes());
    }
}
