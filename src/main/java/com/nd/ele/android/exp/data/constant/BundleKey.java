/*
 * Shared constant keys for bundle values, plus the URI template for the assist-example component.
 */
package com.nd.ele.android.exp.data.constant;

public class BundleKey {

    public static final String SESSION_ID = "session_id";
    public static final String POSITION = "position";
    public static final String SHOW_SCORE = "show_score";
    public static final String IS_AI_RST = "is_ai_rst";

    /**协议: 示例页面，参数为位置*/
    public static final String ASSIST_EXAMPLE = "cmp://com.nd.sdp.component.elearning-exam-player/assist_example?" + POSITION + "=%d";

    /**练习卷*/
    public static final int PROBLEM_TYPE_EXAMPLE = 32;

}
