/*
 * Long-click menu entry that hands the picture file to whatever app handles viewing images. It is
 * offered only for an existing regular file.
 */
package com.nd.android.sdp.photoviewpager.longclick.pojo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nd.android.sdp.photoviewpager.longclick.ILongClickItem;
import com.nd.app.factory.gdzyxxtd.R;

import java.io.File;

/** Opens the picture in the picture viewer of the device. */
public class ViewInBrowseClickItem implements ILongClickItem {

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.photoviewpager_view_in_browse);
    }

    @Override
    public boolean isAvailable(Context context, File picture) {
        return picture != null && picture.isFile();
    }

    @Override
    public void onClick(Context context, File picture) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(picture), "image/*");
        // The new-task flag is needed when context is not an activity, such as the application
        // context.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
