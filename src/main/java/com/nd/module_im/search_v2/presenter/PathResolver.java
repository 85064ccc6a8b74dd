package com.nd.module_im.search_v2.presenter;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns shared URIs into local file paths in the background.
 */
public interface PathResolver {

    /**
     * The work runs in the background, so the results come back later, not from this call.
     */
    void resolve(Context context, List<Uri> uris);

    void cancel();

    /** The share page's view of a resolution: loading shown while it runs, then the paths to share or the failure. */
    interface Callback2 {

        /**
         * The resolved local file paths to share arrive here.
         */
        void onContactsSelected(ArrayList<String> contacts);

        void onShareFailed(Throwable e);

        void showLoading();

        void hideLoading();
    }
}
