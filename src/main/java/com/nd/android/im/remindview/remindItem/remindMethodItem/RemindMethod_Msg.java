/*
 * Message remind method. It captures the remaining and used message counts once, shows "remaining
 * of total" with an info icon, and explains the counts in a dialog on click. It accepts settings
 * only when enough messages remain for every receiver.
 */
package com.nd.android.im.remindview.remindItem.remindMethodItem;

import android.content.Context;
import android.widget.TextView;

import com.nd.android.im.remind.sdk.enumConst.RemindType;
import com.nd.android.im.remind.sdk.interfaces.IGetRemindCount;
import com.nd.android.im.remindview.bean.RemindSettingBean;
import com.nd.android.im.remindview.utils.DialogUtils;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class RemindMethod_Msg implements IRemindMethod {
    /**
     * Counts are snapshots taken in the constructor and are not refreshed afterwards.
     */
    private int mRemain;
    private int mUsed;
    private int mTotal;

    public RemindMethod_Msg(IGetRemindCount pCount) {
        mUsed = pCount.getUsedMsg();
        mRemain = pCount.getRemainMsg();
        // With GetRemain, used 6 plus remaining 1 gives a total of 7.
        mTotal = mUsed + mRemain;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getTitle() {
        return R.string.im_remind_view_method_msg;
    }

    @Override
    public void setContent(TextView pView) {
        // Formats the remaining and total counts into the string, for example 1 and 7.
        String text = pView.getContext().getResources().getString(R.string.im_remind_view_msg_remain, mRemain, mTotal);
        pView.setText(text);
        // The argument order is left, top, right, bottom, so the instructions icon sits to the
        // right of the text.
        pView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.remind_list_icon_instructions, 0);
    }

    @Override
    public boolean alwaysEnable() {
        return false;
    }

    @Override
    public void onClick(Context pContext) {
        // The help text takes the remaining and used counts, not the total.
        String content = pContext.getString(R.string.im_remind_dialog_help_msg, mRemain, mUsed);
        DialogUtils.showDialogPositiveOnly(pContext, R.string.im_remind_dialog_help, content, R.string.im_remind_dialog_i_get);
    }

    @Override
    public boolean setParam(RemindSettingBean pParam, Context pContext) {
        // Each receiver needs one message. With 1 remaining and 2 receivers, the alarm dialog
        // shows, false is returned and the bean is left unchanged. An equal count passes.
        if (mRemain < pParam.getReceivers().size()) {
            DialogUtils.showDialogPositiveOnly(pContext, R.string.im_remind_dialog_hint, R.string.im_remind_dialog_msg_alarm, R.string.im_remind_dialog_confirm);
            return false;
        }
        // Replaces the bean's remind types with the single SMS value.
        List<String> types = new ArrayList<>();
        types.add(RemindType.SMS.getValue());
        pParam.setRemindType(types);
        return true;
    }
}
