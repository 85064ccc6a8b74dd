package com.nd.schoollife.ui.common.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.nd.android.file.provider.NdFileProvider;

import java.io.File;

/**
 * The picture a page takes for an avatar: a photo taken with the camera (into the page's cache
 * folder), or a picture picked from the files. The chosen file survives the page being recreated.
 */
public class AvatarHelper {

    /** The request code of the camera; its result goes to {@link #onActivityResult}. */
    public static final int REQUEST_CAMERA = 2;
    private static final String KEY_IMAGE_FILE = "avatar_image_file";
    private static final String KEY_CAMERA_FILE = "avatar_camera_file";

    private final Activity mActivity;
    private File mImageFile;
    private File mCameraFile;

    public AvatarHelper(Activity activity, Bundle savedInstanceState) {
        mActivity = activity;
        if (savedInstanceState != null) {
            String image = savedInstanceState.getString(KEY_IMAGE_FILE);
            String camera = savedInstanceState.getString(KEY_CAMERA_FILE);
            mImageFile = image == null ? null : new File(image);
            mCameraFile = camera == null ? null : new File(camera);
        }
    }

    /** The chosen picture, or null while none is chosen. */
    public File getImageFile() {
        return mImageFile;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_IMAGE_FILE, mImageFile == null ? null : mImageFile.getPath());
        outState.putString(KEY_CAMERA_FILE, mCameraFile == null ? null : mCameraFile.getPath());
    }

    /** Opens the camera to take the picture into a new file of the cache folder. */
    public void openCamera() {
        mCameraFile = new File(mActivity.getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, NdFileProvider.getProviderUriForFile(mActivity, mCameraFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        mActivity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** Takes the picked file (a file: uri) as the picture. */
    public void setImageUri(Uri uri) {
        mImageFile = new File(uri.getPath());
    }

    /** The camera's photo as the picture: its bitmap, or null for another request or no photo. */
    public Bitmap onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA || resultCode != Activity.RESULT_OK || mCameraFile == null
                || !mCameraFile.exists()) {
            return null;
        }
        mImageFile = mCameraFile;
        return BitmapFactory.decodeFile(mImageFile.getPath());
    }
}
