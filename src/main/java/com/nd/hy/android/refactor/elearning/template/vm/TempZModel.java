/*
 * Holds display data for one template: the base fields kept through the TempViewModel parent
 * (mobile URL, project id, object, scene code, resource type) plus two image strings and six text
 * labels. The constructor is private, so a model is made only by chaining the nested Builder's
 * setters and calling build(), which hands the Builder to the constructor to copy its values.
 * Unset values stay null. The sixth label has two setters, setLabel06 and setmLabel06, which both
 * write the same field.
 */
package com.nd.hy.android.refactor.elearning.template.vm;

import com.nd.sdp.imapp.fix.Hack;

/**
 * <p>
 * 模板Z
 * </p>
 */
public class TempZModel extends TempViewModel {

    /**
     * Reads the inherited mProjectId field directly; it holds whatever the constructor copied from
     * the Builder.
     */
    @Override
    public String getProjectId() {
        return mProjectId;
    }

    @Override
    public void setProjectId(String projectId) {
        mProjectId = projectId;
    }

    /**
     * Same pattern for the inherited mMobileUrl field, stored without any check.
     */
    @Override
    public String getMobileUrl() {
        return mMobileUrl;
    }

    @Override
    public void setMobileUrl(String mobileUrl) {
        mMobileUrl = mobileUrl;
    }

    public String getImage02() {
        return mImage02;
    }

    public void setImage02(String image02) {
        mImage02 = image02;
    }

    /**
     * Package-private, so classes in this package can reach it without the getter.
     */
    String mImage02;

    String mImage01;

    /**
     * Typed as CharSequence, so styled text such as a Spannable can be stored as well as a String.
     */
    CharSequence mLabel01;
    CharSequence mLabel02;
    CharSequence mLabel03;
    CharSequence mLabel04;
    CharSequence mLabel05;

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

    public CharSequence getLabel05() {
        return mLabel05;
    }

    public void setLabel05(CharSequence label05) {
        mLabel05 = label05;
    }

    public CharSequence getLabel03() {
        return mLabel03;
    }

    public void setLabel03(CharSequence label03) {
        mLabel03 = label03;
    }

    public CharSequence getLabel02() {
        return mLabel02;
    }

    public void setLabel02(CharSequence label02) {
        mLabel02 = label02;
    }

    public CharSequence getLabel04() {
        return mLabel04;
    }

    public void setLabel04(CharSequence label04) {
        mLabel04 = label04;
    }

    /**
     * Writes the same field as setmLabel06 below; the constructor goes through this one.
     */
    public void setLabel06(CharSequence label06) {
        mLabel06 = label06;
    }

    public CharSequence getLabel06() {
        return mLabel06;
    }

    /**
     * Same effect as setLabel06; the assignment needs this because the parameter has the same name
     * as the field.
     */
    public void setmLabel06(CharSequence mLabel06) {
        this.mLabel06 = mLabel06;
    }


    /**
     * Declared after its accessors; Java lets methods use a field declared later in the class.
     */
    CharSequence mLabel06;

    /**
     * Copies the base fields through the inherited setters first, then both images and all six
     * labels; order among the labels does not matter because each setter writes a separate field.
     */
    private TempZModel(Builder builder) {
        setMobileUrl(builder.mMobileUrl);
        setProjectId(builder.mProjectId);
        setObject(builder.mObject);
        setScenesCode(builder.scenesCode);
        setResType(builder.resType);

        setImage01(builder.mImage01);
        setImage02(builder.mImage02);

        setLabel01(builder.mLabel01);
        setLabel05(builder.mLabel05);
        setLabel03(builder.mLabel03);
        setLabel02(builder.mLabel02);
        setLabel04(builder.mLabel04);
        setLabel06(builder.mLabel06);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Collects values for build(); each setter returns this so calls chain, for example new
     * Builder().mImage01(url).mLabel05(text).build().
     */
    public static final class Builder {
        private String mMobileUrl;
        private String mProjectId;
        private Object mObject;
        private String scenesCode;
        private String resType;

        private String mImage01;
        private String mImage02;

        public Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public Builder mMobileUrl(String val) {
            mMobileUrl = val;
            return this;
        }

        public Builder mProjectId(String val) {
            mProjectId = val;
            return this;
        }

        public Builder mObject(Object val) {
            mObject = val;
            return this;
        }

        public Builder scenesCode(String val) {
            scenesCode = val;
            return this;
        }

        public Builder resType(String val) {
            resType = val;
            return this;
        }

        /**
         * Declaring these between the setters changes nothing; every field starts null until its
         * setter is called.
         */
        private CharSequence mLabel01;
        private CharSequence mLabel02;
        private CharSequence mLabel03;
        private CharSequence mLabel04;
        private CharSequence mLabel05;

        private CharSequence mLabel06;

        private Integer mProgress01;

        public Builder mImage01(String val) {
            mImage01 = val;
            return this;
        }

        public Builder mImage02(String val) {
            mImage02 = val;
            return this;
        }

        public Builder mLabel01(CharSequence val) {
            mLabel01 = val;
            return this;
        }

        public Builder mLabel05(CharSequence val) {
            mLabel05 = val;
            return this;
        }

        public Builder mLabel06(CharSequence val) {
            mLabel06 = val;
            return this;
        }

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
         * Returns a new model on every call; it shares the references the Builder held at that
         * moment.
         */
        public TempZModel build() {
            return new TempZModel(this);
        }

    }
}
