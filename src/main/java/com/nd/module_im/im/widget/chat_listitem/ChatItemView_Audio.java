package com.nd.module_im.im.widget.chat_listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.helper.AudioPlayItem;
import com.nd.module_im.common.helper.MultiAudioPlayerHelper;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;

import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * A chat row of a voice message: a tap hands its audio to the audio click listener (which plays
 * it, or stops it when it is playing); the row says whether it is playing (when it is bound, and
 * as its own play starts and ends).
 */
@SuppressLint("ViewConstructor")
public class ChatItemView_Audio extends LinearLayout implements ChatListItemView {

    /** A tap on a voice message. */
    public interface AudioClickListener {
        void onAudioClick(AudioPlayItem audioItem);
    }

    private final BaseChatItemViewHelper itemHelper;
    private final TextView audioTv;
    private AudioClickListener audioClickListener;
    private AudioPlayItem item;

    public ChatItemView_Audio(Context context, boolean isSend) {
        super(context);
        itemHelper = new BaseChatItemViewHelper(context,
                isSend ? R.layout.im_chat_list_item_text_send : R.layout.im_chat_list_item_text_receive, this);
        audioTv = (TextView) findViewById(R.id.tv_chatcontent_send);
        findViewById(R.id.contact_ln).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioClickListener != null && item != null) {
                    audioClickListener.onAudioClick(item);
                }
            }
        });
    }

    public void setOnAudioClick(AudioClickListener listener) {
        audioClickListener = listener;
    }

    @Override
    public void setData(ISDPMessage message) {
        itemHelper.setData(message);
        item = null;
        if (message instanceof IAudioMessage) {
            IAudioMessage audio = (IAudioMessage) message;
            item = new AudioPlayItem(message.getLocalMsgID(), audio.getAudioFile().getPath());
            item.setMessage(audio);
            item.setPlayStateListener(new AudioPlayItem.PlayStateListener() {
                @Override
                public void onPlayStart() {
                    showState(true);
                }

                @Override
                public void onPlayStop() {
                    showState(false);
                }

                @Override
                public void onPlayComplete() {
                    showState(false);
                }
            });
        }
        showState(MultiAudioPlayerHelper.isPlaying(item));
    }

    private void showState(boolean playing) {
        audioTv.setText(getContext().getString(playing ? R.string.im_chat_audio_playing : R.string.im_chat_audio_message));
    }

    @Override
    public ISDPMessage getData() {
        return itemHelper.getMessage();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void destroy() {
        if (item != null) {
            item.setPlayStateListener(null);
        }
        itemHelper.quitView();
    }

    @Override
    public void setConversationId(String id) {
        itemHelper.setMessageReadPresenter(id, false);
    }
}
