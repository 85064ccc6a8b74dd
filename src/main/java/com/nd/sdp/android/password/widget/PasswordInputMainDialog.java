/*
 * Builds its views in onCreate and keeps the typed digits in one StringBuilder that typeDigit and
 * deleteDigit change and showPassword renders. Setters may be called before or after the dialog is
 * shown: each stores its value and calls applySettings or showPassword, which do nothing until
 * onCreate has made the views, and onCreate then applies the stored values. typeDigit calls the
 * callback when the last digit arrives but neither dismisses nor clears; clearPassword empties the
 * digits for another try.
 */
package com.nd.sdp.android.password.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.password.IPasswordInputDlgCallBack;

/**
 * A dialog at the bottom of the screen for a numeric password of {@link #PASSWORD_LENGTH} digits:
 * the typed digits show masked in their cells, a keypad types and deletes, and the callback hears
 * the password once the last digit is typed.
 */
public class PasswordInputMainDialog extends Dialog {

    public static final int PASSWORD_LENGTH = 6;
    /**
     * Keypad keys in GridLayout order: nine digits, an empty string for a disabled blank key, then
     * 0, then null for the delete key. onCreate tells these three kinds apart by their values.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", null};

    private final IPasswordInputDlgCallBack mCallBack;
    private final StringBuilder mPassword = new StringBuilder();
    private final TextView[] mCells = new TextView[PASSWORD_LENGTH];
    /**
     * The mask character drawn in each typed cell instead of its digit.
     */
    private char mTransformation = '\u25CF';
    /**
     * A format taking one integer, the 1-based cell position, used as the content description of
     * typed cells; while it is null, descriptions are left untouched.
     */
    private String mContentDescriptionFormat;
    private TextView mTvTitle;
    private ImageButton mBtnClose;
    private Button mBtnDelete;
    private LinearLayout mLlExtend;
    private CharSequence mTitle;
    private int mCloseBtnBgn;
    private CharSequence mDeleteContentDescription;
    private View mExtendView;

    public PasswordInputMainDialog(Context context, int themeResId, IPasswordInputDlgCallBack callBack) {
        super(context, themeResId);
        mCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.password_input_main_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mTvTitle = (TextView) findViewById(R.id.password_input_tv_title);
        mBtnClose = (ImageButton) findViewById(R.id.password_input_btn_close);
        mLlExtend = (LinearLayout) findViewById(R.id.password_input_ll_extend);
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout cells = (LinearLayout) findViewById(R.id.password_input_ll_cells);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            // Cells are created here rather than in the layout; width 0 with weight 1 gives each
            // cell an equal share of the row.
            mCells[i] = new TextView(getContext());
            mCells[i].setGravity(Gravity.CENTER);
            cells.addView(mCells[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        GridLayout keypad = (GridLayout) findViewById(R.id.password_input_gl_keypad);
        for (final String key : KEYS) {
            Button button = new Button(getContext());
            if (key == null) {
                mBtnDelete = button;
                button.setText(R.string.password_input_delete);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDigit();
                    }
                });
            } else if (key.isEmpty()) {
                button.setEnabled(false);
            } else {
                button.setText(key);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        typeDigit(key.charAt(0));
                    }
                });
            }
            keypad.addView(button);
        }
        // Values set before the dialog existed were only stored; these calls put them onto the new
        // views and show any digits already typed.
        applySettings();
        showPassword();
    }

    private void applySettings() {
        // No view exists before onCreate, so the title view being null stands for all of them.
        if (mTvTitle == null) {
            return;
        }
        mTvTitle.setText(mTitle);
        if (mCloseBtnBgn != 0) {
            mBtnClose.setBackgroundResource(mCloseBtnBgn);
        }
        if (mDeleteContentDescription != null) {
            mBtnDelete.setContentDescription(mDeleteContentDescription);
        }
        // The parent check keeps a repeated call from adding the same view twice, which would
        // throw because the view already has a parent.
        if (mExtendView != null && mExtendView.getParent() == null) {
            mLlExtend.addView(mExtendView);
        }
    }

    private void typeDigit(char digit) {
        // Taps are ignored once the password is full, so the callback fires once per filled
        // password until a digit is deleted or the password is cleared.
        if (mPassword.length() >= PASSWORD_LENGTH) {
            return;
        }
        mPassword.append(digit);
        showPassword();
        // Example: with five digits typed, the sixth tap makes the length 6 and passes the whole
        // string to the callback.
        if (mPassword.length() == PASSWORD_LENGTH && mCallBack != null) {
            mCallBack.onInputOver(new PasswordInputResult(mPassword.toString()));
        }
    }

    private void deleteDigit() {
        if (mPassword.length() > 0) {
            mPassword.deleteCharAt(mPassword.length() - 1);
            showPassword();
        }
    }

    private void showPassword() {
        if (mCells[0] == null) {
            return;
        }
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            boolean typed = i < mPassword.length();
            mCells[i].setText(typed ? String.valueOf(mTransformation) : "");
            if (mContentDescriptionFormat != null) {
                // With a format such as "digit %d", the third typed cell reads "digit 3"; untyped
                // cells have their description removed.
                mCells[i].setContentDescription(typed ? String.format(mContentDescriptionFormat, i + 1) : null);
            }
        }
    }

    public void setCloseBtnBgn(int resId) {
        mCloseBtnBgn = resId;
        applySettings();
    }

    public void setPwdTransformation(char transformation) {
        mTransformation = transformation;
        showPassword();
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        applySettings();
    }

    public void clearPassword() {
        mPassword.setLength(0);
        showPassword();
    }

    public void setDeleteButtonContentDescription(CharSequence contentDescription) {
        mDeleteContentDescription = contentDescription;
        applySettings();
    }

    public void setPwdContentDescriptionFormat(String contentDescriptionFormat) {
        mContentDescriptionFormat = contentDescriptionFormat;
        showPassword();
    }

    public void addExtendView(View extendView) {
        mExtendView = extendView;
        applySettings();
    }
}
