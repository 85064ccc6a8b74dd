/*
 * Holds the display data for one card: one image string, five labels and a progress value. It can
 * be created in two ways. The public constructor sets the mobile url and the seven display fields
 * by position. Builder.build also fills project id, object, scenes code and resource type through
 * the TempViewModel setters. The projectId and mobileUrl accessors are overridden to read and
 * write the inherited fields directly, so both creation paths store the url in the same place.
 */
package com.nd.hy.android.refactor.elearning.template.vm;

import com.nd.sdp.imapp.fix.Hack;

public class TempEModel extends TempViewModel {

/**
 * Package-level fields in a non-numeric order; the public constructor's parameters follow this
 * same order.
 */
String mImage01;
CharSequence mLabel01;
CharSequence mLabel05;
/**
 * Boxed, so it is null when the Builder never set it; unbox only after a null check.
 */
Integer mProgress01;
CharSequence mLabel03;
CharSequence mLabel02;
CharSequence mLabel04;

    /**
     * Reads the inherited mProjectId directly, so the same value is seen here and by anything in
     * TempViewModel that uses that field.
     */
    @Override
    public String getProjectId() {
        return mProjectId;
    }

    @Override
    public void setProjectId(String projectId) {
        this.mProjectId = projectId;
    }

    /**
     * 跳转链接
     */
    @Override
    public String getMobileUrl() {
        return mMobileUrl;
    }

    /**
     * Writes the inherited field directly. This is the same storage the public constructor
     * assigns, so both creation paths agree.
     */
    @Override
    public void setMobileUrl(String mobileUrl) {
        this.mMobileUrl = mobileUrl;
    }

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

    public Integer getProgress01() {
        return mProgress01;
    }

    public void setProgress01(Integer progress01) {
        mProgress01 = progress01;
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
     * Positional order is label01, label05, progress01, label03, label02, label04. Four of these
     * are CharSequence, so swapped arguments still compile and only show up as wrong text on
     * screen. Project id, object, scenes code and resource type keep whatever TempViewModel
     * initializes them to.
     */
    public TempEModel(String mobileUrl, String image01, CharSequence label01, CharSequence label05, Integer progress01, CharSequence label03, CharSequence label02, CharSequence label04) {
        mMobileUrl = mobileUrl;
        mImage01 = image01;
        mLabel01 = label01;
        mLabel05 = label05;
        mProgress01 = progress01;
        mLabel03 = label03;
        mLabel02 = label02;
        mLabel04 = label04;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Only Builder.build reaches this constructor. Unlike the public one, it also sets the shared
     * TempViewModel fields, and anything never set on the builder stays null.
     */
    private TempEModel(Builder builder) {
        setMobileUrl(builder.mMobileUrl);
        setProjectId(builder.mProjectId);
        setObject(builder.mObject);
        setScenesCode(builder.scenesCode);
        setResType(builder.resType);
        setImage01(builder.mImage01);
        setLabel01(builder.mLabel01);
        setLabel05(builder.mLabel05);
        setProgress01(builder.mProgress01);
        setLabel03(builder.mLabel03);
        setLabel02(builder.mLabel02);
        setLabel04(builder.mLabel04);
    }

//Builder................................................................................

    public static final class Builder {
        /**
         * Every method in this builder stores one value and returns this for chaining; repeated
         * calls keep the last value given.
         */
        private String mMobileUrl;
        private String mProjectId;
        private Object mObject;
        private String scenesCode;
        private String resType;
        private String mImage01;
        private CharSequence mLabel01;
        private CharSequence mLabel05;
        private Integer mProgress01;
        private CharSequence mLabel03;
        private CharSequence mLabel02;
        private CharSequence mLabel04;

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

        public Builder mImage01(String val) {
            mImage01 = val;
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
         * The Builder is not cleared by build, so repeated calls produce separate models with
         * identical field values and shared references.
         */
        public TempEModel build() {
            return new TempEModel(this);
        }
    }
}
