package com.nd.hy.android.refactor.elearning.template.vm;

import com.nd.sdp.imapp.fix.Hack;

/**
 * View model for the U template, holding one image01 string, label01 as a String, label02 to
 * label07 as CharSequence so styled text can be kept, and two more image strings. Build it through
 * Builder; the only constructor is private.
 */
public class TempUModel extends TempViewModel{
    String mImage01;

    String mLabel01;
    /**
     * Unlike label01, these labels are CharSequence, so callers may pass styled text, not only
     * plain strings.
     */
    CharSequence mLabel02, mLabel03, mLabel04, mLabel05, mLabel06, mLabel07;

    String mImage02, mImage03;

    /**
     * Reads the mProjectId field declared in TempViewModel, so this override returns the same
     * value as the parent getter.
     */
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

    public String getLabel01() {
        return mLabel01;
    }

    public void setLabel01(String mLabel01) {
        this.mLabel01 = mLabel01;
    }

    public CharSequence getLabel05() {
        return mLabel05;
    }

    public void setLabel05(CharSequence mLabel05) {
        this.mLabel05 = mLabel05;
    }

    public CharSequence getLabel03() {
        return mLabel03;
    }

    public void setLabel03(CharSequence mLabel03) {
        this.mLabel03 = mLabel03;
    }

    public CharSequence getLabel02() {
        return mLabel02;
    }

    public void setLabel02(CharSequence mLabel02) {
        this.mLabel02 = mLabel02;
    }

    public CharSequence getLabel04() {
        return mLabel04;
    }

    public void setLabel04(CharSequence mLabel04) {
        this.mLabel04 = mLabel04;
    }

    /**
     * Writes the same field as setmLabel06; either setter may be used.
     */
    public void setLabel06(CharSequence label06){
        mLabel06 = label06;
    }

    public void setLabel07(CharSequence label07){
        mLabel07 = label07;
    }

    public CharSequence getLabel07() {
        return mLabel07;
    }

    public String getImage02() {
        return mImage02;
    }

    public void setImage02(String mImage02) {
        this.mImage02 = mImage02;
    }

    public String getImage03() {
        return mImage03;
    }

    public void setImage03(String mImage03) {
        this.mImage03 = mImage03;
    }

    public CharSequence getLabel06() {
        return mLabel06;
    }

    /**
     * Same effect as setLabel06, kept under this name so existing callers still compile.
     */
    public void setmLabel06(CharSequence mLabel06) {
        this.mLabel06 = mLabel06;
    }

    /**
     * Copies the builder fields through the public setters, so a subclass overriding a setter also
     * sees builder values. Fields never set on the builder arrive as null.
     */
    private TempUModel(Builder builder) {
        setMobileUrl(builder.mMobileUrl);
        setProjectId(builder.mProjectId);
        setObject(builder.mObject);
        setScenesCode(builder.scenesCode);
        setResType(builder.resType);

        setImage01(builder.mImage01);
        setImage02(builder.mImage02);
        setImage03(builder.mImage03);
        setLabel01(builder.mLabel01);
        setLabel05(builder.mLabel05);
        setLabel03(builder.mLabel03);
        setLabel02(builder.mLabel02);
        setLabel04(builder.mLabel04);

        setLabel06(builder.mLabel06);
        setLabel07(builder.mLabel07);
        // Boolean.FALSE unboxes to false, so the print never runs; the block only keeps a
        // compile-time reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * {@code TempUModel} builder static inner class.
     */
    public static final class Builder {
        private String mMobileUrl;
        private String mProjectId;
        private Object mObject;
        private String scenesCode;
        private String resType;
        private String mImage01;
        private String mLabel01;
        private CharSequence mLabel05;
        private CharSequence mLabel03;
        private CharSequence mLabel02;
        private CharSequence mLabel04;
        private CharSequence mLabel06;
        private CharSequence mLabel07;
        private String mImage03;
        private String mImage02;
        private Integer mProgress01;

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
        public Builder mLabel01(String val) {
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
         * Sets the {@code mLabel07} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code mLabel07} to set
         * @return a reference to this Builder
         */
        public Builder mLabel07(CharSequence val) {
            mLabel07 = val;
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

        public Builder mLabel03(CharSequence val) {
            mLabel03 = val;
            return this;
        }

        public Builder mLabel02(CharSequence val) {
            mLabel02 = val;
            return this;
        }

        public Builder mLabel04(CharSequence val) {
            mLabel04 = val;
            return this;
        }


        /**
         * Returns a {@code TempUModel} built from the parameters previously set.
         *
         * @return a {@code TempUModel} built with parameters of this {@code TempUModel.Builder}
         */
        public TempUModel build() {
            // Passes this builder to the private constructor; later builder changes do not affect
            // a model already built, except through shared CharSequence or Object references.
            return new TempUModel(this);
        }

        /**
         * Unlike the other setters, this one takes a parameter that shadows the field, so the this
         * prefix is required.
         */
        public Builder mImage03(String mImage03) {
            this.mImage03 = mImage03;
            return this;
        }

        public Builder mImage02(String mImage02) {
            this.mImage02 = mImage02;
            return this;
        }
    }
}
