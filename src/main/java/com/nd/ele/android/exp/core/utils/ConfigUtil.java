package com.nd.ele.android.exp.core.utils;

import android.text.TextUtils;

import com.nd.ele.android.exp.data.model.RankConfig;

import java.util.List;

/**
 * The exam's ranking page address, from its rank configurations: the first one with an address,
 * with the exam's and the project's ids put in ("{exam_id}", "{project_id}").
 */
public final class ConfigUtil {

    private ConfigUtil() {
    }

    public static String getRankUrl(List<RankConfig> rankConfigs, String examId, String projectId) {
        if (rankConfigs != null) {
            for (RankConfig rankConfig : rankConfigs) {
                // Null entries and entries with an empty address are skipped.
                if (rankConfig != null && !TextUtils.isEmpty(rankConfig.getRankUrl())) {
                    // String.replace changes every match: "rank/{exam_id}/{project_id}" with exam
                    // "e1" and a null project gives "rank/e1/".
                    return rankConfig.getRankUrl()
                            .replace("{exam_id}", examId == null ? "" : examId)
                            .replace("{project_id}", projectId == null ? "" : projectId);
                }
            }
        }
        // Null when no configuration has an address.
        return null;
    }
}
