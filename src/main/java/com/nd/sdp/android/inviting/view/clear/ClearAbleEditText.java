/*
 * Wraps an inflated EditText and a clear button in one RelativeLayout, copying XML attributes such
 * as input type, accepted characters, hint, enabled state, length limit and IME options onto the
 * inner field. When the field is enabled, a text watcher shows the clear button whenever text is
 * present and forwards every change to the registered OnTextChangedListener. Pressing the button
 * empties the field and notifies both that listener and the optional clear listener. Each
 * constructor runs init, which sets editText; the getters and setters for text, selection and
 * clicks all delegate to that inner field.
 */
package com.nd.sdp.android.inviting.view.clear;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.nd.app.factory.gdzyxxtd.R;

public class ClearAbleEditText extends RelativeLayout {
    private EditText editText;
    private ImageButton clearButton;
    /**
     * Notified by the watcher on each edit and by the clear button with an empty string; may stay
     * null.
     */
    private OnTextChangedListener onTextChangedListener;
    /**
     * Called after the button has cleared the field, with the button as the view.
     */
    private View.OnClickListener onClickClearListener;

    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }


    public ClearAbleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ClearAbleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public ClearAbleEditText(Context context) {
        super(context);
        init(null);
    }


    public void setSelection(int length) {
        editText.setSelection(length);
    }

    /**
     * Inflates the layout into this view itself (attachToRoot true), so findViewById finds the
     * inner field and button among its children. When attrs is null, as from the one-argument
     * constructor, the field keeps the layout's defaults and only the watcher and button wiring
     * run.
     */
    private void init(AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.inviting_view_clearable_edittext, this, true);
        editText = (EditText)findViewById(R.id.content_text_box);

        boolean enable = true;
        if (attrs != null) {
            TypedArray imageTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.InvitClearAbleEditText);

            // Defaults to plain text when android:inputType is absent.
            editText.setInputType(imageTypedArray.getInt(R.styleable.InvitClearAbleEditText_android_inputType, InputType.TYPE_CLASS_TEXT));
            final String digits = imageTypedArray.getString(R.styleable.InvitClearAbleEditText_android_digits);
            if(!TextUtils.isEmpty(digits)) {
                // The comparison is exact, so a type with flags, e.g. number plus the decimal
                // flag, is not equal to TYPE_CLASS_NUMBER and takes the custom listener branch
                // instead.
                if(editText.getInputType() == InputType.TYPE_CLASS_NUMBER || editText.getInputType() == InputType.TYPE_CLASS_PHONE) {
                    editText.setKeyListener(DigitsKeyListener.getInstance(digits));
                } else {
                    // Restricts keys to the digits string while reporting a plain text input type,
                    // so a text keyboard is shown but only the listed characters are accepted.
                    editText.setKeyListener(new NumberKeyListener() {
                        @NonNull
                        @Override
                        protected char[] getAcceptedChars() {
                            return digits.toCharArray();
                        }

                        @Override
                        public int getInputType() {
                            return InputType.TYPE_CLASS_TEXT;
                        }
                    });
                }
            }

            editText.setHint(imageTypedArray.getString(R.styleable.InvitClearAbleEditText_android_hint));

            enable = imageTypedArray.getBoolean(R.styleable.InvitClearAbleEditText_android_enabled, true);

            // Integer.MAX_VALUE marks an absent attribute, so a LengthFilter is added only when a
            // limit was given; both branches replace any filters set in the layout.
            int maxLength = imageTypedArray.getInteger(R.styleable.InvitClearAbleEditText_android_maxLength, Integer.MAX_VALUE);
            if(maxLength != Integer.MAX_VALUE) {
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength), new EditEmojiFilter(), new EditSpecialFilter()});
            } else {
                editText.setFilters(new InputFilter[]{new EditEmojiFilter(), new EditSpecialFilter()});
            }

            int imeOpt = imageTypedArray.getInt(R.styleable.InvitClearAbleEditText_android_imeOptions, EditorInfo.IME_NULL);
            editText.setImeOptions(imeOpt);

            // Releases the TypedArray, so it has to come after the last attribute read.
            imageTypedArray.recycle();
        }



        // A disabled field gets no watcher, so the clear button keeps its initial state and text
        // changes are not forwarded.
        if(enable) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // E.g. typing one character gives length 1 and shows the button; deleting it
                    // gives 0 and hides it with GONE.
                    if (s.length() > 0) {
                        clearButton.setVisibility(VISIBLE);
                    } else {
                        clearButton.setVisibility(GONE);
                    }
                    if(onTextChangedListener != null) {
                        onTextChangedListener.onTextChanged(s);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else {
            editText.setEnabled(false);
        }

        // Looked up after the watcher is attached; the watcher only reads it when text later
        // changes.
        clearButton = (ImageButton) findViewById(R.id.clear_btn);
        // Hidden but still taking layout space until the first text change switches it to VISIBLE
        // or GONE.
        clearButton.setVisibility(INVISIBLE);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                // Called directly as well, so the listener hears of the clear even when the field
                // is disabled and has no watcher.
                if(onTextChangedListener != null) {
                    onTextChangedListener.onTextChanged("");
                }
                if(onClickClearListener != null) {
                    onClickClearListener.onClick(v);
                }
            }
        });
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(String text) {
        editText.setText(text);
    }


    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // Turning off focus keeps the keyboard from opening, so a tap on the field goes to the
        // given listener and the field acts like a button; the wrapper's own click listener is
        // never set.
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setOnClickListener(onClickListener);
    }

    public void setOnClearListener(OnClickListener onClickClearListener) {
        this.onClickClearListener = onClickClearListener;
    }

    public interface OnTextChangedListener {
        void onTextChanged(CharSequence s);
    }
}
