package com.torsavio.chatroom.core.im.bean;

/**
 * How a chat-room fragment looks: its colours, its empty view and the prefix of numeric nicknames.
 * Built with {@link Builder}; a value not set stays 0 (the fragment's own default) or null.
 */
public class ChatFragmentAttr {

    /**
     * All the int fields are resource ids. 0 means the value was never set and the fragment's own
     * default applies.
     */
    private int serverStatusBgColorRes;

    private int serverStatusTextColorRes;

    private int emptyLayoutBgRes;

    private int emptyLayoutIconRes;

    private int emptyLayoutTipColorRes;

    private int listNameTextColorRes;

    private int listMsgTextColorRes;

    private int listMsgSecondTextColorRes;

    /**
     * Null when never set.
     */
    private String nickNamePrefix;

    /** The background of the chat-room status line. */
    public int getServerStatusBgColorRes() {
        return serverStatusBgColorRes;
    }

    /** The text colour of the status line. */
    public int getServerStatusTextColorRes() {
        return serverStatusTextColorRes;
    }

    /** The background of an empty chat. */
    public int getEmptyLayoutBgRes() {
        return emptyLayoutBgRes;
    }

    /** The icon of an empty chat. */
    public int getEmptyLayoutIconRes() {
        return emptyLayoutIconRes;
    }

    /** The tip colour of an empty chat. */
    public int getEmptyLayoutTipColorRes() {
        return emptyLayoutTipColorRes;
    }

    /** The colour of the senders' names. */
    public int getListNameTextColorRes() {
        return listNameTextColorRes;
    }

    /** The colour of the messages. */
    public int getListMsgTextColorRes() {
        return listMsgTextColorRes;
    }

    /** The colour of secondary text. */
    public int getListMsgSecondTextColorRes() {
        return listMsgSecondTextColorRes;
    }

    /** Put before a sender's name that is only a number. */
    public String getNickNamePrefix() {
        return nickNamePrefix;
    }

    public static class Builder {

        /**
         * The builder fills this one instance, and build() returns that same object. Setters
         * called after build() change an attr already handed out, and a second build() returns the
         * same object.
         */
        private final ChatFragmentAttr attr = new ChatFragmentAttr();

        public Builder serverStatusBgColorRes(int serverStatusBgColorRes) {
            attr.serverStatusBgColorRes = serverStatusBgColorRes;
            return this;
        }

        public Builder serverStatusTextColorRes(int serverStatusTextColorRes) {
            attr.serverStatusTextColorRes = serverStatusTextColorRes;
            return this;
        }

        public Builder emptyLayoutBgRes(int emptyLayoutBgRes) {
            attr.emptyLayoutBgRes = emptyLayoutBgRes;
            return this;
        }

        public Builder emptyLayoutIconRes(int emptyLayoutIconRes) {
            attr.emptyLayoutIconRes = emptyLayoutIconRes;
            return this;
        }

        public Builder emptyLayoutTipColorRes(int emptyLayoutTipColorRes) {
            attr.emptyLayoutTipColorRes = emptyLayoutTipColorRes;
            return this;
        }

        public Builder listNameTextColorRes(int listNameTextColorRes) {
            attr.listNameTextColorRes = listNameTextColorRes;
            return this;
        }

        public Builder listMsgTextColorRes(int listMsgTextColorRes) {
            attr.listMsgTextColorRes = listMsgTextColorRes;
            return this;
        }

        public Builder listMsgSecondTextColorRes(int listMsgSecondTextColorRes) {
            attr.listMsgSecondTextColorRes = listMsgSecondTextColorRes;
            return this;
        }

        public Builder nickNamePrefix(String nickNamePrefix) {
            attr.nickNamePrefix = nickNamePrefix;
            return this;
        }

        public ChatFragmentAttr build() {
            return attr;
        }
    }
}
