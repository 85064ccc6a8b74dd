/*
 * Wraps a MaterialDialog builder: each show builds and shows a new dialog with a positive and a
 * negative button, and each button reports to the listener set through setOnFillInListener. The
 * dialog cannot be cancelled, so back press and outside taps do not close it and the buttons are
 * the way out.
 */
package com.nd.android.u.tast.lottery.view;

import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.gdzyxxtd.R;

/**
 * Asked when the winner leaves the award form unfilled: go back to filling it in, or leave it
 * (it can be filled in later from the records).
 */
public class FillInAwardInformationTipDialog {

    /** The winner's choice. */
    public interface OnFillInListener {
        /**
         * Called for the positive button: the winner goes back to the form.
         */
        void onBackToFillIn();

        /**
         * Called for the negative button: the winner leaves with the form unfilled.
         */
        void onDismissUnFillIn();
    }

    private final Context mContext;
    /**
     * May stay null; button clicks then call nothing.
     */
    private OnFillInListener mListener;

    public FillInAwardInformationTipDialog(Context context) {
        mContext = context;
    }

    public void setOnFillInListener(OnFillInListener listener) {
        mListener = listener;
    }

    /**
     * Nothing is cached between calls, so calling show twice opens two dialogs.
     */
    public void show() {
        // cancelable(false) keeps back press and outside taps from closing the dialog, so an
        // answer comes only through the two buttons.
        new MaterialDialog.Builder(mContext)
                .content(R.string.lot_ward_information_tip_content)
                .positiveText(R.string.lot_ward_information_tip_positive_text)
                .negativeText(R.string.lot_ward_information_tip_leave)
                .cancelable(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The listener is read at click time, so one set after show still receives
                        // the answer.
                        if (mListener != null) {
                            mListener.onBackToFillIn();
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (mListener != null) {
                            mListener.onDismissUnFillIn();
                        }
                    }
                })
                .show();
    }
}
