/*
 * Warns that a trial push is ending, with a message that depends on whether the push is video or
 * audio. Exit reports leaving through the listener. Continue only records the choice in
 * mContinuePush, which the caller reads back through isContinuePush.
 */
package com.nd.sdp.livepush.imp.mlivepush.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * The trial push ends within a minute: the anchor goes on live (the push continues) or leaves
 * (confirm).
 */
public class PushDebugRemindDialog extends PushAlertDialog {

    public interface IClickListener {
        void confirm();
    }

    private IClickListener mListener;
    private boolean mContinuePush;

    private PushDebugRemindDialog(Context context, int ifVideo) {
        setDialog(new AlertDialog.Builder(context)
                .setMessage(ifVideo == 1 ? R.string.sl_push_debug_remind_video : R.string.sl_push_debug_remind_audio)
                .setNegativeButton(R.string.sl_push_dialog_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.confirm();
                        }
                    }
                })
                .setPositiveButton(R.string.sl_push_debug_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No callback fires here. The flag is never reset, so it stays true for
                        // the rest of this instance's life.
                        mContinuePush = true;
                    }
                })
                .create());
    }

    public static PushDebugRemindDialog newInstance(Context context, int ifVideo) {
        return new PushDebugRemindDialog(context, ifVideo);
    }

    public void setListener(IClickListener listener) {
        mListener = listener;
    }

    /** Whether the anchor chose to go on live after the trial. */
    public boolean isContinuePush() {
        return mContinuePush;
    }
}
