/*
 * Starts without a file path, so the inherited onCreate leaves mFilePath null and loads the album
 * list through the presenter. This subclass then fills in the path from the picker or from saved
 * state and refreshes the header with showFile. The path survives recreation through
 * onSaveInstanceState. From then on, the album choice and the upload run as in the parent.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.module_cloudalbum.ui.util.PhotoPickerHelper;

/**
 * The upload page of the component ("cloudalbum_upload_photo"): first a photo is chosen with the
 * photo picker, then it is uploaded as on the upload screen; nothing chosen, the page closes.
 */
public class UploadPhotoActivity extends CloudalbumUploadPhotoActivity {
    private static final int REQUEST_CODE_CHOOSE_PICTURE = 19;
    private static final String STATE_FILE_PATH = "upload_photo_file_path";

    public static void startActivityForResult(Activity activity, String ownerUri, String ownerType, int requestCode,
                                              String bizContextId) {
        Intent intent = ownerIntent(activity, UploadPhotoActivity.class, ownerUri, ownerType, null, bizContextId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the path comes back from saved state; if none was saved, the picker
        // opened before is still pending and its result arrives in onActivityResult.
        if (mFilePath == null && savedInstanceState != null) {
            mFilePath = savedInstanceState.getString(STATE_FILE_PATH);
            if (mFilePath != null) {
                showFile();
            }
        }
        // Opens the picker on first creation only, so a recreation never stacks a second picker.
        if (mFilePath == null && savedInstanceState == null) {
            PhotoPickerActivity.startWithConfig(this, REQUEST_CODE_CHOOSE_PICTURE, PhotoPickerHelper.buildPicker(1));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_FILE_PATH, mFilePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored here.
        if (requestCode != REQUEST_CODE_CHOOSE_PICTURE) {
            return;
        }
        PhotoPickerResult result = resultCode == RESULT_OK && data != null
                ? (PhotoPickerResult) data.getParcelableExtra(PhotoPickerActivity.EXTRA_RESULT) : null;
        if (result == null || result.getPathList() == null || result.getPathList().isEmpty()) {
            // Finishes without setResult, so the caller receives RESULT_CANCELED.
            finish();
            return;
        }
        mFilePath = result.getPathList().get(0);
        showFile();
    }
}
