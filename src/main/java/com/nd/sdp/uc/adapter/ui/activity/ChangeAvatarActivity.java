/*
 * Lets the signed-in user pick, crop and upload a new avatar. onCreate launches the crop chooser
 * at once, and onActivityResult drives everything after it. The chooser returns a cropped file
 * path, the file is read into bytes, and the network is checked. The upload then runs as a
 * RequestCommand, with a progress dialog shown meanwhile. After the upload, the avatar cache is
 * cleared and an app event reports success. Every outcome shown here, whether success, failure, no
 * network, a missing path or missing data, or a cancelled pick, ends by finishing the activity.
 * The pending command and the progress dialog are shared fields, torn down in onDestroy.
 */
package com.nd.sdp.uc.adapter.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.widget.Toast;

import com.nd.android.sdp.common.ChooseACropImageActivity;
import com.nd.android.sdp.common.photoviewpager.iml.ImageLoaderIniter;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.android.common.ui.avatar.urlfactory.AccountAvatarUrlFactory;
import com.nd.sdp.android.common.ui.avatar.urlfactory.UrlFactory;
import com.nd.sdp.android.common.ui.avatar.urlfactory.UserAvatarUrlFactory;
import com.nd.sdp.uc.adapter.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import java.io.File;

/**
 * MComponent UC 头像修改
 */
public class ChangeAvatarActivity extends AppCompatActivity {
    private static final String TAG = "ChangeAvatarActivity";
    /**
     * The request code passed to the chooser and matched in onActivityResult.
     */
    private static final int REQUEST_PICK = 1;

    /**
     * Created lazily by showDialog and reused on later calls, keeping the message set at creation.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Holds the upload in flight. A previous command is cancelled before a new one replaces it,
     * and again in onDestroy.
     */
    private RequestCommand mUploadAvatarRequestCommand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化imageLoader
        ImageLoaderIniter.INSTANCE.init();

        // The activity sets no layout of its own; the chooser's result is what moves the flow on.
        ChooseACropImageActivity.start(this, REQUEST_PICK);

    }

    @Override
    protected void onDestroy() {
        try {
            if (mUploadAvatarRequestCommand != null) {
                // Cancels an upload still pending when the activity is destroyed.
                mUploadAvatarRequestCommand.cancel();
                mUploadAvatarRequestCommand = null;
            }
            dismissDialog();
            mProgressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult : requestCode = " + requestCode + ", resultCode = "
                + resultCode + ", data is null : " + (data == null));
        // Only RESULT_OK and RESULT_CANCELED are handled; any other result code leaves the
        // activity as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK:
                    if (data != null) {
                        // The chooser returns the cropped file under "crop_image_path". A null or
                        // empty path is logged and the activity finishes.
                        String path = data.getStringExtra("crop_image_path");
                        if (!TextUtils.isEmpty(path)) {
                            // The file is read and the current user captured before the network
                            // check, on the calling thread. Both are final so the background
                            // command can use them.
                            final byte[] bytes = UcComponentUtils.getBytes(new File(path));
                            final User user = UCManager.getInstance().getCurrentUser().getUser();
                            //修改头像之前先判断网络状态，无网络提示用户
                            if (!UcComponentUtils.JudgeNetWorkStatus(this)) {
                                Toast.makeText(this, getString(R.string.uc_component_network_unavailable), Toast.LENGTH_SHORT).show();
                                finish();
                                return;
                            }
                            // The progress dialog is shown before posting, so it stays visible for
                            // the whole upload.
                            showDialog();
                            if (mUploadAvatarRequestCommand != null) {
                                mUploadAvatarRequestCommand.cancel();
                            }
                            mUploadAvatarRequestCommand = new RequestCommand<String>() {
                                @Override
                                public String execute() throws Exception {
                                    // setAvatar is called with null as its first argument and the
                                    // cropped bytes. The avatar cache is cleared only after
                                    // setAvatar returns without throwing, so a failed upload
                                    // leaves the cached avatar in place.
                                    String result = user.setAvatar(null, bytes);
                                    invalidateAvatarCache(ChangeAvatarActivity.this);
                                    return result;
                                }
                            };
                            // The callback receives either the string returned by execute() or the
                            // exception it threw.
                            mUploadAvatarRequestCommand.post(new CommandCallback<String>() {
                                @Override
                                public void onSuccess(String result) {

                                    dismissDialog();
                                    // The success event carries an empty MapScriptable as its
                                    // payload; the upload's result string is not passed on.
                                    MapScriptable scriptable = new MapScriptable<>();
                                    AppFactory.instance().triggerEvent(ChangeAvatarActivity.this, "uc_on_change_avatar_success", scriptable);
                                    LogHandler.i(TAG,"uc change avatar success");
                                    finish();
                                }

                                @Override
                                public void onFail(Exception e) {
                                    // A failure shows a toast, hides the progress dialog and
                                    // finishes, so the user returns to the caller.
                                    Toast.makeText(ChangeAvatarActivity.this,
                                            getString(R.string.uc_component_upload_avatar_fail), Toast.LENGTH_SHORT).show();
                                    dismissDialog();
                                    finish();
                                }
                            });
                        } else {
                            Log.e(TAG, "onActivityResult failed : path is null");
                            finish();
                        }
                    } else {
                        Log.e(TAG, "onActivityResult failed : data is null");
                        finish();
                    }
                    break;
            }

        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }

    }

    /**
     * An account type equal to "person" selects AccountAvatarUrlFactory. Any other value,
     * including null, selects UserAvatarUrlFactory, and the chosen factory then invalidates the
     * current user id's avatar.
     */
    private static void invalidateAvatarCache(Context context) {
        // UC person 账号与国内外账号头像获取并不统一
        UrlFactory factory = TextUtils.equals(UCManager.getInstance().getCurrentUser().getAccountType(),
                "person") ? new AccountAvatarUrlFactory() : new UserAvatarUrlFactory();
        NDAvatarLoader.invalidateAvatar(context, UCManager.getInstance().getCurrentUserId(), factory);
    }

    private void dismissDialog() {
        // Does nothing when the dialog was never created, which lets onDestroy call it in every
        // case.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private void showDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.uc_component_uploading_avatar));
        }
        mProgressDialog.show();
    }

    private void tryDeleteDstFile(String dstFilePath) {
        File file = new File(dstFilePath);
        if (file.exists()) {
            file.delete();
        }
    }
}
