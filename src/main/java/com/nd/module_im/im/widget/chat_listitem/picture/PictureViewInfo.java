package com.nd.module_im.im.widget.chat_listitem.picture;

import android.view.View;

/**
 * The picture tapped to open the viewer: its message, its conversation and the view it was shown
 * in.
 */
public interface PictureViewInfo {

    /**
     * This id is compared with each picture's id to choose where the gallery opens.
     */
    String getLocalMsgId();

    String getConversationId();

    View getImageView();
}
