package com.nd.hy.android.refactor.elearning.template.vm;

import com.nd.sdp.imapp.fix.Hack;

/**
 * View model for the X template: label01 to label06 as CharSequence, with no image field of its
 * own. It has two public constructors with different argument orders plus a Builder.
 */
public class TempXModel extends TempViewModel{

    CharSequence mLabel06;
    CharSequence mLabel01;
    CharSequence mLabel05;
    CharSequence mLabel03;
    CharSequence mLabel02;
    CharSequence mLabel04;

    public CharSequence getLabel06() {
        return mLabel06;
    }

    public void setLabel06(CharSequence mLabel06) {
        this.mLabel06 = mLabel06;
    }

    /**
     * Takes a project id in second position; mImage01 and mProgress01 are accepted but not stored,
     * and mLabel06 stays null on this path.
     */
    public TempXModel(String mobileUrl, String mProjectId, String mImage01, CharSequence mLabel01,
                      CharSequence mLabel05, Integer mProgress01,
                      CharSequence mLabel03, CharSequence mLabel02, CharSequence mLabel04) {
        this.mMobileUrl = mobileUrl;
        this.mProjectId = mProjectId;
        this.mLabel01 = mLabel01;
        this.mLabel05 = mLabel05;
        this.mLabel03 = mLabel03;
        this.mLabel02 = mLabel02;
        this.mLabel04 = mLabel04;
        // Boolean.FALSE unboxes to false, so the print never runs; it only keeps Hack referenced.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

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


    public CharSequence  getLabel01() {
        return mLabel01;
    }

    public void setLabel01(CharSequence  mLabel01) {
        this.mLabel01 = mLabel01;
    }

    public CharSequence  getLabel05() {
        return mLabel05;
    }

    public void setLabel05(CharSequence  mLabel05) {
        this.mLabel05 = mLabel05;
    }

    public CharSequence  getLabel03() {
        return mLabel03;
    }

    public void setLabel03(CharSequence  mLabel03) {
        this.mLabel03 = mLabel03;
    }

    public CharSequence  getLabel02() {
        return mLabel02;
    }

    public void setLabel02(CharSequence  mLabel02) {
        this.mLabel02 = mLabel02;
    }

    public CharSequence  getLabel04() {
        return mLabel04;
    }

    public void setLabel04(CharSequence  mLabel04) {
        this.mLabel04 = mLabel04;
    }

    /**
     * Has no project id parameter, so mProjectId stays null, and label06 comes last. Because both
     * constructors take nine arguments of similar types, check the order when calling; here too
     * mImage01 and mProgress01 are not stored.
     */
    public TempXModel(String mobileUrl, String mImage01, CharSequence mLabel01,
                      CharSequence mLabel05, Integer mProgress01, CharSequence mLabel03,
                      CharSequence mLabel02, CharSequence mLabel04, CharSequence mLabel06) {

        this.mMobileUrl = mobileUrl;
        this.mLabel01 = mLabel01;
        this.mLabel05 = mLabel05;
        this.mLabel03 = mLabel03;
        this.mLabel02 = mLabel02;
        this.mLabel04 = mLabel04;
        this.mLabel06 = mLabel06;
    }

    /**
     * Builder path is the only one that sets mObject, scenesCode and resType; any value
     * not set on the builder is null.
     */
    private TempXModel(Builder builder) {
        setMobileUrl(builder.mMobileUrl);
        setProjectId(builder.mProjectId);
        setObject(builder.mObject);
        setScenesCode(builder.scenesCode);
        setResType(builder.resType);
        setLabel01(builder.mLabel01);
        setLabel05(builder.mLabel05);
        setLabel03(builder.mLabel03);
        setLabel02(builder.mLabel02);
        setLabel04(builder.mLabel04);
        setLabel06(builder.mLabel06);
    }


    /**
     * {@code TempXModel} builder static inner class.
     */
    public static final class Builder {
        private String scenesCode;
        private String resType;
        private String mMobileUrl;
        private String mProjectId;
        private Object mObject;
        private String mImage01;
        private CharSequence mLabel01;
        private CharSequence mLabel05;
        private CharSequence mLabel06;
        private CharSequence mLabel03;
        private CharSequence mLabel02;
        private CharSequence mLabel04;
        private Integer mProgress01;

        public Builder() {
            // Boolean.FALSE unboxes to false, so the print is never reached; it keeps only a
            // compile-time reference to Hack.
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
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
        public Builder mLabel03(CharSequence val) {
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
        public Builder mLabel04(CharSequence val) {
            mLabel04 = val;
            return this;
        }


        /**
         * Returns a {@code TempXModel} built from the parameters previously set.
         *
         * @return a {@code TempXModel} built with parameters of this {@code TempXModel.Builder}
         */
        public TempXModel build() {
            return new TempXModel(this);
        }
    }
}
