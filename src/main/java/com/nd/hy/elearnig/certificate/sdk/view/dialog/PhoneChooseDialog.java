/*
 * Lists area names with their codes, marks the row whose code equals the current one, and hands
 * the chosen code and name to the listener as a MapVo.
 */
package com.nd.hy.elearnig.certificate.sdk.view.dialog;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.elearnig.certificate.sdk.module.MapVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The area code of the receiver's phone (res/values arrays ele_ctf_phone_area_codes and
 * ele_ctf_phone_area_names).
 */
public class PhoneChooseDialog extends ChoiceDialog {

    private OnItemSelListener mOnItemSelListener;
    private String mCurArea = "86";

    public static PhoneChooseDialog newInstance() {
        return new PhoneChooseDialog();
    }

    public void setmOnItemSelListener(OnItemSelListener onItemSelListener) {
        mOnItemSelListener = onItemSelListener;
    }

    public void setCurArea(String curArea) {
        mCurArea = curArea;
    }

    /**
     * Read from resources on each call. Index i of this array pairs with index i of the names
     * array, so both arrays must be the same length.
     */
    private String[] codes() {
        return getResources().getStringArray(R.array.ele_ctf_phone_area_codes);
    }

    @Override
    protected List<String> choices() {
        String[] names = getResources().getStringArray(R.array.ele_ctf_phone_area_names);
        List<String> choices = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            // A name N with code 86 gives the row text "N +86".
            choices.add(names[i] + " +" + codes()[i]);
        }
        return choices;
    }

    @Override
    protected int current() {
        // Gives -1 when the current code is not in the array, so no row is marked.
        return java.util.Arrays.asList(codes()).indexOf(mCurArea);
    }

    @Override
    protected void onChosen(int index) {
        if (mOnItemSelListener != null) {
            MapVo area = new MapVo();
            area.setKey(codes()[index]);
            area.setValue(getResources().getStringArray(R.array.ele_ctf_phone_area_names)[index]);
            mOnItemSelListener.onItemSel(area);
        }
    }

    public interface OnItemSelListener {
        void onItemSel(MapVo mapVo);
    }
}
