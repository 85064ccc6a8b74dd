/*
 * A DialogFragment whose title, text, right button label and listener are set through setters and
 * read only in onCreateView, so they must be set before the dialog is shown. A zero title or text
 * id leaves the layout's own text; the right button says the confirm string unless told otherwise.
 * Taps go to the listener, which then has to dismiss the dialog itself; without a listener the
 * left button dismisses and the right one does nothing.
 */
package com.nd.hy.android.lesson.core.views.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * The confirm dialog of the course pages: a title, a text, and a cancel (left) and a confirm
 * (right) button whose taps go to the listener.
 */
public class CommonConfirmDlg extends DialogFragment {

    public static final String TAG = CommonConfirmDlg.class.getSimpleName();

    /** What the dialog's buttons tell. */
    public interface OnBtnClickListener {
        /** The one button of a dialog that has only one. */
        void OnSingleClickListener();

        /**
         * The left, cancel button.
         */
        void OnLeftClickListener();

        /**
         * The right, confirm button.
         */
        void OnRightClickListener();
    }

    private int mTitleId;
    private int mContentId;
    /**
     * The default right label, used when setRightBtn is never called.
     */
    private int mRightBtnId = R.string.e_lesson_core_confirm;
    private OnBtnClickListener mOnBtnClickListener;

    public void setTitle(int titleId) {
        mTitleId = titleId;
    }

    public void setContent(int contentId) {
        mContentId = contentId;
    }

    public void setRightBtn(int rightBtnId) {
        mRightBtnId = rightBtnId;
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        mOnBtnClickListener = onBtnClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.e_lesson_core_dialog_confirm, container, false);
        // 0 means not set, so the layout's own title text stays.
        if (mTitleId != 0) {
            ((TextView) view.findViewById(R.id.e_lesson_core_tv_dialog_title)).setText(mTitleId);
        }
        if (mContentId != 0) {
            ((TextView) view.findViewById(R.id.e_lesson_core_tv_dialog_content)).setText(mContentId);
        }
        Button right = (Button) view.findViewById(R.id.e_lesson_core_btn_dialog_right);
        right.setText(mRightBtnId);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the right tap does nothing and the dialog stays open.
                if (mOnBtnClickListener != null) {
                    mOnBtnClickListener.OnRightClickListener();
                }
            }
        });
        view.findViewById(R.id.e_lesson_core_btn_dialog_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener the left tap does not dismiss; the listener decides.
                if (mOnBtnClickListener != null) {
                    mOnBtnClickListener.OnLeftClickListener();
                } else {
                    dismiss();
                }
            }
        });
        return view;
    }
}
