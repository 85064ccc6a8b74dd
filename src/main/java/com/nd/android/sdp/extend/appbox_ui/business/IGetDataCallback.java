package com.nd.android.sdp.extend.appbox_ui.business;

import android.os.Handler;

import com.nd.android.appbox.model.AppCategoryItem;
import com.nd.android.appbox.model.AppList;

/**
 * What the app list loading tells its page: the cached list, then the server's, the end of
 * loading or its failure, an app's version note, and an app whose messages changed. Results come
 * on the handler given.
 */
public interface IGetDataCallback {

    /**
     * The cached list, shown before the server's arrives.
     */
    void onGetCacheAppListFinish(AppList result);

    void onGetServerAppListFinish(AppList result);

    void onLoadAppListFinish();

    /**
     * Loading failed. No finish call is implied.
     */
    void onGetAppListFail(Throwable e);

    void onLoadVersionNoteFinish(AppCategoryItem app, String note);

    /**
     * The app whose messages changed, for its row to be redrawn.
     */
    void notifyDataChanged(AppCategoryItem app);

    /** The handler results are delivered on; null: the loader's own thread. */
    Handler getUiHandler();
}
