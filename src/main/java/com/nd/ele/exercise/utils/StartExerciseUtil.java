package com.nd.ele.exercise.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.ele.exercise.model.JumpExerciseParam;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;

public class StartExerciseUtil {
    public StartExerciseUtil() {
    }

    /**
     * These constants are the values expected from param.getJumpType().
     */
    public static final int EXERCISE_RESPONSE = 0;
    public static final int EXERCISE_BRUSH = 1;
    public static final int EXERCISE_REFER = 2;
    public static final int EXERCISE_ANALYSE = 3;

    public static void startExercise(Context context, JumpExerciseParam param) {
        // The route stays null for an unknown jump type, so the isEmpty check below turns that
        // case into a silent no-op.
        String cmp = null;
        switch (param.getJumpType()) {
            case EXERCISE_RESPONSE:
                // String.format renders a null argument for %s as the text "null" in the route.
                cmp = String.format("cmp://com.nd.sdp.component.elearning-exam-player/exercise_course_response?session_id=%s&course_id=%s&is_show_qa=%s&qa_param=%s",
                        param.getSessionId(), param.getCourseId(), param.getIsShowQa(), ProtocolUtils.UriEncode(param.getQaParams()));

                break;
            case EXERCISE_BRUSH:
                cmp = String.format("cmp://com.nd.sdp.component.elearning-exam-player/exercise_course_brush?session_id=%s&course_id=%s&tag_type=%s&tag_value=%s&tag_name=%s&is_show_qa=%s&qa_param=%s",
                        param.getSessionId(), param.getCourseId(), param.getTagType(), param.getTagValue(),
                        ProtocolUtils.UriEncode(param.getTagName()), param.getIsShowQa(), ProtocolUtils.UriEncode(param.getQaParams()));
                break;
            case EXERCISE_REFER:
                // The refer route carries only the session id.
                cmp = String.format("cmp://com.nd.sdp.component.elearning-exam-player/exercise_course_refer?session_id=%s", param.getSessionId());
                break;
            case EXERCISE_ANALYSE:
                // The analyse route matches the brush route except that it has no tag_name.
                cmp = String.format("cmp://com.nd.sdp.component.elearning-exam-player/exercise_course_analyse?session_id=%s&course_id=%s&tag_type=%s&tag_value=%s&is_show_qa=%s&qa_param=%s", param.getSessionId(), param.getCourseId(), param.getTagType(), param.getTagValue()
                 , param.getIsShowQa(),ProtocolUtils.UriEncode(param.getQaParams()));
                break;
            default:
                break;
        }
        if(!TextUtils.isEmpty(cmp)){
            ExerciseGopageUtil.goPage(context,cmp);
        }
    }
}
