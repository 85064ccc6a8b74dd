package com.nd.android.im.extend.interfaces.context;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * What a chat row hands to the plugins that decorate it: its message and its views.
 */
public interface IContext {

    /**
     * The message these views belong to; plugins read it to decide how to decorate them.
     */
    ISDPMessage getMessage();

    /** The whole row. */
    View getItemView();

    /** The bubble of the message. */
    View getMsgView();

    View getAvatarView();

    /** The view group the message's content is in. */
    ViewGroup getContentParentView();

    /** The sending progress of the message. */
    ProgressBar getProgressBarView();

    /** The read/unread tip of the message. */
    TextView getReadTipView();
}
