/*
 * Holds the wire names of query and path parameters for the question-and-answer requests, so
 * request methods can refer to one constant instead of repeating the string. Constant names can
 * differ from the wire name: PAGE_INDEX is sent as "page_no".
 */
package com.nd.hy.android.sdp.qa.service.protocol;

/**
 * Api 请求字段，Entry属性名效验
 * 
 */
public class ApiField {
    public static final String CONTENT = "content";
    public static final String CREATE_USER_ID = "create_user_id";
    public static final String ID = "id";
    public static final String STATUS = "status";
    public static final String CUSTOM_ID = "custom_id";
    public static final String CUSTOM_TYPE = "custom_type";
    public static final String QUESTION_ID = "question_id";
    public static final String TARGET_ID = "target_id";
    public static final String PAGE_INDEX = "page_no";
    public static final String PAGE_SIZE = "page_size";
    public static final String IS_ACCEPTED = "is_accepted";
    public static final String IS_MY_QUESTION = "is_my_question";
    public static final String BIZ_VIEW = "biz_view";
    public static final String USER_IDS = "user_ids";
    public static final String TYPE="type";
    public static final String ANSWER_TO_ID="answer_to_id";
    public static final String ANSWER_ID="answer_id";
}
