package com.nd.module_im.im.chatImage;

import android.os.Bundle;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.activity.ListPageActivity;

import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;

/**
 * The pictures kept of one conversation (extras conversation_id, start), by name, read off the main
 * thread.
 */
public class ChatImageListActivity extends ListPageActivity {
    public static final String KEY_CONVERSATION_ID = "conversation_id";
    public static final String KEY_START = "start";
    private static final int PAGE_SIZE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentList(R.string.im_chat_image_list_title);
        mEmpty.setText(R.string.im_chat_image_list_empty);
        final String conversationId = getIntent().getStringExtra(KEY_CONVERSATION_ID);
        final int start = getIntent().getIntExtra(KEY_START, 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<PictureKeyMessage> pictures = PictureKeyTableOperator.getPictureKeyList(conversationId, start, PAGE_SIZE);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.clear();
                        for (PictureKeyMessage picture : pictures) {
                            mAdapter.add(picture.getName());
                        }
                        mEmpty.setVisibility(pictures.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }).start();
    }
}
