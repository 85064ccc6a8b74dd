package com.torsavio.chatroom.impl.im.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * The chat of the entertainment play screen: over the video, its input shown on demand, and a VIP
 * danmaku switch. With the switch on, a line goes to the screen's VIP danmaku (paid) in place of
 * the room.
 */
public abstract class YLSmartLiveChatFragment extends SmartLiveChatFragment {

    private ImageView ivVipBarrage;
    private boolean vipBarrageOn;
    /**
     * While this is false, taps cannot turn the switch on; see setVipBarrageImageResource.
     */
    private boolean vipBarrageEnabled = true;
    private IVipDanmakuInterface vipDanmakuInterface;
    /** Asked for before the views exist (the screen asks as it resumes); -1: not asked. */
    private int inputVisibility = -1;
    private int messageVisibility = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ivVipBarrage = (ImageView) view.findViewById(R.id.iv_chat_vip_barrage);
        // Only this subclass shows the VIP switch.
        ivVipBarrage.setVisibility(View.VISIBLE);
        ivVipBarrage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When VIP danmaku is not allowed, taps leave the switch as it is.
                if (vipBarrageEnabled) {
                    vipBarrageOn = !vipBarrageOn;
                    showVipBarrage();
                }
            }
        });
        showVipBarrage();
        // Visibilities asked for before the view existed are applied last, so they override what
        // the mode set in super.
        if (inputVisibility != -1) {
            llInput.setVisibility(inputVisibility);
        }
        if (messageVisibility != -1) {
            lvMessages.setVisibility(messageVisibility);
        }
        return view;
    }

    public void setVipDanmakuInterface(IVipDanmakuInterface vipDanmakuInterface) {
        this.vipDanmakuInterface = vipDanmakuInterface;
    }

    /** enabled: the user may send VIP danmaku; on: the switch is on. */
    public void setVipBarrageImageResource(boolean enabled, boolean on) {
        vipBarrageEnabled = enabled;
        // The switch is never on while sending is not allowed.
        vipBarrageOn = enabled && on;
        showVipBarrage();
    }

    private void showVipBarrage() {
        if (ivVipBarrage != null) {
            ivVipBarrage.setImageResource(vipBarrageOn ? R.drawable.live_chat_vip_barrage_on : R.drawable.live_chat_vip_barrage_off);
        }
    }

    /** Tells the user VIP danmaku needs a higher VIP level. */
    public void showVipUpgradeDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.live_chat_vip_upgrade)
                .setPositiveButton(R.string.live_confirm, null)
                .show();
    }

    @Override
    protected void send(CharSequence text) {
        // Only a non-blank line goes as VIP danmaku, and it is not added to the chat list. A blank
        // line, or the switch off, goes to the room, which refuses blank input with a message.
        if (vipBarrageOn && vipDanmakuInterface != null && text != null && text.toString().trim().length() > 0) {
            vipDanmakuInterface.sendVipDanmaku(text);
            // Cleared here because super.send is skipped, and super.send is what clears the input
            // on success.
            etInput.setText("");
            return;
        }
        super.send(text);
    }

    public void setChatInputViewVisibility(int visibility) {
        inputVisibility = visibility;
        if (llInput != null) {
            llInput.setVisibility(visibility);
        }
    }

    public int getChatInputViewVisibility() {
        // Before the view exists this returns the last value asked for, or -1 if none was asked.
        return llInput != null ? llInput.getVisibility() : inputVisibility;
    }

    public View getChatInputView() {
        return llInput;
    }

    /** Shows or hides the messages over the video. */
    public void setCharMessageVisibility(int visibility) {
        // Remembered so that onCreateView can apply it if the list does not exist yet.
        messageVisibility = visibility;
        if (lvMessages != null) {
            lvMessages.setVisibility(visibility);
        }
    }
}
