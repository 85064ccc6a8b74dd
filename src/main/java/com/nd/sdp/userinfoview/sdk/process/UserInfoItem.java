/*
 * Holds one immutable line of user information, with a type and a text; Builder(item) starts from
 * an existing line so one field can be changed.
 */
package com.nd.sdp.userinfoview.sdk.process;

/**
 * One line of a user's information view: its type (e.g. "NAME") and its text.
 */
public final class UserInfoItem {

    private final String mType;
    private final String mText;

    /**
     * Both fields may be null; nothing here checks them.
     */
    private UserInfoItem(Builder builder) {
        mType = builder.mType;
        mText = builder.mText;
    }

    public String getType() {
        return mType;
    }

    public String getText() {
        return mText;
    }

    public static final class Builder {
        private String mType;
        private String mText;

        public Builder() {
        }

        /**
         * Copies both fields, so setting one keeps the other.
         */
        public Builder(UserInfoItem item) {
            mType = item.mType;
            mText = item.mText;
        }

        public Builder setType(String type) {
            mType = type;
            return this;
        }

        public Builder setText(String text) {
            mText = text;
            return this;
        }

        public UserInfoItem build() {
            return new UserInfoItem(this);
        }
    }
}
