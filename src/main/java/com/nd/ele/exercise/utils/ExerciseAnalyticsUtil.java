/*
 * Sends the course exercises' analytics events through the shared analytics helper. Each public
 * method picks an action name and builds its parameters: params starts a fresh map with the course
 * and the current time, typed adds the exercise type, and trigger prefixes the action. For
 * example, retrainingClick sends "e101_exercise_retraining".
 */
package com.nd.ele.exercise.utils;

import com.nd.hy.android.lesson.core.utils.BaseAnalyticsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The course exercises' analytics events: each is "e101_exercise_" and the action, with the
 * course and the operation time.
 */
public final class ExerciseAnalyticsUtil {

    private static final String EVENT_PREFIX = "e101_exercise_";

    private ExerciseAnalyticsUtil() {
    }

    /** A catalog node or a knowledge point chosen. */
    public static void selectChapterClick(String courseId, String chapterId, String knowledgeId) {
        // Both ids are put even when one is null; a HashMap keeps null values, so the event
        // carries both keys.
        Map<String, Object> params = params(courseId);
        params.put("chapter_id", chapterId);
        params.put("knowledge_id", knowledgeId);
        trigger("select_chapter", params);
    }

    public static void retrainingClick(String courseId, String exerciseType) {
        trigger("retraining", typed(courseId, exerciseType));
    }

    public static void nextcharpterClick(String courseId) {
        trigger("next_chapter", params(courseId));
    }

    public static void nextknowlClick(String courseId) {
        trigger("next_knowledge", params(courseId));
    }

    public static void viewanalysisClick(String courseId, String exerciseType) {
        trigger("view_analysis", typed(courseId, exerciseType));
    }

    public static void inteligentexeClick(String courseId) {
        trigger("smart_exercise", params(courseId));
    }

    public static void returnClick(String courseId, String exerciseType) {
        trigger("return", typed(courseId, exerciseType));
    }

    private static Map<String, Object> typed(String courseId, String exerciseType) {
        Map<String, Object> params = params(courseId);
        params.put("exercise_type", exerciseType);
        return params;
    }

    private static Map<String, Object> params(String courseId) {
        // A new map for each event keeps the parameters of one event out of another.
        Map<String, Object> params = new HashMap<>();
        params.put("course_id", courseId);
        // The operation time is taken when the event is built, in milliseconds since the epoch.
        params.put("op_time", System.currentTimeMillis());
        return params;
    }

    private static void trigger(String action, Map<String, Object> params) {
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX + action, params);
    }
}
