/*
 * Caps input at mMaxLength characters, truncates any insertion that would pass the cap, and shows
 * a toast when that happens.
 */
package com.nd.ele.android.note.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * @desc 最大长度提示
 */
public class MaxToastInputFilter implements InputFilter {
    private Context mContext;
    private int mMaxLength;

    public MaxToastInputFilter(Context context,int maxlength) {
        this.mContext = context;
        this.mMaxLength = maxlength;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left once the edit has removed dend - dstart characters. With a max of 10, 8
        // characters present and 2 being replaced, keep is 4, so typing 5 characters shows the
        // toast and keeps only the first 4.
        int keep = mMaxLength - (dest.length() - (dend - dstart));
        if (keep < (end - start)&&mContext!=null) {
        	ToastUtils.display(mContext, mContext.getString(R.string.ele_note_input_limit, mMaxLength));
        }
        if (keep <= 0) {
            return "";
        } else if (keep >= end - start) {
            return null; // keep original
        } else {
            return source.subSequence(start, start + keep);
        }
    }
}
