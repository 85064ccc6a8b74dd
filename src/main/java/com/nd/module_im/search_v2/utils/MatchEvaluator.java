package com.nd.module_im.search_v2.utils;

import android.support.annotation.NonNull;

import com.nd.module_im.search_v2.pojo.BaseSearchResult;

/**
 * 只计算得分最高的匹配类型，舍弃分数较低的匹配类型
 */
public class MatchEvaluator {
    @NonNull
    private String keyword;
    private MatchTypes bestType = MatchTypes.NO_MATCH;

    public MatchEvaluator(@NonNull String keyword) {
        this.keyword = keyword;
    }

    /**
     * Returns this so calls can be chained; the order of sources does not change the result.
     */
    public MatchEvaluator match(String source) {
        MatchTypes type = MatchTypes.getMatchTypes(keyword, source);

        // The lower sort value is the better match, as results are sorted; strict less-than keeps
        // the earlier type on a tie, and a null or unmatched source never replaces a match.
        if (BaseSearchResult.getSortValue(type) < BaseSearchResult.getSortValue(bestType)) {
            bestType = type;
        }

        return this;
    }

    public MatchTypes getBestMatch() {
        return bestType == null? MatchTypes.NO_MATCH : bestType;
    }
}
