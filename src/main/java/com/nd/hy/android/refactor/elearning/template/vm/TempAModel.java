/*
 * Holds the display data for one card: two image strings, eight labels, a container string and a
 * progress value, plus the shared fields kept by TempViewModel. The constructor is private, so
 * instances come only from Builder.build. It copies every builder value, base fields included,
 * through the setters, and any value never set on the builder stays null. After construction the
 * public setters can still change every field. The fields are package-private, so classes in this
 * package can read them without the getters.
 */
package com.nd.hy.android.refactor.elearning.template.vm;

import com.nd.sdp.imapp.fix.Hack;

public class TempAModel extends TempViewModel {

    String mImage01;
    String mImage02;

    /**
     * CharSequence lets styled or spanned text pass through unchanged. The setter stores the
     * reference it is given.
     */
    CharSequence mLabel01;
    CharSequence mLabel02;
    CharSequence mLabel03;
    CharSequence mLabel04;
    CharSequence mLabel05;
    CharSequence mLabel06;
    CharSequence mLabel07;
    CharSequence mLabel08;

    /**
     * Kept as a plain string; nothing in this class interprets it.
     */
    String mContainer01;

    /**
     * Boxed Integer, so it is null unless Builder.mProgress01 was called. Any caller that unboxes
     * it must check for null first.
     */
    Integer mProgress01;

    public String getImage02() {
        return mImage02;
    }

    public void setImage02(String image02) {
        mImage02 = image02;
    }

    public Integer getProgress01() {
        return mProgress01;
    }

    public void setProgress01(Integer progress01) {
        mProgress01 = progress01;
    }


    //setter and getter......................................................................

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

    public CharSequence getLabel07() {
        return mLabel07;
    }

    public void setLabel07(CharSequence label07) {
        mLabel07 = label07;
    }

    public CharSequence getLabel08() {
        return mLabel08;
    }

    public void setLabel08(CharSequence label08) {
        mLabel08 = label08;
    }

    public String getContainer01() {
        return mContainer01;
    }

    public void setContainer01(String container01) {
        mContainer01 = container01;
    }


    //private constructor........................................................................

    private TempAModel(Builder builder) {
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
        setLabel07(builder.mLabel07);
        setLabel08(builder.mLabel08);
        setContainer01(builder.mContainer01);
        setProgress01(builder.mProgress01);
        setImage02(builder.mImage02);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    //Builder................................................................................

    public static final class Builder {
        private String mMobileUrl;
        private String mProjectId;
        /**
         * Stored as a plain Object and handed to TempViewModel.setObject without any type check.
         */
        private Object mObject;
        private String scenesCode;
        private String resType;
        private CharSequence mLabel01;
        private String mImage01;
        private CharSequence mLabel02;
        private CharSequence mLabel03;
        private CharSequence mLabel04;
        private CharSequence mLabel05;
        private CharSequence mLabel06;
        private CharSequence mLabel07;
        private CharSequence mLabel08;
        private String mContainer01;
        private Integer mProgress01;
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

        public Builder mLabel01(CharSequence val) {
            mLabel01 = val;
            return this;
        }

        public Builder mImage01(String val) {
            mImage01 = val;
            return this;
        }

        public Builder mLabel02(CharSequence val) {
            mLabel02 = val;
            return this;
        }

        public Builder mLabel03(CharSequence val) {
            mLabel03 = val;
            return this;
        }

        public Builder mLabel04(CharSequence val) {
            mLabel04 = val;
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

        public Builder mLabel07(CharSequence val) {
            mLabel07 = val;
            return this;
        }

        public Builder mLabel08(CharSequence val) {
            mLabel08 = val;
            return this;
        }

        public Builder mContainer01(String val) {
            mContainer01 = val;
            return this;
        }

        public Builder mProgress01(Integer val) {
            mProgress01 = val;
            return this;
        }

        public Builder mImage02(String val) {
            mImage02 = val;
            return this;
        }

        /**
         * Every call creates a new model. Models built from one Builder share the same
         * CharSequence and Object references rather than copies.
         */
        public TempAModel build() {
            return new TempAModel(this);
        }
    }
}
