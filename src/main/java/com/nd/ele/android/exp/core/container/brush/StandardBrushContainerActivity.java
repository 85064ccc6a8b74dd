/*
 * Practice answering screen that starts an ExpPageActivity. It passes the session id and a set of
 * the response settings from a StandardBrushContainerConfig as key and value pairs, and takes its
 * title from a string resource.
 */
package com.nd.ele.android.exp.core.container.brush;

import android.content.Context;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.base.ExpPageActivity;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerConfig;

/**
 * Practice answering screen
 */
public class StandardBrushContainerActivity extends ExpPageActivity {

    public static void launch(Context context, StandardBrushContainerConfig config) {
        // Never null for a config made by its Builder, since build always sets it.
        StandardResponseContainerConfig settings = config.getResponseConfig();
        // Each extra is a key followed by its value; only the settings listed here reach the
        // screen, and the keys must match those the screen reads.
        start(context, StandardBrushContainerActivity.class, "session_id", config.getSessionId(),
                "result_cmp", settings.getResultCmp(), "is_mark_cando", settings.isMarkCando(),
                "float_btn_config", settings.getFloatBtnConfig(),
                "submit_paper_success_sdp_event", settings.getSubmitPaperSuccessSdpEvent(),
                "exit_sdp_event", settings.getExitSdpEvent(), "dismiss_answer_card", settings.isDismissAnswerCard(),
                "is_can_auto_change_page", settings.getIsCanAutoChangePage(), "is_show_next_btn", settings.isShowNextBtn(),
                "paging_enable", settings.getPagingEnable(),
                "is_all_done_submit_no_confirm", settings.isAllDoneSubmitNoConfirm(),
                "is_show_floating_btn", settings.isShowFloatingBtn(), "exit_dialog_content", settings.getExitDialogContent());
    }

    @Override
    protected int getTitleRes() {
        return R.string.ele_exp_brush_container_title;
    }
}
