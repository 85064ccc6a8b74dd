package com.nd.module_im.im.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's quick replies: texts sent in a chat with one tap.
 */
public class QuickReplyBean {

    /** One quick reply. */
    public static class Reply {
        private final String text;

        public Reply(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    private final List<Reply> replies = new ArrayList<>();

    /**
     * One reply per text, in the given order; no texts gives an empty list.
     */
    public QuickReplyBean(String... texts) {
        for (String text : texts) {
            replies.add(new Reply(text));
        }
    }

    public int size() {
        return replies.size();
    }

    /**
     * position must be within 0 to size()-1, else IndexOutOfBoundsException.
     */
    public Reply get(int position) {
        return replies.get(position);
    }
}
