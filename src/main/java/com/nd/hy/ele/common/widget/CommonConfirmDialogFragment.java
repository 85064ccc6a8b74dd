/*
 * Shows a confirmation dialog whose message, button texts and listeners are set through Builder,
 * which writes straight into the one dialog instance that build returns. onCreateView fills the
 * layout from those fields. A button whose text resource is 0 is hidden; tapping any other button
 * first dismisses the dialog, then runs its listener if there is one. show uses the fragment
 * manager given to the Builder, under TAG.
 */
package com.nd.hy.ele.common.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * A message with a negative and a positive button; a tap runs the button's listener and closes
 * the dialog. Made with its {@link Builder}.
 */
public class CommonConfirmDialogFragment extends DialogFragment {

    public static final String TAG = "CommonConfirmDialogFragment";

    private FragmentManager mFragmentManager;
    private String mMessage;
    /**
     * These are string resource ids; 0, the default when a setter is not called, hides the button.
     */
    private int mNegativeText;
    private int mPositiveText;
    private View.OnClickListener mNegativeListener;
    private View.OnClickListener mPositiveListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ele_common_confirm_dialog, container, false);
        ((TextView) view.findViewById(R.id.tv_message)).setText(mMessage);
        bind((Button) view.findViewById(R.id.btn_negative), mNegativeText, mNegativeListener);
        bind((Button) view.findViewById(R.id.btn_positive), mPositiveText, mPositiveListener);
        return view;
    }

    /**
     * For example, setNegativeButton(0, listener) hides the negative button, so its listener never
     * runs.
     */
    private void bind(Button button, int text, final View.OnClickListener listener) {
        if (text == 0) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so the dialog is already closing when the
                // listener acts.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * Shows the dialog with the fragment manager passed to the Builder, under TAG.
     */
    public void show() {
        show(mFragmentManager, TAG);
    }

    public static class Builder {

        /**
         * The builder holds the dialog itself, so every setter writes its fields at once, and
         * build returns that same object each time it is called.
         */
        private final CommonConfirmDialogFragment mDialog = new CommonConfirmDialogFragment();

        public Builder(FragmentManager fragmentManager) {
            mDialog.mFragmentManager = fragmentManager;
        }

        public Builder setMessage(String message) {
            mDialog.mMessage = message;
            return this;
        }

        public Builder setNegativeButton(int text, View.OnClickListener listener) {
            mDialog.mNegativeText = text;
            mDialog.mNegativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(int text, View.OnClickListener listener) {
            mDialog.mPositiveText = text;
            mDialog.mPositiveListener = listener;
            return this;
        }

        public CommonConfirmDialogFragment build() {
            return mDialog;
        }
    }
}
