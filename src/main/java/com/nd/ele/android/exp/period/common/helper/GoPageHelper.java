package com.nd.ele.android.exp.period.common.helper;

import android.content.Context;

import com.nd.ele.android.exp.core.common.helper.ExpGoPageHelper;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;

/**
 * The pages the exam's prepare page opens: the enrollment of the exam, the user's wrong questions
 * of the exam.
 */
public final class GoPageHelper {

    /**
     * Static helpers only; never instantiated.
     */
    private GoPageHelper() {
    }

    /** The enroll component's page for the exam (unit type "online_exam", enroll model type). */
    public static void goPageToEnroll(Context context, String onlineExamId, String enrollType) {
        // The exam id is URI-encoded so characters such as & or = cannot split the query. The
        // enroll type is appended as given.
        ExpGoPageHelper.goPageWithContext(context, "cmp://com.nd.sdp.component.elearn-enroll/enroll?unit_id="
                + ProtocolUtils.UriEncode(onlineExamId) + "&unit_type=online_exam&enroll_type=" + enrollType);
    }

    /** The exam player's list of the user's wrong questions of the exam. */
    public static void toWqOnlineExamList(Context context, String examName, String onlineExamId) {
        // The name and the id are both encoded, since an exam name can hold spaces or &.
        ExpGoPageHelper.goPageWithContext(context, "cmp://com.nd.sdp.component.elearning-exam-player/wq_online_exam_list?exam_name="
                + ProtocolUtils.UriEncode(examName) + "&online_exam_id=" + ProtocolUtils.UriEncode(onlineExamId));
    }
}
