/*
 * Loads the app list through PageDelegate commands and passes cache results, server results,
 * completion and failures to a single IGetDataCallback. When a roles address is configured, the
 * user is not a guest and no role code is given, a roles command runs first, and only its done()
 * posts the app-list command with the role code taken from the response. After server data
 * arrives, a background task fetches messages for type 4 apps and reports each updated item;
 * another task fetches version notes, and launching is handed to AppLaunchAgency. All listeners
 * and tasks share the callback field, which recycleGetAppsListener may clear, so every delivery
 * checks it for null; mRoleCode and mForce carry state from getAppList into the chained request.
 */
package com.nd.android.sdp.extend.appbox_ui.business;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.android.appbox.AppManager;
import com.nd.android.appbox.dao.AppListDao;
import com.nd.android.appbox.model.AppCategory;
import com.nd.android.appbox.model.AppCategoryItem;
import com.nd.android.appbox.model.AppList;
import com.nd.android.appbox.model.AppMsg;
import com.nd.android.appbox.model.AppVersionNote;
import com.nd.android.sdp.extend.appbox_ui.AppboxComponent;
import com.nd.android.sdp.extend.appbox_ui.command.SyncAppDataCmd;
import com.nd.android.sdp.extend.appbox_ui.command.SyncRolesDataCmd;
import com.nd.android.sdp.extend.appbox_ui.proxy.AppLaunchAgency;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.network.ClientResource;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.view.PageDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppActivityController {
    private static final String TAG = "AppActivityController";
    /**
     * Receiver of every result; it is replaced by setOnGetAppsListener and set to null by
     * recycleGetAppsListener, after which results are dropped.
     */
    private IGetDataCallback mIGetDataCallback;
    /**
     * Created lazily and then reused for every command this controller posts.
     */
    private PageDelegate mPageDelegate;
    /**
     * Role code taken from the first roles item. It is not reset between calls, so a roles
     * response without items leaves the previous value, or null, for the chained list request.
     */
    private String mRoleCode;
    private boolean mForce;

    public AppActivityController(final IGetDataCallback iGetDataCallback) {
        this.mIGetDataCallback = iGetDataCallback;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 设置数据回调
     * @param mIGetDataCallback mIGetDataCallback
     */
    public void setOnGetAppsListener(final IGetDataCallback mIGetDataCallback) {
        this.mIGetDataCallback = mIGetDataCallback;
    }

    /**
     * Extra cache key built from the current user's uid, so uid 42 gives "cache_uid=42". The uid
     * is read again each time the key is asked for.
     */
    private final AppListDao.CacheExtraKey mCacheExtraKey = new AppListDao.CacheExtraKey() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String getCacheExtraKey() {
            return "cache_uid=" + UserAdapterHelper.getCurrentUserUid();
        }
    };

    /**
     * 获取应用列表
     * @param force force
     * @param roleCode roleCode
     * @param bizContextId bizContextId
     */
    public void getAppList(final boolean force, @Nullable final String roleCode, final String bizContextId) {
        // Stored because, on the roles path, RoleDataRetrieveListener.done() reads it later to
        // post the chained app-list command with the same force flag.
        this.mForce = force;
        // Built with the callback that is current at first use; a callback set later through
        // setOnGetAppsListener is not handed to this existing delegate.
        if (mPageDelegate == null) {
            mPageDelegate = new PageDelegate(mIGetDataCallback);
        }
        // 如果配置项提供了获取 roles 的地址, 同时当前为登录状态且 roleCode 为空
        if (!TextUtils.isEmpty(AppboxComponent.getRolesUrl()) && !UCManager.getInstance().isGuest() && TextUtils.isEmpty(roleCode)) {
            // 获取 roleCode 完成后获取应用列表
            mPageDelegate.postCommand(new SyncRolesDataCmd(AppboxComponent.getRolesUrl(), bizContextId), new RoleDataRetrieveListener(bizContextId), null, this.mForce);
        } else {
            // Direct path, taken when roleCode is non-empty, the user is a guest or no roles
            // address is set. roleCode is passed as given and may be null.
            mPageDelegate.postCommand(new SyncAppDataCmd(mCacheExtraKey, roleCode, bizContextId), listener, null, this.mForce);
        }
    }

    /**
     * 回收回调
     */
    public void recycleGetAppsListener() {
        // Only the reference is dropped. Commands and tasks already running still finish but
        // deliver nothing, and getCallBackLooperHandler then returns null.
        mIGetDataCallback = null;
    }

    /**
     * App-list listener shared by the direct path and by the chained path that follows the roles
     * lookup.
     */
    private final IDataRetrieveListener<AppList> listener = new IDataRetrieveListener<AppList>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onCacheDataRetrieve(final AppList appList, final boolean b) {
            if (mIGetDataCallback != null) {
                mIGetDataCallback.onGetCacheAppListFinish(appList);
            }
        }

        @Override
        public void onServerDataRetrieve(final AppList appList) {
            if (mIGetDataCallback != null) {
                mIGetDataCallback.onGetServerAppListFinish(appList);
            }
            // Message fetching starts only for server data, never for cached data, and runs on the
            // shared thread pool.
            if (appList != null && appList.getCategoryList() != null) {
                new GetMsgTask(appList.getCategoryList()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        @Override
        public void done() {
            if (mIGetDataCallback != null) {
                mIGetDataCallback.onLoadAppListFinish();
            }
        }

        @Override
        public void onException(final Exception e) {
            if (mIGetDataCallback != null) {
                mIGetDataCallback.onGetAppListFail(e);
            }
        }

        @Override
        public Handler getCallBackLooperHandler() {
            return (mIGetDataCallback != null) ? mIGetDataCallback.getUiHandler() : null;
        }
    };


    /**
     * Raw listener for the roles command, whose result is handled as an untyped Map; it keeps the
     * business context id so done() can pass it on.
     */
    private class RoleDataRetrieveListener implements IDataRetrieveListener {
        private String mBizContextId;
        public RoleDataRetrieveListener(final String bizContextId) {
            this.mBizContextId = bizContextId;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
        @Override
        public void onCacheDataRetrieve(final Object o, final boolean b) {
            // Cache and server results both update mRoleCode, so a later result overwrites an
            // earlier one.
            getCurrentRole(o);
        }

        @Override
        public void onServerDataRetrieve(final Object o) {
            getCurrentRole(o);
        }

        @Override
        public void done() {
            // Chains the app-list request with whatever role code is stored; if no result
            // contained items, this is the previous value or null.
            mPageDelegate.postCommand(new SyncAppDataCmd(mCacheExtraKey, mRoleCode, mBizContextId), listener, null, mForce);
        }

        @Override
        public void onException(final Exception e) {
            // A failed roles lookup is reported to the callback; this method does not post the
            // app-list command itself.
            Logger.e(TAG, e.getMessage());
            if (mIGetDataCallback != null) {
                mIGetDataCallback.onGetAppListFail(e);
            }
        }

        @Override
        public Handler getCallBackLooperHandler() {
            return (mIGetDataCallback != null) ? mIGetDataCallback.getUiHandler() : null;
        }
    }

    @SuppressWarnings("unchecked")
    private void getCurrentRole(Object o) {
        if (o instanceof Map) {
            Map<String, Object> root = (Map<String, Object>) o;
            ArrayList<Map<String, String>> listData = (ArrayList<Map<String, String>>) root.get("items");
            if(listData != null && !listData.isEmpty()) {
                mRoleCode = listData.get(0).get("code");
            }
        }
    }

    public void executeApp(Context context, AppCategoryItem appCategoryItem) {
        AppLaunchAgency.launchApp(context, appCategoryItem);
    }

    public void getAppVersionNote(AppCategoryItem appItem) {
        // Each call starts its own task on the shared thread pool, so several notes can load in
        // parallel; each result comes back through onLoadVersionNoteFinish.
        new GetVersionNote(appItem).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class GetVersionNote extends AsyncTask<Void, Void, String> {
        private final AppCategoryItem mApp;

        GetVersionNote(AppCategoryItem app) {
            this.mApp = app;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            // Stays null when the app has no version info, the rewritten URL is empty or the
            // request fails; all three cases still reach onPostExecute.
            String note = null;
            if (mApp.getAppVerInfo() == null) {
                return note;
            }
            String url = mApp.getAppVerInfo().noteUrl;
            // AppManager rewrites the raw note URL using the app's version; an empty result is
            // treated as an invalid URL and only logged.
            url = AppManager.getInstance().replaceAppVersionNoteUrl(url, mApp.getVersion());
            if (TextUtils.isEmpty(url)) {
                Logger.e(TAG, "version note url不符合标准，url=" + mApp.getAppVerInfo().noteUrl);
            } else {
                try {
                    AppVersionNote appVersionNote = new ClientResource(url).get(AppVersionNote.class);
                    if (appVersionNote != null) {
                        note = appVersionNote.note;
                    }
                } catch (ResourceException e) {
                    Logger.e(TAG, e.getMessage());
                    Logger.e(TAG, "获取版本履历失败 Url=" + url);
                }
            }
            return note;
        }

        @Override
        protected void onPostExecute(String note) {
            super.onPostExecute(note);
            // Runs on the main thread, and a null note is delivered too, so the receiver has to
            // handle it.
            if (mIGetDataCallback != null) {
                mIGetDataCallback.onLoadVersionNoteFinish(mApp, note);
            }
        }
    }

    /**
     * Fetches AppMsg data for type 4 apps and reports each item as soon as its message has loaded.
     */
    private class GetMsgTask extends AsyncTask<Void, AppCategoryItem, Void> {
        private List<AppCategory> mCategoryList;

        GetMsgTask(@Nullable List<AppCategory> categoryList) {
            if (categoryList != null) {
                // Copied so that changes to the caller's list do not disturb the iteration; a null
                // list leaves the field null and the task does nothing.
                mCategoryList = new ArrayList<>(categoryList);
            }
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (mCategoryList == null || mCategoryList.isEmpty()) {
                return null;
            }
            for (AppCategory category: mCategoryList) {
                List<AppCategoryItem> categoryItemList = category.getCategoryItemList();
                if (categoryItemList == null) {
                    continue;
                }
                for (AppCategoryItem app : categoryItemList) {
                    // type 4: app with a message url
                    if (app.getType() == 4) {
                        String url = app.getMsgUrl();
                        if (!TextUtils.isEmpty(url)) {
                            try {
                                // Requests run one after another, and a failing request is logged
                                // and skipped without stopping the loop.
                                AppMsg appMsg = new ClientResource(url).get(AppMsg.class);
                                // The item from the caller's list is changed in place, since the
                                // copy holds the same item objects.
                                app.setAppMsg(appMsg);
                                publishProgress(app);
                            } catch (ResourceException e) {
                                Logger.e(TAG, e.getMessage());
                            }
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(AppCategoryItem... values) {
            super.onProgressUpdate(values);
            if (values == null || values.length == 0) {
                return;
            }
            if (mIGetDataCallback != null) {
                // Each publishProgress call passes one item, so only the first element is read.
                mIGetDataCallback.notifyDataChanged(values[0]);
            }
        }
    }
}
