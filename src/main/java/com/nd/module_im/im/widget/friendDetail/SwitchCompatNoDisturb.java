package com.nd.module_im.im.widget.friendDetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.nd.module_im.common.widget.ExtendSwitchCompat;
import com.nd.module_im.im.util.ConversationUtils;

import nd.sdp.android.im.core.noDisturb.NoDisturb;
import nd.sdp.android.im.sdk._IMManager;

/**
 * The no-disturb switch of a conversation: it shows the IM's no-disturb setting of the
 * conversation and the user's changes set it.
 */
public class SwitchCompatNoDisturb extends ExtendSwitchCompat implements CompoundButton.OnCheckedChangeListener {
    private String mConversationId;

    public SwitchCompatNoDisturb(Context context) {
        super(context);
    }

    public SwitchCompatNoDisturb(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Binds the switch to the conversation and shows its setting. */
    public void setConversation(String conversationId) {
        mConversationId = conversationId;
        // On the first binding the listener is not yet attached, so showing the stored setting is
        // not written back.
        setCheckedFromCode(ConversationUtils.isNoDisturb(conversationId));
        setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        NoDisturb noDisturb = _IMManager.instance.getBusiness(NoDisturb.class);
        // If the NoDisturb business is absent or no conversation is bound, the change stays on the
        // switch and is not saved.
        if (noDisturb != null && mConversationId != null) {
            noDisturb.setNoDisturb(mConversationId, isChecked);
        }
    }

    /** Stops acting on changes. */
    public void release() {
        // After this call, toggling the switch no longer writes the setting.
        setOnCheckedChangeListener(null);
    }
}
