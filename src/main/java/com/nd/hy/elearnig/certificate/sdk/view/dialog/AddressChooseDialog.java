/*
 * Offers two rows, China and overseas, marks the one matching the current code and reports the
 * chosen row's text to a listener.
 */
package com.nd.hy.elearnig.certificate.sdk.view.dialog;

import com.nd.app.factory.gdzyxxtd.R;

import java.util.Arrays;
import java.util.List;

/**
 * Where the applicant's id card was issued: China ("1") or overseas ("2").
 */
public class AddressChooseDialog extends ChoiceDialog {

    private OnItemSelListener mOnItemSelListener;
    /**
     * Defaults to China until setCurIdCardArea is called.
     */
    private String mCurIdCardArea = "1";

    public static AddressChooseDialog newInstance() {
        return new AddressChooseDialog();
    }

    public void setmOnItemSelListener(OnItemSelListener onItemSelListener) {
        mOnItemSelListener = onItemSelListener;
    }

    public void setCurIdCardArea(String curIdCardArea) {
        mCurIdCardArea = curIdCardArea;
    }

    @Override
    protected List<String> choices() {
        return Arrays.asList(getString(R.string.ele_china), getString(R.string.ele_overseas));
    }

    @Override
    protected int current() {
        // "2" marks row 1; any other value, null included, marks row 0.
        return "2".equals(mCurIdCardArea) ? 1 : 0;
    }

    @Override
    protected void onChosen(int index) {
        if (mOnItemSelListener != null) {
            // The listener gets the displayed text, not the code; with no listener a tap only
            // closes the dialog.
            mOnItemSelListener.onSel(choices().get(index));
        }
    }

    public interface OnItemSelListener {
        void onSel(String address);
    }
}
