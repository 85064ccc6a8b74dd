package com.nd.module_cloudalbum.ui.activity.abs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import android.support.v7.app.AppCompatActivity;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.realm.PhotoTask;
import com.nd.module_cloudalbum.ui.util.CloudAlbumComponentHelper;
import com.nd.module_cloudalbum.ui.util.ToastUtils;
import com.nd.module_cloudalbum.ui.util.im.ImUtil;

/**
 * An album screen: the owner of the albums it shows, its business context and the photo task it
 * uploads for, from the extras it was started with (the page's parameters); without an owner, the
 * signed-in user's albums; without a task in the extras, the task of the page last opened.
 */
public class CloudalbumAbsActivity extends AppCompatActivity {
    protected String mBizContextId;
    protected String mOwnerUri;
    protected String mOwnerType;
    protected String mPhotoTaskId;
    protected String mPhotoTaskName;
    protected String mPhotoTaskNameMulti;
    protected boolean mForceRequestWhenInit;

    /**
     * @return an intent for the album screen with the extras it reads: owner, photo task, context
     */
    protected static Intent ownerIntent(Context context, Class<?> screen, String ownerUri, String ownerType,
                                        PhotoTask photoTask, String bizContextId) {
        Intent intent = new Intent(context, screen);
        intent.putExtra("cloudalbum_key_owner_uri", ownerUri);
        intent.putExtra("cloudalbum_key_owner_type", ownerType);
        // Task extras are written only for a task. Without them, onCreate takes the task of the
        // page last opened.
        if (photoTask != null) {
            intent.putExtra("cloudalbum_key_photo_task_id", photoTask.getTaskId());
            intent.putExtra("cloudalbum_key_photo_task_name", photoTask.getTaskName());
            intent.putExtra("cloudalbum_key_photo_task_name_multi", photoTask.getTaskNameMulti());
        }
        intent.putExtra("bizContextId", bizContextId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mBizContextId = intent.getStringExtra("bizContextId");
            mOwnerUri = intent.getStringExtra("cloudalbum_key_owner_uri");
            mOwnerType = intent.getStringExtra("cloudalbum_key_owner_type");
            mPhotoTaskId = intent.getStringExtra("cloudalbum_key_photo_task_id");
            mPhotoTaskName = intent.getStringExtra("cloudalbum_key_photo_task_name");
            mPhotoTaskNameMulti = intent.getStringExtra("cloudalbum_key_photo_task_name_multi");
        }
        // An empty owner uri also overrides any owner type given, so the owner is then always the
        // signed-in user.
        if (TextUtils.isEmpty(mOwnerUri)) {
            mOwnerUri = ImUtil.getCurrentUidStr();
            mOwnerType = AlbumOwner.OWNER_TYPE_USER;
        }
        PhotoTask task = CloudAlbumComponentHelper.getPhotoTask();
        // The fallback takes all three task fields together, and only when no task id came in the
        // extras.
        if (TextUtils.isEmpty(mPhotoTaskId) && task != null) {
            mPhotoTaskId = task.getTaskId();
            mPhotoTaskName = task.getTaskName();
            mPhotoTaskNameMulti = task.getTaskNameMulti();
        }
    }

    public Context getContext() {
        return this;
    }

    // the state line ("tv_state") and toasts of the album screens that have one

    public void pending(int messageId) {
        ((TextView) findViewById(R.id.tv_state)).setText(messageId);
    }

    /**
     * Like pending and loading, this needs a layout with "tv_state" set first. Elsewhere the
     * lookup gives null and the call throws.
     */
    public void cleanPending() {
        ((TextView) findViewById(R.id.tv_state)).setText("");
    }

    public void loading(boolean loading) {
        ((TextView) findViewById(R.id.tv_state)).setText(loading ? getString(R.string.cloudalbum_loading) : "");
    }

    public void toast(int messageId) {
        ToastUtils.display(this, messageId);
    }

    public void errorToast(String message) {
        ToastUtils.display(this, message);
    }

    /**
     * Built anew on each call from the current owner fields.
     */
    public AlbumOwner getAlbumOwner() {
        return AlbumOwner.build(mOwnerUri, mOwnerType);
    }

    public PhotoTask getPhotoTask() {
        // No task id means no task; the name fields alone never make one.
        return TextUtils.isEmpty(mPhotoTaskId) ? null : new PhotoTask(mPhotoTaskId, mPhotoTaskName, mPhotoTaskNameMulti);
    }
}
