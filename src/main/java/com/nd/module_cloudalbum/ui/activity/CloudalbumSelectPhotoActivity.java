/*
 * Has no layout of its own: launch passes the business context and starts this screen for a
 * result, onCreate opens the photo picker for a single photo, and onActivityResult turns the
 * picker's answer into this screen's result and finishes, so the caller always sees either a path
 * or a cancel.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.module_cloudalbum.ui.activity.abs.CloudalbumAbsActivity;
import com.nd.module_cloudalbum.ui.util.PhotoPickerHelper;

/**
 * Chooses the photo for a new portrait (page "cloudalbum_upload_portrait_page", for a result):
 * the photo picker, one photo; the caller gets RESULT_OK with its path ("path"), else
 * RESULT_CANCELED.
 */
public class CloudalbumSelectPhotoActivity extends CloudalbumAbsActivity {
    private static final int REQUEST_CODE_CHOOSE_PICTURE = 19;

    public static void launch(Activity activity, int requestCode, String bizContextId) {
        Intent intent = new Intent(activity, CloudalbumSelectPhotoActivity.class);
        intent.putExtra("bizContextId", bizContextId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the picker on first creation only; after a recreation the picker opened earlier is
        // still pending and its result still comes back here, so opening it again would stack a
        // second picker.
        if (savedInstanceState == null) {
            PhotoPickerActivity.startWithConfig(this, REQUEST_CODE_CHOOSE_PICTURE, PhotoPickerHelper.buildPicker(1));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PhotoPickerResult result = resultCode == RESULT_OK && data != null
                ? (PhotoPickerResult) data.getParcelableExtra(PhotoPickerActivity.EXTRA_RESULT) : null;
        if (result == null || result.getPathList() == null || result.getPathList().isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("path", result.getPathList().get(0)));
        }
        // Finishes on every result, whatever its request code, since the picker is the only screen
        // this one starts.
        finish();
    }
}
