package com.nd.ele.exercise.utils;

import com.nd.ele.exercise.model.ExerciseSetting;

import java.util.HashMap;
import java.util.Map;

/**
 * The bodies the exercise service makes a session from: a smart exercise of a whole course, or
 * an exercise of one tag (catalog node or knowledge point) in the user's settings.
 */
public final class ParamConvertUtil {

    /**
     * A smart exercise always asks for this many questions.
     */
    private static final int SMART_QUESTION_COUNT = 10;

    private ParamConvertUtil() {
    }

    public static Map<String, Object> getSmartExerciseParam(String courseId) {
        Map<String, Object> param = new HashMap<>();
        param.put("course_id", courseId);
        param.put("tag_type", ExerciseMapUtil.TAG_TYPE_SMART);
        // For a smart exercise the tag value is the course id itself.
        param.put("tag_value", courseId);
        param.put("question_count", SMART_QUESTION_COUNT);
        param.put("smart", true);
        return param;
    }

    /**
     * exerciseSetting must not be null; ExerciseSettingCache.getCache gives null when none was
     * kept.
     */
    public static Map<String, Object> getExerciseParam(String courseId, String tagType, String tagValue,
                                                       int questionCount, ExerciseSetting exerciseSetting) {
        Map<String, Object> param = new HashMap<>();
        param.put("course_id", courseId);
        param.put("tag_type", tagType);
        param.put("tag_value", tagValue);
        param.put("question_count", questionCount);
        // The kept ints go through ExerciseMapUtil to the service's values; they are not sent as
        // kept.
        param.put("exercise_mode", ExerciseMapUtil.getExerciseMode(exerciseSetting.getExerciseMode()));
        param.put("question_type", ExerciseMapUtil.getExerciseType(exerciseSetting.getExerciseType()));
        param.put("smart", false);
        return param;
    }
}
