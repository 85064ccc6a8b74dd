/*
 * Holds one image string and two labels, built through a nested Builder whose createUnknownModel()
 * passes itself to a private constructor. Unlike the other template models, the constructor
 * assigns these fields directly and sets none of the TempViewModel base fields, so this
 * constructor leaves those untouched.
 */
package com.nd.hy.android.refactor.elearning.template.vm;

import com.nd.sdp.imapp.fix.Hack;

public class UnknownModel extends TempViewModel {

    String mImage01;

    CharSequence mLabel01;
    CharSequence mLabel02;

    public String getImage01() {
        return mImage01;
    }

    public void setImage01(String image01) {
        mImage01 = image01;
    }

    public CharSequence getLabel01() {
        return mLabel01;
    }

    public void setLabel01(CharSequence label01) {
        mLabel01 = label01;
    }

    public CharSequence getLabel02() {
        return mLabel02;
    }

    public void setLabel02(CharSequence label02) {
        mLabel02 = label02;
    }

    /**
     * Direct field writes; nothing here is checked, so any value the Builder never received stays
     * null.
     */
    private UnknownModel(Builder builder) {
        this.mImage01 = builder.mImage01;

        this.mLabel01 = builder.mLabel01;
        this.mLabel02 = builder.mLabel02;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final class Builder {
        private String mImage01;
        private CharSequence mLabel01;
        private CharSequence mLabel02;

        public Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public Builder mImage01(String val) {
            mImage01 = val;
            return this;
        }

        public Builder mLabel01(CharSequence val) {
            mLabel01 = val;
            return this;
        }

        public Builder mLabel02(CharSequence val) {
            mLabel02 = val;
            return this;
        }

        /**
         * Each call returns a new model from the Builder's current values.
         */
        public UnknownModel createUnknownModel() {
            return new UnknownModel(this);
        }
    }
}
