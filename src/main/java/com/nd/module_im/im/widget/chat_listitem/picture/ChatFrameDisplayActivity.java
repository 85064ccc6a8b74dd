/*
 * Opens the chat's picture viewer over every picture of the provider's first frame. start works
 * the tapped view's context back to an Activity and stops there if there is none. It turns each
 * picture into a gallery item under its display URL and remembers where the tapped message's
 * picture sits. It then sets up the gallery: the start position, the transition tracker when one
 * is given, and the launch. The class holds no state and is never instantiated; start is its only
 * entry point.
 */
package com.nd.module_im.im.widget.chat_listitem.picture;

import android.app.Activity;

import com.nd.module_im.im.util.PictureKeyUrlUtils;
import com.nd.module_im.viewInterface.chat.picture.PictureFrameProvider;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.ActivityStartWrapper;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.Gallery;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.TransitionCreator;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;

/**
 * The chat's picture viewer: the full-screen gallery over the pictures of the provider's first
 * frame, opened at the picture tapped (the first when it is not among them), growing from the
 * tapped view when a transition is given.
 */
public final class ChatFrameDisplayActivity {

    private ChatFrameDisplayActivity() {
    }

    public static void start(PictureFrameProvider provider, PictureViewInfo info, TransitionCreator transitionCreator) {
        // The gallery needs an Activity, and the view's context may be wrapped, so it is unwrapped
        // first; when no Activity can be reached, the viewer silently does not open.
        Activity activity = StyleUtils.contextWrapperToActivity(info.getImageView().getContext());
        if (activity == null) {
            return;
        }
        List<PictureKeyMessage> pictures = provider.getFirstFrameMsgPicture().getPictures();
        List<GalleryData> images = new ArrayList<>();
        int position = 0;
        // When no picture id equals the tapped message id, position keeps its 0 and the gallery
        // opens at the first picture; on repeated ids the last match wins. For example, ids [a, b,
        // c] with local id b give position 1.
        for (int i = 0; i < pictures.size(); i++) {
            String url = PictureKeyUrlUtils.getDisplayUrl(pictures.get(i));
            // The same display URL is passed as both arguments of each gallery image.
            images.add(GalleryImage.newImage(url, url));
            if (pictures.get(i).getPictureId().equals(info.getLocalMsgId())) {
                position = i;
            }
        }
        // With no pictures there is nothing to show, so the viewer is not started.
        if (images.isEmpty()) {
            return;
        }
        Gallery gallery = Gallery.with(activity).data(images).position(position).immersive(false).tapExit();
        if (transitionCreator != null) {
            gallery.tracker(transitionCreator);
        }
        ActivityStartWrapper.start(activity, gallery);
    }
}
