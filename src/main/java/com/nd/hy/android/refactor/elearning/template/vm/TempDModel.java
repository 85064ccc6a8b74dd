package com.nd.hy.android.refactor.elearning.template.vm;

import com.nd.sdp.imapp.fix.Hack;

/**
 * View model for template D: one image and six text labels on top of the shared fields.
 */
public class TempDModel extends TempViewModel {

    CharSequence mLabel01;
    String mImage01;
    CharSequence mLabel02;
    CharSequence mLabel03;
    CharSequence mLabel04;
    CharSequence mLabel05;
    CharSequence mLabel06;

    public CharSequence getLabel01() {
        return mLabel01;
    }

    public void setLabel01(CharSequence label01) {
        mLabel01 = label01;
    }

    public String getImage01() {
        return mImage01;
    }

    public void setImage01(String image01) {
        mImage01 = image01;
    }

    public CharSequence getLabel02() {
        return mLabel02;
    }

    public void setLabel02(CharSequence label02) {
        mLabel02 = label02;
    }

    public CharSequence getLabel03() {
        return mLabel03;
    }

    public void setLabel03(CharSequence label03) {
        mLabel03 = label03;
    }

    public CharSequence getLabel04() {
        return mLabel04;
    }

    public void setLabel04(CharSequence label04) {
        mLabel04 = label04;
    }

    public CharSequence getLabel05() {
        return mLabel05;
    }

    public void setLabel05(CharSequence label05) {
        mLabel05 = label05;
    }

    public CharSequence getLabel06() {
        return mLabel06;
    }

    public void setLabel06(CharSequence label06) {
        mLabel06 = label06;
    }


    /**
     * Private so models are made only through Builder; unset builder fields become null on the
     * model.
     */
    private TempDModel(Builder builder) {
        setMobileUrl(builder.mMobileUrl);
        setProjectId(builder.mProjectId);
        setObject(builder.mObject);
        setScenesCode(builder.scenesCode);
        setResType(builder.resType);
        setLabel01(builder.mLabel01);
        setImage01(builder.mImage01);
        setLabel02(builder.mLabel02);
        setLabel03(builder.mLabel03);
        setLabel04(builder.mLabel04);
        setLabel05(builder.mLabel05);
        setLabel06(builder.mLabel06);
        // The condition is always false, so nothing prints.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * {@code TempDModel} builder static inner class.
     */
    public static final class Builder {
        private CharSequence mLabel01;
        private String mImage01;
        private CharSequence mLabel02;
        private CharSequence mLabel03;
        private CharSequence mLabel04;
        private CharSequence mLabel05;
        private CharSequence mLabel06;
        private String mProjectId;
        private Object mObject;
        private String scenesCode;
        private String resType;
        private String mMobileUrl;

        public Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Sets the {@code mLabel01} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code mLabel01} to set
         * @return a reference to this Builder
         */
        public Builder mLabel01(CharSequence val) {
            mLabel01 = val;
            return this;
        }

        /**
         * Sets the {@code mImage01} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code mImage01} to set
         * @return a reference to this Builder
         */
        public Builder mImage01(String val) {
            mImage01 = val;
            return this;
        }

        /**
         * Sets the {@code mLabel02} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code mLabel02} to set
         * @return a reference to this Builder
         */
        public Builder mLabel02(CharSequence val) {
            mLabel02 = val;
            return this;
        }

        /**
         * Sets the {@code mLabel03} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code mLabel03} to set
         * @return a reference to this Builder
         */
        public Builder mLabel03(CharSequence val) {
            mLabel03 = val;
            return this;
        }

        /**
         * Sets the {@code mLabel04} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code mLabel04} to set
         * @return a reference to this Builder
         */
        public Builder mLabel04(CharSequence val) {
            mLabel04 = val;
            return this;
        }

        /**
         * Sets the {@code mLabel05} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code mLabel05} to set
         * @return a reference to this Builder
         */
        public Builder mLabel05(CharSequence val) {
            mLabel05 = val;
            return this;
        }

        /**
         * Sets the {@code mLabel06} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code mLabel06} to set
         * @return a reference to this Builder
         */
        public Builder mLabel06(CharSequence val) {
            mLabel06 = val;
            return this;
        }

        /**
         * Sets the {@code mProjectId} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code mProjectId} to set
         * @return a reference to this Builder
         */
        public Builder mProjectId(String val) {
            mProjectId = val;
            return this;
        }

        /**
         * Sets the {@code mObject} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code mObject} to set
         * @return a reference to this Builder
         */
        public Builder mObject(Object val) {
            mObject = val;
            return this;
        }

        /**
         * Sets the {@code scenesCode} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code scenesCode} to set
         * @return a reference to this Builder
         */
        public Builder scenesCode(String val) {
            scenesCode = val;
            return this;
        }

        /**
         * Sets the {@code resType} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code resType} to set
         * @return a reference to this Builder
         */
        public Builder resType(String val) {
            resType = val;
            return this;
        }

        /**
         * Sets the {@code mMobileUrl} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code mMobileUrl} to set
         * @return a reference to this Builder
         */
        public Builder mMobileUrl(String val) {
            mMobileUrl = val;
            return this;
        }

        /**
         * Returns a {@code TempDModel} built from the parameters previously set.
         *
         * @return a {@code TempDModel} built with parameters of this {@code TempDModel.Builder}
         */
        public TempDModel build() {
            return new TempDModel(this);
        }

        /**
         * Does the same as build and gives the same result.
         */
        public TempDModel createTempDModel(){
            return new TempDModel(this);
        }
    }
}
