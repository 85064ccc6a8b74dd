package com.nd.module_im.common.singleton;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.concurrent.Callable;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;

/**
 * Avatars of the IM contacts: where each one is kept, showing it in an image view, and what
 * tapping it opens. Avatars are kept by the content service: a group's under the "group" realm,
 * any other contact's (user, agent, official account) under its uid.
 */
public enum AvatarManger {
    /**
     * An enum constant, so there is exactly one instance.
     */
    instance;

    private static final String GROUP_REALM = "group";
    private static final String GROUP_DETAIL_PAGE = "cmp://com.nd.social.im/group_detail?gid=";
    private static final String CHAT_PAGE = "cmp://com.nd.social.im/chat?uri=";

    /** Address of the contact's avatar (80 pixel thumbnail); null for an id that is not a number. */
    public String getDisplayUri(EntityGroupType type, String id) {
        return getDisplayUri(type, id, CsManager.CS_FILE_SIZE.SIZE_80);
    }

    /**
     * The 80 pixel thumbnail, with no loading listener.
     */
    public void displayAvatar(EntityGroupType type, String id, ImageView imageView, boolean isCircle) {
        displayAvatar(type, id, imageView, isCircle, CsManager.CS_FILE_SIZE.SIZE_80, null);
    }

    /** Shows the contact's avatar in the view at this size; the listener may be null. */
    public void displayAvatar(EntityGroupType type, String id, ImageView imageView, boolean isCircle,
                              CsManager.CS_FILE_SIZE size, ImageLoadingListener listener) {
        show(getDisplayUri(type, id, size), imageView, isCircle, listener);
    }

    /**
     * Always shown as a P2P contact's 80 pixel avatar, whatever the entity.
     */
    public void displayAvatar(MessageEntity entity, String id, ImageView imageView, boolean isCircle) {
        show(getDisplayUri(EntityGroupType.P2P, id, CsManager.CS_FILE_SIZE.SIZE_80), imageView, isCircle, null);
    }

    /** Opens the contact's page: a group's detail page, else the chat with the contact. */
    public void clickAvatar(EntityGroupType type, String id, Context context) {
        // Nothing opens without a context or a contact id.
        if (context == null || TextUtils.isEmpty(id)) {
            return;
        }
        // Groups and CNF open the group detail page; every other type, null included, opens the
        // chat.
        if (type == EntityGroupType.GROUP || type == EntityGroupType.CNF) {
            AppFactory.instance().goPage(context, GROUP_DETAIL_PAGE + id);
        } else {
            AppFactory.instance().goPage(context, CHAT_PAGE + id);
        }
    }

    /**
     * Always opens the chat, as for a P2P contact.
     */
    public void clickAvatar(MessageEntity entity, String id, Context context) {
        clickAvatar(EntityGroupType.P2P, id, context);
    }

    /** Loads the contact's avatar image when subscribed (on the subscribing thread). */
    public Observable<Bitmap> getAvatarBitmapObservable(final EntityGroupType type, final Context context,
                                                        final String id) {
        // fromCallable waits for a subscription before the lookup and load; every failure below
        // reaches the subscriber's onError instead of returning null.
        return Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                // The 240 pixel size, larger than the list thumbnail.
                String uri = getDisplayUri(type, id, CsManager.CS_FILE_SIZE.SIZE_240);
                if (uri == null) {
                    throw new IllegalArgumentException("no avatar for " + id);
                }
                ImageLoader loader = ImageLoader.getInstance();
                // Checked before loading, so an uninitialised loader gets an error that names it.
                if (!loader.isInited()) {
                    throw new IllegalStateException("image loader not initialised");
                }
                // Blocks the subscribing thread until the image is loaded, so subscribe off the
                // main thread.
                Bitmap bitmap = loader.loadImageSync(uri);
                if (bitmap == null) {
                    throw new IllegalStateException("avatar not loaded: " + uri);
                }
                return bitmap;
            }
        });
    }

    private String getDisplayUri(EntityGroupType type, String id, CsManager.CS_FILE_SIZE size) {
        long uid;
        try {
            // Surrounding spaces are trimmed, so " 42 " is uid 42; a null id or any non-number
            // gives null.
            uid = Long.parseLong(id == null ? "" : id.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        // A null size passes 0 pixels to the content service.
        int pixels = size == null ? 0 : size.getSize();
        if (type == EntityGroupType.GROUP || type == EntityGroupType.CNF) {
            // Group and CNF avatars are kept under the group realm; every other type only under
            // the uid (null realm).
            return CsManager.getRealAvatar(uid, GROUP_REALM, pixels);
        }
        return CsManager.getRealAvatar(uid, null, pixels);
    }

    private void show(String uri, ImageView imageView, boolean isCircle, ImageLoadingListener listener) {
        // Without a view or an initialised loader nothing is shown, and the listener is not
        // called.
        if (imageView == null) {
            return;
        }
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            return;
        }
        // uri is null here when the id is not a number; the image loader decides what shows then.
        loader.displayImage(uri, imageView, ContentServiceAvatarManager.getDisplayOptions(isCircle, 0), listener);
    }
}
