package com.nd.sdp.android.inviting.view.clear;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps letters and digits of inserted text (an invitation code is made of them) and drops the
 * rest.
 */
public class EditSpecialFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean dropped = false;
        // Works per char. Each half of a surrogate pair fails isLetterOrDigit, so both halves are
        // dropped.
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                kept.append(c);
            } else {
                dropped = true;
            }
        }
        // Null keeps the source, spans included. Any drop returns the kept text, which is empty if
        // nothing is left.
        return dropped ? kept.toString() : null;
    }
}
