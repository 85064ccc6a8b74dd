/*
 * Maps the user's status in an online exam to the button's text and whether the button responds.
 * It also tells whether a status means the exam is over. Every wrapper it builds has a null tip,
 * and only the start and continue statuses enable the button.
 */
package com.nd.ele.android.exp.period.common.util;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.data.model.period.OnlineExamDetail;
import com.nd.ele.android.exp.period.common.model.OnlineExamStatusWrapper;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * The answer button of an online exam by the user's status in it (OnlineExamDetail's
 * periodic_exam_user_status): not begun, may start, may continue, waiting for marking, ended,
 * finished (no chance left).
 */
public final class OnlineExamStatusUtil {

    /**
     * Static helpers only; the class is never instantiated.
     */
    private OnlineExamStatusUtil() {
    }

    /**
     * The detail must not be null, since its status is read with no check.
     */
    public static OnlineExamStatusWrapper get(OnlineExamDetail onlineExamDetail) {
        switch (onlineExamDetail.getPeriodicExamUserStatus()) {
            // The user may start, so the button is enabled.
            case OnlineExamDetail.USER_STATUS_NORMAL:
                return new OnlineExamStatusWrapper(AppContextUtil.getString(R.string.ele_exp_ped_start), null, true);
            // The answering can be resumed, so the button is enabled.
            case OnlineExamDetail.USER_STATUS_CONTINUE:
                return new OnlineExamStatusWrapper(AppContextUtil.getString(R.string.ele_exp_ped_continue), null, true);
            // Waiting for marking disables the button, but isExamEnd does not count it as an end.
            case OnlineExamDetail.USER_STATUS_WAIT_FOR_MARK:
                return new OnlineExamStatusWrapper(AppContextUtil.getString(R.string.ele_exp_ped_status_wait_for_mark), null, false);
            // An ended exam disables the button.
            case OnlineExamDetail.USER_STATUS_ENDED:
                return new OnlineExamStatusWrapper(AppContextUtil.getString(R.string.ele_exp_ped_ended), null, false);
            // A finished exam with no chance left disables the button.
            case OnlineExamDetail.USER_STATUS_FINISHED:
                return new OnlineExamStatusWrapper(AppContextUtil.getString(R.string.ele_exp_ped_finished), null, false);
            // Any status not listed, the not-begun case included, shows the not-begun text with
            // the button disabled.
            default:
                return new OnlineExamStatusWrapper(AppContextUtil.getString(R.string.ele_exp_ped_not_begun), null, false);
        }
    }

    /** The exam can no longer be answered. */
    public static boolean isExamEnd(int periodicExamUserStatus) {
        // True only for the ended and finished statuses; normal, continue and wait-for-mark all
        // give false.
        return periodicExamUserStatus == OnlineExamDetail.USER_STATUS_ENDED
                || periodicExamUserStatus == OnlineExamDetail.USER_STATUS_FINISHED;
    }
}
