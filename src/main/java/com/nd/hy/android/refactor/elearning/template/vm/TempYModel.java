/*
 * Holds display data for one template: a mobile URL, a project id, an object, a scene code and a
 * resource type kept through the TempViewModel parent, plus two image strings and four text labels
 * kept here. The constructor is private, so instances come only from the nested Builder. Callers
 * chain its setters, each returning the same Builder, then call build(), which passes the Builder
 * to the constructor to copy values across. Values never set stay null in the model; nothing is
 * checked or defaulted.
 */
package com.nd.hy.android.refactor.elearning.template.vm;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 模板Y
 */
public class TempYModel extends TempViewModel {


    public String getImage02() {
        return mImage02;
    }

    public void setImage02(String image02) {
        mImage02 = image02;
    }

    /**
     * Package-private, so other classes in this package can read it without the getter; the
     * constructor fills it through setImage02.
     */
    String  mImage02;

    /**
     * Overrides the parent's accessor but returns the inherited mProjectId field directly, which
     * holds whatever the constructor copied from the Builder.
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
     * Same pattern as the project id: the inherited mMobileUrl field is read and written here
     * without any check.
     */
    @Override
    public String getMobileUrl() {
        return mMobileUrl;
    }

    @Override
    public void setMobileUrl(String mobileUrl) {
        mMobileUrl = mobileUrl;
    }

    String mImage01;

    /**
     * Typed as CharSequence, so a styled Spannable can be stored as well as a plain String.
     */
    CharSequence mLabel01;
    CharSequence mLabel02;
    CharSequence mLabel03;
    CharSequence mLabel04;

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
     * Copies the base fields through the inherited setters first, then the images and labels; the
     * label order has no effect because each setter writes its own field.
     */
    private TempYModel(Builder builder) {
        setMobileUrl(builder.mMobileUrl);
        setProjectId(builder.mProjectId);
        setObject(builder.mObject);
        setScenesCode(builder.scenesCode);
        setResType(builder.resType);

        setImage01(builder.mImage01);
        setImage02(builder.mImage02);

        setLabel01(builder.mLabel01);
        setLabel03(builder.mLabel03);
        setLabel02(builder.mLabel02);
        setLabel04(builder.mLabel04);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Collects the values build() passes to the constructor; each setter returns this, so calls
     * chain, for example new Builder().mImage01(url).mLabel01(title).build().
     */
    public static final class Builder {
        private String mMobileUrl;
        private String mProjectId;
        private Object mObject;
        private String scenesCode;
        private String resType;

        private String mImage01;
        private String mImage02;

        private CharSequence mLabel01;
        private CharSequence mLabel02;
        private CharSequence mLabel03;
        private CharSequence mLabel04;
        private CharSequence mLabel05;
        private CharSequence mLabel06;

        private Integer mProgress01;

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
         * Creates a new model on every call; the model holds the same references the Builder held
         * at that moment.
         */
        public TempYModel build() {
            return new TempYModel(this);
        }

    }
}
