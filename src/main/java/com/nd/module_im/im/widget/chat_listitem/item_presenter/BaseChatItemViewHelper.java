package com.nd.module_im.im.widget.chat_listitem.item_presenter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.chatListItem.MultiCheckCallback;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * What every chat row has around its content: the avatar (tap and long press), the check box
 * used when several messages are picked, the sending progress and the failed icon, the read tip
 * and the "came in late" tip. It inflates the row's layout into the row.
 */
public class BaseChatItemViewHelper {

    /** A tap on the avatar of a row. */
    public interface HeadClickListener {
        void onHeadClick(View avatar, ISDPMessage message);
    }

    private final CheckBox multiCheck;
    private final ImageView avatar;
    private final View contentLayout;
    private final ProgressBar progressBar;
    private final ImageView failedIcon;
    private final TextView readTip;
    private final TextView delayTip;

    private ISDPMessage message;
    private int multiCheckVisibility = View.GONE;
    private MultiCheckCallback multiCheckCallback;
    private HeadClickListener headClickListener;
    private IChatItemHeadLongClick headLongClick;

    public BaseChatItemViewHelper(Context context, @LayoutRes int layoutId, ViewGroup itemView) {
        LayoutInflater.from(context).inflate(layoutId, itemView, true);
        multiCheck = (CheckBox) itemView.findViewById(R.id.cb_chat_item_check);
        avatar = (ImageView) itemView.findViewById(R.id.chat_item_head_iv);
        contentLayout = itemView.findViewById(R.id.contact_ln);
        progressBar = (ProgressBar) itemView.findViewById(R.id.pb_chat_item_sending);
        failedIcon = (ImageView) itemView.findViewById(R.id.iv_chat_item_failed);
        readTip = (TextView) itemView.findViewById(R.id.tv_chat_item_read_tip);
        delayTip = (TextView) itemView.findViewById(R.id.tv_chat_item_delay);
        multiCheck.setVisibility(View.GONE);
        multiCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (multiCheckCallback == null || message == null) {
                    return;
                }
                if (isChecked) {
                    multiCheckCallback.check(message);
                } else {
                    multiCheckCallback.unCheck(message);
                }
            }
        });
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headClickListener != null) {
                    headClickListener.onHeadClick(v, message);
                }
            }
        });
        avatar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return headLongClick != null && headLongClick.onHeadLongClick(v, message);
            }
        });
    }

    public void setData(ISDPMessage message) {
        this.message = message;
        delayTip.setVisibility(View.GONE);
        failedIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    public ISDPMessage getMessage() {
        return message;
    }

    /** Whether the row shows its check box while several messages are picked. */
    public void setMultiCheckVisibility(int visibility) {
        multiCheckVisibility = visibility;
    }

    public void setMultiCheck(boolean isMultiCheck, MultiCheckCallback callback) {
        multiCheckCallback = callback;
        multiCheck.setVisibility(isMultiCheck ? multiCheckVisibility : View.GONE);
    }

    /** Sets the check box without telling the callback. */
    public void setChecked(boolean checked) {
        MultiCheckCallback callback = multiCheckCallback;
        multiCheckCallback = null;
        multiCheck.setChecked(checked);
        multiCheckCallback = callback;
    }

    public void setFailedIconClick(View.OnClickListener listener) {
        failedIcon.setOnClickListener(listener);
    }

    public void setHeadClickListener(HeadClickListener headClickListener) {
        this.headClickListener = headClickListener;
    }

    public void setChatItemHeadLongClick(IChatItemHeadLongClick headLongClick) {
        this.headLongClick = headLongClick;
    }

    public void setContentDescription(String description) {
        contentLayout.setContentDescription(description);
    }

    /**
     * The read tip of the row in this conversation: the IM here keeps no read receipts, so it
     * is not shown.
     */
    public void setMessageReadPresenter(String conversationId, boolean isSend) {
        readTip.setVisibility(View.GONE);
    }

    /** Shows that the message came in late. */
    public void enableDelayText() {
        delayTip.setVisibility(View.VISIBLE);
    }

    /** Shows that sending failed: the failed icon, which resends when tapped. */
    public void showSendFailed() {
        progressBar.setVisibility(View.GONE);
        failedIcon.setVisibility(View.VISIBLE);
    }

    public ProgressBar getProgressBarView() {
        return progressBar;
    }

    public TextView getUnreadTipView() {
        return readTip;
    }

    /** The row is no longer shown: it stops telling of its message. */
    public void quitView() {
        multiCheckCallback = null;
        message = null;
    }
}
