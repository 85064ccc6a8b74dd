package com.nd.ele.exercise.config;

import com.nd.sdp.imapp.fix.Hack;

public class Constants {
    /**
     * These values double as query-parameter names: goPage looks up course_id, session_id,
     * latest_time, tag_type, tag_value, tag_name, is_show_qa and qa_param by these exact strings,
     * so renaming one affects every address built from the templates below.
     */
    public static final String ID = "id";
    public static final String COURSE_ID = "course_id";
    public static final String COURSE_TITLE = "course_title";
    public static final String TITLE = "title";
    public static final String MAIN = "main";
    public static final String TYPE = "type";
    public static final String TAG = "tag";
    public static final String TAG_TYPE = "tag_type";
    public static final String TAG_VALUE = "tag_value";
    public static final String TAG_NAME = "tag_name";
    public static final String SESSION_ID = "session_id";
    public static final String LATEST_TIME = "latest_time";
    public static final String COUNT = "count";
    public static final String INDEX = "index";
    public static final String CURRENT_POSITION = "current_position";
    public static final String EVENT_CLICK_EXERCISE_ITEM = "EVENT_CLICK_EXERCISE_ITEM";
    public static final String LAST_SESSION_ID = "last_session_id";
    public static final String TARGET_NAME = "target_name";
    public static final String TOTAL_QUESTION_COUNT = "total_question_count";
    public static final String WRONG_QUESTION_COUNT = "wrong_question_count";

    public static final String BIZ_PARAM = "biz_param";
    public static final String IS_SHOW_QA = "is_show_qa";
    public static final String QA_PARAM = "qa_param";
    public static final String ELE_EXERCISE = "ele_exercise";
    public static final String RESULT = "result";
    public static final String SMART_RESULT = "smart_result";

    /**
     * Arguments fill the slots in order, so String.format(CMP_EXERCISE, "c1", "Math") gives
     * ...index?course_id=c1&course_title=Math; format does no URL encoding of the values. The path
     * segment index is the page name matched by goPage's first case.
     */
    public static final String CMP_EXERCISE = "cmp://com.nd.sdp.component.e-exercise-course/index?course_id=%s&course_title=%s";
    public static final String CMP_EXERCISE_BRUSH = "cmp://com.nd.sdp.component.elearning-exam-player/exercise_course_brush?session_id=%s&course_id=%s&tag_type=%s&tag_value=%s&tag_name=%s&is_show_qa=%s&qa_param=%s";
    public static final String CMP_EXERCISE_RESPONSE = "cmp://com.nd.sdp.component.elearning-exam-player/exercise_course_response?session_id=%s&course_id=%s&is_show_qa=%s&qa_param=%s";
    /**
     * 智能练习入口界面 答题解析地址
     */
    public static final String CMP_EXERCISE_REFER = "cmp://com.nd.sdp.component.elearning-exam-player/exercise_course_refer?session_id=%s";
    public static final String CMP_WATCH_ANALYSE = "cmp://com.nd.sdp.component.elearning-exam-player/exercise_course_analyse?session_id=%s&course_id=%s&tag_type=%s&tag_value=%s&is_show_qa=%s&qa_param=%s";

    /**
     * The path segments result and smart_result equal RESULT and SMART_RESULT, which goPage
     * switches on; session_id comes first in both templates, and the argument count must match the
     * five or three %s slots.
     */
    public static final String CMP_EXERCISE_RESULT = "cmp://com.nd.sdp.component.e-exercise-course/result?session_id=%s&latest_time=%s&course_id=%s&tag_type=%s&tag_value=%s";
    public static final String CMP_EXERCISE_SMART_RESULT = "cmp://com.nd.sdp.component.e-exercise-course/smart_result?session_id=%s&latest_time=%s&course_id=%s";
    public static final String START_EXERCISE_PARAM = "start_exercise_param";
    public static final String REQUEST_RESULT_PARAM = "request_result_param";
    public static final String REQUEST_REPORT_PARAM = "request_report_param";

    public Constants() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
