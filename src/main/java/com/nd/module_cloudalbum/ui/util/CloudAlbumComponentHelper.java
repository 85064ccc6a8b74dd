package com.nd.module_cloudalbum.ui.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_cloudalbum.CloudalbumComponent;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.realm.PhotoTask;
import com.nd.module_cloudalbum.sdk.domain.rbac.RBACHelper;
import com.nd.module_cloudalbum.ui.activity.CloudalbumMainActivity;
import com.nd.module_cloudalbum.ui.util.im.ImUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.social.rbac.aspect.RbacCheckManager;
import com.nd.social.rbac.manager.RabcGetResourceListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.Set;

/**
 * What the album component reads from its page addresses: the owner of the albums ("uid" or
 * "u": "u:7" or "7" a user, "g:3" a group, "o:9" an organization ("o:" the signed-in user's),
 * "c:x" a community, whose home is started directly; none: the signed-in user), whether the home
 * reads the lists again ("refresh=true") and the photo task photos are uploaded for
 * ("task_code"/"taskid", "task_name"/"taskname", "task_name_<language>").
 */
public final class CloudAlbumComponentHelper {
    /**
     * Each key list below is read in order and the first non-empty value wins, e.g. "uid" over "u"
     * and "task_code" over "taskid".
     */
    private static final String TAG = "CloudAlbumComponentHelper";
    private static final String[] KEYS_OWNER = {"uid", CloudalbumComponent.KEY_U};
    private static final String[] KEYS_TASK_ID = {CloudalbumComponent.KEY_TASK_CODE, "taskid"};
    private static final String KEY_REFRESH = "refresh";
    private static final String[] KEYS_TASK_NAME = {CloudalbumComponent.KEY_TASK_NAME, "taskname"};

    // the photo task of the page last opened; the album screens upload for it
    private static volatile PhotoTask sPhotoTask;

    private CloudAlbumComponentHelper() {
    }

    /**
     * Opens the page once the user's rights in the album are read (RBAC), so that its screen
     * shows what the user may do.
     */
    public static void goPageBefore(final Context context, final PageUri pageUri) {
        // The page is opened whether or not the rights could be read; a failure is only logged.
        final Runnable open = () -> openPage(context, pageUri);
        // With no business context, or no biz type in it, bizType is null.
        String bizType = NDAppFactoryUtil.getBizType(NDAppFactoryUtil.getBizContextId(pageUri));
        RbacCheckManager.instance().updateRbac(RBACHelper.COMPONENT_NAME, 0L, bizType, new RabcGetResourceListener() {
            @Override
            public void onGetResourceSuccess(Set<String> resources) {
                // The listener's thread is not assumed, so the page is started through the main
                // thread.
                runOnMainThread(open);
            }

            @Override
            public void onGetResourceFailed(Throwable throwable) {
                Log.w(TAG, "rights not read", throwable);
                runOnMainThread(open);
            }
        });
    }

    /**
     * On the main thread the runnable runs at once, before this returns; elsewhere it is posted to
     * the main looper.
     */
    private static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    private static void openPage(Context context, PageUri pageUri) {
        AlbumOwner owner = dispatchAlbumOwnerByPageUri(pageUri);
        // The owner is null for "o:" when the user is in no organization, so it is checked before
        // getType().
        if (owner != null && AlbumOwner.OWNER_TYPE_COMMUNITY.equals(owner.getType())
                && CloudalbumComponent.PAGE_CLOUDALBUM_MAIN.equalsIgnoreCase(pageUri.getPageName())) {
            // a community's album home has no page of its own: the home is started for it
            dispatchPhotoTask(pageUri);
            // Only the exact text "true" asks for a refresh; "TRUE" or "1" do not.
            CloudalbumMainActivity.launch(context, "true".equals(pageUri.getParamHaveURLDecoder(KEY_REFRESH)),
                    owner.getUri(), owner.getType(), sPhotoTask, NDAppFactoryUtil.getBizContextId(pageUri));
            return;
        }
        // When the component gives no page or no intent, nothing is opened and the miss is logged.
        PageWrapper page = AppFactory.instance().getComponent(CloudalbumComponent.COMPONENT_ID).getPage(context, pageUri);
        if (page == null || page.getIntent() == null) {
            Log.w(TAG, "no page for " + pageUri.getPageUrl());
            return;
        }
        Intent intent = page.getIntent();
        // Starting an activity from a context that is not an Activity, such as the application
        // context, throws unless FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity shows " + page.getClassName(), e);
        }
    }

    /**
     * @return the owner the page names; null when it names an organization and the signed-in
     * user is in none
     */
    public static AlbumOwner dispatchAlbumOwnerByPageUri(PageUri pageUri) {
        Map<String, String> params = pageUri.getParam();
        String owner = null;
        // The raw parameter is checked for text, but the value used is the URL-decoded one. With
        // no owner key at all, the signed-in user is the owner.
        for (String key : KEYS_OWNER) {
            if (params != null && !TextUtils.isEmpty(params.get(key))) {
                owner = pageUri.getParamHaveURLDecoder(key);
                break;
            }
        }
        return dispatchAlbumOwnerByUid(owner);
    }

    /**
     * @return the owner of an owner text ("g:3" ...), the signed-in user for an empty one
     */
    public static AlbumOwner dispatchAlbumOwnerByUid(String owner) {
        if (TextUtils.isEmpty(owner)) {
            return AlbumOwner.build(ImUtil.getCurrentUidStr(), AlbumOwner.OWNER_TYPE_USER);
        }
        // Examples: "G:3" gives group "3" (the prefix is lower-cased), "7" with no colon gives
        // user "7", and "x:5" with an unknown prefix gives user "5".
        int colon = owner.indexOf(':');
        String prefix = colon < 0 ? "u" : owner.substring(0, colon).toLowerCase();
        // With no colon, colon is -1 and the whole text is the uri.
        String uri = owner.substring(colon + 1);
        switch (prefix) {
            case "g":
                return AlbumOwner.build(uri, AlbumOwner.OWNER_TYPE_GROUP);
            case "o":
                // "o:" with nothing after it means the signed-in user's organization; the thrown
                // IllegalStateException becomes a null owner.
                if (TextUtils.isEmpty(uri)) {
                    try {
                        uri = ImUtil.getOrgNodeId();
                    } catch (IllegalStateException e) {
                        Log.w(TAG, "no organization", e);
                        return null;
                    }
                }
                return AlbumOwner.build(uri, AlbumOwner.OWNER_TYPE_ORG);
            case "c":
                return AlbumOwner.build(uri, AlbumOwner.OWNER_TYPE_COMMUNITY);
            default:
                // "u:" with nothing after it means the signed-in user.
                return AlbumOwner.build(TextUtils.isEmpty(uri) ? ImUtil.getCurrentUidStr() : uri,
                        AlbumOwner.OWNER_TYPE_USER);
        }
    }

    /**
     * Keeps the photo task the page names (none: no task) for the album screens it opens.
     */
    public static void dispatchPhotoTask(PageUri pageUri) {
        String taskId = firstParam(pageUri, KEYS_TASK_ID);
        // An empty task id clears the stored task, so a task from an earlier page does not carry
        // over.
        if (TextUtils.isEmpty(taskId)) {
            sPhotoTask = null;
            return;
        }
        JSONObject names = new JSONObject();
        Map<String, String> params = pageUri.getParam();
        // Each key that starts with the prefix adds one entry, keyed by the text after the prefix,
        // e.g. prefix + "en" gives "en".
        for (String key : params.keySet()) {
            if (key.startsWith(CloudalbumComponent.KEY_TASK_NAME_PREFIX)) {
                try {
                    names.put(key.substring(CloudalbumComponent.KEY_TASK_NAME_PREFIX.length()),
                            pageUri.getParamHaveURLDecoder(key));
                } catch (JSONException e) {
                    Log.w(TAG, "task name " + key, e);
                }
            }
        }
        // When no localized name was given, the names are null rather than "{}".
        sPhotoTask = new PhotoTask(taskId, firstParam(pageUri, KEYS_TASK_NAME),
                names.length() == 0 ? null : names.toString());
    }

    /**
     * @return the photo task of the page last opened, or null
     */
    public static PhotoTask getPhotoTask() {
        return sPhotoTask;
    }

    /**
     * Returns the first non-empty URL-decoded value in key order, or null when every key is empty
     * or missing.
     */
    private static String firstParam(PageUri pageUri, String[] keys) {
        for (String key : keys) {
            String value = pageUri.getParamHaveURLDecoder(key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return null;
    }
}
