/*
 * Maps zero-based selection indexes to one-based exercise type, mode and question-count values,
 * checks availability codes, and picks string resources for "next" labels from a tag type string.
 * The methods are independent pure functions with no shared state. The TAG_TYPE constants are the
 * tag type values they compare against.
 */
package com.nd.ele.exercise.utils;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * 习题映射工具
 *
 */
public class ExerciseMapUtil {

    public static final String TAG_TYPE_CATALOG = "catalogue";
    public static final String TAG_TYPE_SMART = "course";
    public static final String TAG_TYPE_KNOWLEDGE = "knowledge_points";

    public ExerciseMapUtil() {
    }

    /**
     * 判断答乐题是否可用
     *
     * @param num 习题的可用性状态
     *
     * @return boolean
     */
    public static boolean isExerciseAvailable(int num) {
        // Only the codes 0 and 1 count as available. Every other value yields false.
        return (num == 0 || num == 1);
    }

    /**
     * 获取习题类型
     *
     * @param type index
     *
     * @return 类型
     */
    public static int getExerciseType(int type) {
        // For example, index 0 gives 1 and index 2 gives 3. Index 3 gives 4, which is above 3, so
        // it falls back to 1. Index -1 gives 0, which passes the bounds check and is returned as
        // 0.
        int temp = type + 1;

        if (temp > 3 || temp < 0) {
            return 1;
        }
        return temp;
    }

    /**
     * 获取模式
     *
     * @param mode mode
     *
     * @return 模式
     */
    public static int getExerciseMode(int mode) {
        // Mode 0 gives 1 and mode 1 gives 2. Mode 2 gives 3 and falls back to 1. Mode -1 gives 0,
        // which is returned unchanged.
        int temp = mode + 1;

        if (temp > 2 || temp < 0) {
            return 1;
        }
        return temp;
    }

    /**
     * 获取题目量
     *
     * @param num 数量
     *
     * @return 数量
     */
    public static int getExerciseCount(int num, int total) {
        // Index 0 gives 10 and index 2 gives 30. For num of -1 or less the product is at most 0,
        // so the count becomes min(10, total); for example, a total of 6 gives 6. Total is used
        // only in that case.
        int temp = num + 1;
        temp = temp * 10;

        if (temp <= 0) {
            temp = Math.min(10, total);
        }

        return temp;
    }

    /**
     * 获取下一知识点/章节按钮显示文案
     *
     * @param tagType
     *
     * @return str Res
     */
    public static int getNextBtnStr(String tagType) {
        int strRes = R.string.ele_exercise_exercise_learn_next_knowledge;
        // A switch on a String throws NullPointerException for a null tagType and matches
        // case-sensitively. Knowledge and unknown tags both keep the knowledge text; only
        // catalogue changes it.
        switch (tagType) {
            case ExerciseMapUtil.TAG_TYPE_KNOWLEDGE:
                break;
            case ExerciseMapUtil.TAG_TYPE_CATALOG:
                strRes = R.string.ele_exercise_exercise_learn_next_catalog;
                break;
            default:
                break;
        }
        return strRes;
    }

    /**
     * 获取下一知识点/章节显示文案
     *
     * @param tagType
     *
     * @return str Res
     */
    public static int getNextStr(String tagType) {
        int strRes = R.string.ele_exercise_exercise_next_knowledge;
        switch (tagType) {
            case ExerciseMapUtil.TAG_TYPE_KNOWLEDGE:
                break;
            case ExerciseMapUtil.TAG_TYPE_CATALOG:
                strRes = R.string.ele_exercise_exercise_next_catalog;
                break;
            default:
                break;
        }
        return strRes;
    }

    /**
     * 是否是章节
     *
     * @param tagType
     */
    public static boolean isCatalogue(String tagType) {
        // Unlike the switches above, this check is case-insensitive and returns false for null.
        return ExerciseMapUtil.TAG_TYPE_CATALOG.equalsIgnoreCase(tagType);
    }
}
