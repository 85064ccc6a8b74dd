package com.nd.ele.exercise.cache;

import android.content.Context;

import com.nd.ele.exercise.model.ExerciseSetting;
import com.nd.ele.exercise.utils.ObjectMapperWrapperUtils;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * The user's exercise settings kept on the device (preferences "ele_exercise", JSON under
 * "exercise_setting"); null while none were kept.
 */
public final class ExerciseSettingCache {

    private static final String PREFERENCES = "ele_exercise";
    private static final String KEY_SETTING = "exercise_setting";

    private ExerciseSettingCache() {
    }

    /**
     * Reads the preferences on every call, so a setting written since shows at once; with no JSON
     * kept it gives null without calling the mapper.
     */
    public static ExerciseSetting getCache() {
        String json = AppContextUtil.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(KEY_SETTING, null);
        return json == null ? null : ObjectMapperWrapperUtils.readValue(json, ExerciseSetting.class);
    }
}
