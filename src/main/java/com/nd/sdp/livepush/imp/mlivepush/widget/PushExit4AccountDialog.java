/*
 * Shows the end-of-push summary. The constructor formats the broadcast id and the member, gift and
 * chat-message counts into one string resource. It builds a non-cancelable alert with a single
 * confirm button, so back and outside taps do nothing. That button is the only way out, and it
 * calls onFinish when a listener is set.
 */
package com.nd.sdp.livepush.imp.mlivepush.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * 本场数据: the summary shown when the push ends (the broadcast, its watchers, gifts and chat
 * messages); closing it ends the screen.
 */
public class PushExit4AccountDialog extends PushAlertDialog {

    public interface IClickListener {
        void onFinish();
    }

    private IClickListener mListener;

    private PushExit4AccountDialog(Activity activity, int titleRes, String bid, int memberCount, int giftCount,
                                   int chatMsgCount) {
        setDialog(new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setMessage(activity.getString(R.string.sl_push_account_summary, bid, memberCount, giftCount, chatMsgCount))
                .setCancelable(false)
                .setPositiveButton(R.string.sl_push_dialog_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onFinish();
                        }
                    }
                })
                .create());
    }

    public static PushExit4AccountDialog newInstance(Activity activity, int titleRes, String bid, int memberCount,
                                                     int giftCount, int chatMsgCount) {
        return new PushExit4AccountDialog(activity, titleRes, bid, memberCount, giftCount, chatMsgCount);
    }

    public void setListener(IClickListener listener) {
        mListener = listener;
    }
}
