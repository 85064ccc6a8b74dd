/*
 * Integer codes for how answer results are shown (none, immediate, delayed, never), plus a
 * ResultShowMode annotation kept only in source.
 */
package com.nd.ele.android.exp.core.data.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 答案展示类型
 */
public interface QuestionResultMode
{
    /**
     * 无结果
     */
    int RESULT_MODE_NONE = 0;

    /**
     * 即时
     */
    int RESULT_MODE_RESULT = 1;
    /**
     * 延迟
     */
    int RESULT_MODE_SCORE = 2;
    /**
     * 不显示
     */
    int RESULT_MODE_NERVER = -1;

    @Retention(RetentionPolicy.SOURCE)
    @interface ResultShowMode
    {
    }
}
