/*
 * Input filter that strips space characters from text being inserted into a field.
 */
package com.nd.sdp.android.inviting.view.clear;

import android.text.InputFilter;
import android.text.Spanned;

public class EditBlankFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourseTemp = source.subSequence(start, end).toString().replace(" ", "");
        // Returning null keeps the input unchanged; otherwise " a b" becomes "ab".
        if (sourseTemp.length() == end - start) {
            return null;
        }
        return sourseTemp;
    }
}
