package com.nd.module_im.im.widget;

import com.nd.module_im.IMGlobalVariable;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The image loader of the chat's pictures: the app's universal image loader, set up with its
 * defaults when nothing set it up before.
 */
public final class ChatImageLoader {

    private ChatImageLoader() {
    }

    public static synchronized ImageLoader getImageLoader() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(IMGlobalVariable.getContext()));
        }
        return loader;
    }
}
