package com.nd.module_im.im.chatImage;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.tracker.SimpleTracker;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.GalleryPager;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.TransitionCreator;

/**
 * The viewer's opening transition from the row of a message list: the picture at a position
 * grows from the list's row at that position.
 */
public class ChatImageTransitionCreator implements TransitionCreator {

    private final RecyclerView list;

    public ChatImageTransitionCreator(RecyclerView list) {
        this.list = list;
    }

    @Override
    public GestureTransitions<Integer> getTransitions(GalleryPager galleryPager) {
        // The transition follows adapter positions, so the pager's position must be the same as
        // the list's.
        return GestureTransitions.from(list, new SimpleTracker() {
            @Override
            public View getViewAt(int position) {
                // Only rows the list has laid out have a holder. A position scrolled out of view
                // gives null, so no view is returned for it.
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
                return holder == null ? null : holder.itemView;
            }
        });
    }
}
