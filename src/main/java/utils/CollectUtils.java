package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nd.smartcan.appfactory.AppFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Helpers for handing contents to the favourites (collection) component. */
public final class CollectUtils {

    private static final String ICON_DIR = "collect_icons";

    private CollectUtils() {
    }

    /**
     * A file with the picture of a drawable, for a favourite that has no picture of its own: the
     * collection component takes pictures as local paths. Written once into the app's cache.
     *
     * @return the file's path; null when the drawable cannot be drawn or written
     */
    public static String getDefaultIconPath(int drawableId) {
        Context context = AppFactory.instance().getApplicationContext();
        File dir = new File(context.getCacheDir(), ICON_DIR);
        File icon = new File(dir, drawableId + ".png");
        if (icon.isFile() && icon.length() > 0) {
            return icon.getAbsolutePath();
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        if (bitmap == null || !dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        try (FileOutputStream out = new FileOutputStream(icon)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            icon.delete();
            return null;
        }
        return icon.getAbsolutePath();
    }
}
