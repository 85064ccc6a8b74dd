package com.nd.module_im.im.widget.popView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The pop-up on a chat page that tells of new messages below the ones shown.
 */
public class ChatPopNewMessage extends TextView {

    /**
     * This is the only constructor, so the pop-up can only be made by inflating a layout.
     */
    public ChatPopNewMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
