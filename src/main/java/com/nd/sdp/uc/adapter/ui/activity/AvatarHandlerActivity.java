/*
 * Shows another user's avatar full screen, or offers the current user a choice of actions on their
 * own avatar. The user id comes from the "uid" extra, and the activity finishes at once when it is
 * empty. If the id is not the signed-in user's, showBigAvatar() builds a one-image gallery, starts
 * it and finishes. Otherwise a list dialog anchored at the bottom offers change, view and cancel.
 * Changing hands off to ChangeAvatarActivity. The avatar URL comes from NdUc's person user when
 * the login scene is non-zero, and from UCManager for the parsed uid otherwise.
 */
package com.nd.sdp.uc.adapter.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.ActivityStartWrapper;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.Gallery;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.uc.adapter.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.uc.account.NdUc;
import com.nd.uc.account.interfaces.ICurrentUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示头像对话
 */
public class AvatarHandlerActivity extends AppCompatActivity {
    private static final String TAG = "AvatarHandlerActivity";
    private static final String KEY_UID = "uid";
    private String mUid;
    private AlertDialog mAvatarDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUid = getIntent().getStringExtra(KEY_UID);
        LogHandler.i(TAG, "uid = " + mUid);
        if (TextUtils.isEmpty(mUid)) {
            LogHandler.e(TAG, "uid is null!!!");
            finish();
            return;
        }

        // For another user's id, showBigAvatar() opens the gallery and finishes, so no sheet is shown.
        isShowBigAvatar();
        if (!isFinishing()) {
            initViews();
        }
        // Runs only when uid is non-empty, whether the sheet was built or the gallery was
        // launched.
        UcComponentUtils.useDataAnalytics(this);
    }

    @Override
    protected void onDestroy() {
        try {
            // Drops the id and the dialog reference when the activity is destroyed.
            mUid = null;
            mAvatarDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void initViews() {

        // The item order fixes the indices handled in onClick: 0 changes the avatar, 1 views the
        // big avatar, 2 cancels.
        String[] itemsAvatar = new String[]{getResources().getString(R.string.uc_component_change_avatar),
                getResources().getString(R.string.uc_component_view_big_avatar),
                getResources().getString(R.string.uc_component_cancel)};

        mAvatarDialog = new AlertDialog.Builder(this)
                .setItems(itemsAvatar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                dialog.dismiss();
                                Intent intent = new Intent();
                                intent.setClass(AvatarHandlerActivity.this, ChangeAvatarActivity.class);
                                startActivity(intent);
                                // Finishing after the launch means leaving the change screen goes
                                // back to the caller, not to this sheet.
                                finish();
                                break;
                            case 1:
                                dialog.dismiss();
                                // showBigAvatar() finishes the activity itself after starting the
                                // gallery, except when no person user is available.
                                showBigAvatar();
                                break;
                            case 2:
                                dialog.dismiss();
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create();
        // A touch outside cancels the dialog, and the cancel listener below finishes the activity.
        // Without that, the activity would stay open with no content, because it never sets a
        // layout.
        mAvatarDialog.setCanceledOnTouchOutside(true);
        // Pins the list to the bottom edge, centred horizontally, so it appears as an action
        // sheet.
        mAvatarDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mAvatarDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AvatarHandlerActivity.this.finish();
            }
        });
        mAvatarDialog.show();
    }

    /**
     * Compares the current user id, written as a decimal string, with mUid. For example, a current
     * id of 12345 with mUid "12345" shows nothing here and leaves the sheet to initViews, while
     * "678" or a padded "012345" opens the gallery.
     */
    private void isShowBigAvatar() {
        long curUid = UCManager.getInstance().getCurrentUserId();
        if (!Long.toString(curUid).equals(mUid)) {
            showBigAvatar();
        }
    }

    private void showBigAvatar() {
        String avatarUrl;
        // A uid that cannot be parsed becomes 0. The value is used only in the UCManager branch.
        long uid = StringUtils.parseStringToLong(mUid, 0L);
        // With a non-zero login scene, the URL comes from the signed-in person user rather than
        // from uid.
        if (UcComponentUtils.getUcLoginScene() != 0) {
            ICurrentUser iCurrentUser = NdUc.getIAuthenticationManager().getPersonUser();
            if(iCurrentUser ==null){
                // Returns without starting the gallery and without finishing, so the activity
                // stays open.
                return;
            }
            avatarUrl = iCurrentUser.getAvatarUrl(0);
        } else {
            avatarUrl = UCManager.getInstance().getAvatarWithUid(uid, null, 0);
        }
        Uri uri = Uri.parse(avatarUrl);

        List<GalleryData> data = new ArrayList<>();
        // The same URI is passed as both arguments of newImage.
        GalleryImage galleryImage = GalleryImage.newImage(uri,uri);
        galleryImage.invalidateCache = true;
        data.add(galleryImage);
        Gallery gallery = Gallery.with(this)
                .data(data);
        ActivityStartWrapper.start(this,gallery);
        // Finishing right after the launch means back from the gallery returns to the caller, not
        // here.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a page-start event named with the runtime class name, plus an "onresume" marker.
        // onPause sends the matching end events.
        UcComponentUtils.sentDataAnalyticsEvent(this, "onPageStart", getClass().getSimpleName());
        UcComponentUtils.sentDataAnalyticsEvent(this,"onresume",null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UcComponentUtils.sentDataAnalyticsEvent(this, "onPageEnd", getClass().getSimpleName());
        UcComponentUtils.sentDataAnalyticsEvent(this,"onpause",null);
    }
}
