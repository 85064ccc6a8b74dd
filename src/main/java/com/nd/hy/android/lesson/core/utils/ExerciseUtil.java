/*
 * Talks to the exercise component through app-factory events. A synchronous event returns the
 * exercise-bar Fragment, and triggerEvent sends a refresh with the same start flag. Both methods
 * derive can_start_exercise from the unlearn tip.
 */
package com.nd.hy.android.lesson.core.utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Map;

public class ExerciseUtil {

    public ExerciseUtil() {}

    public static Fragment getExerciseBtnFragment(Context context, String courseId, String unlearnTip, boolean isShowQa, Map<String, String> qaParamsUuid) {
        Fragment fragment = null;
        MapScriptable param = new MapScriptable();
        param.put("course_id", courseId);
        // TextUtils.isEmpty treats null and "" alike, so either one enables exercises; any tip
        // text, such as one from CourseEnrollUtil.getUnLearnTip, disables them.
        if (TextUtils.isEmpty(unlearnTip)) {
            param.put("can_start_exercise", true);
        } else {
            param.put("can_start_exercise", false);
        }
        param.put("unlearn_tip", unlearnTip);
        param.put("is_show_qa", isShowQa);
        // The Q&A map is written to a single string before it goes into the event parameters.
        param.put("qa_param", ObjectMapperWrapperUtils.writeValueAsString(qaParamsUuid));
        MapScriptable[] mapScriptables = AppFactory.instance().getIApfEvent().triggerEventSync(context,"com.nd.ele.exercise.GetSmartExerciseFragment",param);
        // Only the first result's "fragment_result" entry is used; otherwise null is returned.
        if(mapScriptables != null && mapScriptables[0].get("fragment_result")!=null) {
            fragment = (Fragment) mapScriptables[0].get("fragment_result");
        }
        return fragment;
    }

    //刷新练习条模块信息
    public static void refreshExerciseView(Context context, String courseId, String unlearnTip) {
        MapScriptable param = new MapScriptable();
        param.put("course_id", courseId);
        if (TextUtils.isEmpty(unlearnTip)) {
            param.put("can_start_exercise", true);
        } else {
            param.put("can_start_exercise", false);
        }
        param.put("unlearn_tip", unlearnTip);
        // Sends the same course id, start flag and tip as the Fragment call, without the Q&A keys,
        // and reads no result.
        AppFactory.instance().triggerEvent(context,"com.nd.ele.exercise.RefreshTopView",param);
    }

}
