/*
 * Long-click menu entry that copies the picture file into the device's shared pictures folder
 * under the same name, then reports the saved path or a failure by toast.
 */
package com.nd.android.sdp.photoviewpager.longclick.pojo;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.nd.android.sdp.photoviewpager.longclick.ILongClickItem;
import com.nd.app.factory.gdzyxxtd.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Saves a copy of the picture among the device's pictures. */
public class SaveClickItem implements ILongClickItem {

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.photoviewpager_save);
    }

    @Override
    public boolean isAvailable(Context context, File picture) {
        // Null, directories and missing paths hide the entry, and onClick relies on this.
        return picture != null && picture.isFile();
    }

    @Override
    public void onClick(Context context, File picture) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File copy = new File(dir, picture.getName());
        try {
            // The folder is created only when it is missing. If it still cannot be made, the
            // failure toast is shown.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot make " + dir);
            }
            // A file of the same name already in the folder is overwritten.
            Files.copy(picture.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // The saved message takes the copy's absolute path as its format argument.
            Toast.makeText(context, context.getString(R.string.photoviewpager_saved, copy.getAbsolutePath()),
                    Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(context, R.string.photoviewpager_save_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
