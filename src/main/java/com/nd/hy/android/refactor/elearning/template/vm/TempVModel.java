package com.nd.hy.android.refactor.elearning.template.vm;

import com.nd.sdp.imapp.fix.Hack;

/**
 * View model for the V template: image01 as a String, label01 and label02 as CharSequence, label03
 * as an Integer and label04 as a String. Create it through Builder; the constructor is private.
 */
public class TempVModel extends TempViewModel{
    String mImage01;
    CharSequence mLabel01;
    /**
     * Label03 holds a number, not text, so code that formats labels must convert it before display
     * and handle null.
     */
    Integer mLabel03;
    CharSequence mLabel02;
    String mLabel04;

    @Override
    public String getProjectId() {
        return mProjectId;
    }

    @Override
    public void setProjectId(String projectId) {
        this.mProjectId = projectId;
    }

    @Override
    public String getMobileUrl() {
        return mMobileUrl;
    }

    @Override
    public void setMobileUrl(String mobileUrl) {
        this.mMobileUrl = mobileUrl;
    }

    public String getImage01() {
        return mImage01;
    }

    public void setImage01(String mImage01) {
        this.mImage01 = mImage01;
    }

    public CharSequence getLabel01() {
        return mLabel01;
    }

    public void setLabel01(CharSequence mLabel01) {
        this.mLabel01 = mLabel01;
    }

    public Integer getLabel03() {
        return mLabel03;
    }

    public void setLabel03(Integer mLabel03) {
        this.mLabel03 = mLabel03;
    }

    public CharSequence getLabel02() {
        return mLabel02;
    }

    public void setLabel02(CharSequence mLabel02) {
        this.mLabel02 = mLabel02;
    }

    public String getLabel04() {
        return mLabel04;
    }

    public void setLabel04(String mLabel04) {
        this.mLabel04 = mLabel04;
    }

    /**
     * Copies builder values through the setters, in the same order as the other template models;
     * any value not set on the builder is null here.
     */
    private TempVModel(Builder builder) {
        setMobileUrl(builder.mMobileUrl);
        setProjectId(builder.mProjectId);
        setObject(builder.mObject);
        setScenesCode(builder.scenesCode);
        setResType(builder.resType);
        setImage01(builder.mImage01);
        setLabel01(builder.mLabel01);
        setLabel03(builder.mLabel03);
        setLabel02(builder.mLabel02);
        setLabel04(builder.mLabel04);
        // Boolean.FALSE unboxes to false, so this print never executes; it only keeps Hack
        // referenced at compile time.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * {@code TempVModel} builder static inner class.
     */
    public static final class Builder {
        private String mMobileUrl;
        private String mProjectId;
        private Object mObject;
        private String scenesCode;
        private String resType;
        private String mImage01;
        private CharSequence mLabel01;
        private CharSequence mLabel05;
        private CharSequence mLabel06;
        private Integer mProgress01;
        private Integer mLabel03;
        private CharSequence mLabel02;
        private String mLabel04;

        public Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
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
         * Sets the {@code mProgress01} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code mProgress01} to set
         * @return a reference to this Builder
         */
        public Builder mProgress01(Integer val) {
            mProgress01 = val;
            return this;
        }

        /**
         * Sets the {@code mLabel03} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code mLabel03} to set
         * @return a reference to this Builder
         */
        public Builder mLabel03(Integer val) {
            // Takes an Integer to match the model's numeric label03; passing null leaves
            // getLabel03 returning null.
            mLabel03 = val;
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
         * Sets the {@code mLabel04} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code mLabel04} to set
         * @return a reference to this Builder
         */
        public Builder mLabel04(String val) {
            mLabel04 = val;
            return this;
        }


        /**
         * Returns a {@code TempVModel} built from the parameters previously set.
         *
         * @return a {@code TempVModel} built with parameters of this {@code TempVModel.Builder}
         */
        public TempVModel build() {
            return new TempVModel(this);
        }
    }
}
