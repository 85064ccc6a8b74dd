package com.nd.module_im.im.widget.chat_listitem.imgExtView;

import android.support.v7.widget.RecyclerView;

/**
 * A screen whose message list a picture opened from it returns to (the list the opening
 * transition starts from).
 */
public interface ToolbarHost {

    RecyclerView getRecyclerView();
}
