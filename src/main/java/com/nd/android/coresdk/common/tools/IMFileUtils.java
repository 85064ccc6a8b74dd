/*
 * Static file helpers for messaging: checking a local file and copying its facts into a FileBody,
 * reading media duration and frame size, and spotting GIFs by their header. Other helpers copy a
 * file or a directory tree and size an image with EXIF rotation in mind. copyDb treats three exact
 * text contents as debug commands. One copies the app's database directory to external storage,
 * and the other two save a numeric flag in shared preferences; each is scheduled through
 * RxUtils.runOnIo and not awaited.
 */
package com.nd.android.coresdk.common.tools;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.FileBody;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.ImageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.im.common.utils.storage.StorageUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Static-only holder; the private constructor blocks instances.
 */
public final class IMFileUtils {
    @Nullable
    public static String getExtensionName(@Nullable String name) {
        if (TextUtils.isEmpty(name)) return "";

        int index = name.lastIndexOf(".");
        return index < 0 ? "" : name.substring(index).replace(".", "");
    }

    private IMFileUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Checks run in order: empty path, missing file, zero length, then directory. The first
     * failure decides the exception message.
     */
    public static File fileCheck(String path) throws IMCoreException {
        if (TextUtils.isEmpty(path)) throw new IMCoreException("empty path exception");

        File file = new File(path);
        if (!file.exists()) throw new IMCoreException("file not exist exception");

        if (file.length() == 0) throw new IMCoreException("file lengh 0 exception");

        if (file.isDirectory()) throw new IMCoreException("create dirctory exception");

        return file;
    }

    /**
     * The mime field gets the bare extension, e.g. "report.pdf" yields "pdf", and the dentry id is
     * reset to an empty string.
     */
    public static void initIMFileData(FileBody fileBody, File file){
        if (fileBody == null || file == null) return ;

        fileBody.setFileSize(file.length());
        String fileName = file.getName();
        fileBody.setMime(IMFileUtils.getExtensionName(fileName));
        fileBody.setName(fileName);
        fileBody.setPath(file.getAbsolutePath());
        fileBody.setDentryId("");
    }

    /**
     * Returns {duration in milliseconds, video width, video height}. It returns null for an empty
     * path, or for an IOException or IllegalStateException while preparing. The player is released
     * in every case, and other runtime exceptions propagate after the release.
     */
    public static int[] getMediaInfo(String path) {
        if (TextUtils.isEmpty(path)) return null;

        int[] rs = new int[3];
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            rs[0] = mediaPlayer.getDuration();
            rs[1] = mediaPlayer.getVideoWidth();
            rs[2] = mediaPlayer.getVideoHeight();
            mediaPlayer.stop();
        } catch (IOException e) {
            return null;
        } catch (IllegalStateException e) {
            return null;
        } finally {
            mediaPlayer.release();
        }
        return rs;
    }

    /**
     * Reads the first three bytes and compares them case-insensitively with "gif", the start of a
     * GIF header. An empty, unreadable or shorter file yields false, and any error is only
     * printed.
     */
    public static boolean isGifFile(String filePath) {
        boolean isGif = false;
        if (!TextUtils.isEmpty(filePath)) {
            InputStream in = null;
            try {
                in = new FileInputStream(filePath);
                byte[] buffer = new byte[3];
                if (in.read(buffer) > -1) {
                    String Suffix = new String(buffer, "UTF-8");
                    if (Suffix.equalsIgnoreCase("gif")) {
                        isGif = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != in) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return isGif;
    }

    /**
     * Appends the platform separator when absent, e.g. "/a/b" becomes "/a/b/"; null or empty input
     * comes back unchanged.
     */
    public static String makesureFileSepInTheEnd(String pathStr) {
        if (!TextUtils.isEmpty(pathStr)) {
            if (!pathStr.endsWith(File.separator)) {
                pathStr = pathStr + File.separator;
            }

            return pathStr;
        } else {
            return pathStr;
        }
    }

    /**
     * Returns true only when both paths are non-empty, the source exists and the copy loop ends
     * without an exception. An existing destination is truncated and overwritten, and a failed
     * close is only printed.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        if (!TextUtils.isEmpty(oldPath) && !TextUtils.isEmpty(newPath)) {
            InputStream inStream = null;
            FileOutputStream fs = null;

            boolean rv;
            try {
                File oldFile = new File(oldPath);
                if (oldFile.exists()) {
                    inStream = new FileInputStream(oldPath);
                    fs = new FileOutputStream(newPath);
                    byte[] buffer = new byte[1444];
                    int totalBytes = 0;

                    int byteRead;
                    while ((byteRead = inStream.read(buffer)) != -1) {
                        totalBytes += byteRead;
                        System.out.println(totalBytes);
                        fs.write(buffer, 0, byteRead);
                    }

                    fs.flush();
                } else {
                    return false;
                }
            } catch (Exception e) {
                System.out.println("复制单个文件操作出错");
                e.printStackTrace();
                rv = false;
                return rv;
            } finally {
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (fs != null) {
                    try {
                        fs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            rv = true;
            return rv;
        } else {
            return false;
        }
    }

    /**
     * Copies each regular file and recurses into subdirectories. If mkdirs returns false, as it
     * does when the target directory already exists, nothing is copied and the method returns
     * silently.
     */
    private static void copyDirectoryContents(String oldPathDir, String newPathDir) {
        if (!TextUtils.isEmpty(oldPathDir) && !TextUtils.isEmpty(newPathDir)) {
            InputStream inStream = null;
            FileOutputStream fs = null;

            try {
                if (!(new File(newPathDir)).mkdirs()) {
                    return;
                }

                String[] file = (new File(oldPathDir)).list();
                if (file == null) {
                    return;
                }

                for (int i = 0; i < file.length; ++i) {
                    File temp;
                    // Builds each child path whether or not the source ends with a separator, e.g.
                    // "/data/db" plus "x.db" gives "/data/db/x.db".
                    if (oldPathDir.endsWith(File.separator)) {
                        temp = new File(oldPathDir + file[i]);
                    } else {
                        temp = new File(oldPathDir + File.separator + file[i]);
                    }

                    if (temp.isFile()) {
                        inStream = new FileInputStream(temp);
                        fs = new FileOutputStream(newPathDir + "/" + temp.getName());
                        byte[] buffer = new byte[5120];

                        int byteRead;
                        while ((byteRead = inStream.read(buffer)) != -1) {
                            fs.write(buffer, 0, byteRead);
                        }

                        fs.flush();
                        // Streams are closed per file inside the loop, and the finally block
                        // closes the last pair again.
                        inStream.close();
                        fs.close();
                    }

                    if (temp.isDirectory()) {
                        // A nested call catches its own exceptions, so a failure inside a
                        // subdirectory stops only that subtree and the parent moves on to its next
                        // entry.
                        copyDirectoryContents(oldPathDir + "/" + file[i], newPathDir + "/" + file[i]);
                    }
                }
            } catch (Exception e) {
                // An exception at this level ends the loop for this directory, and entries copied
                // before it stay copied.
                System.out.println("复制整个文件夹内容操作出错");
                e.printStackTrace();
                return;
            } finally {
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (fs != null) {
                    try {
                        fs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

        }
    }

    /**
     * Only exact text contents act as commands: "#send#db#" schedules the database copy,
     * "#load#db#old#" saves flag 1 and "#load#db#new#" saves flag 2. A true result means the work
     * was scheduled, not finished. Any other body or text returns false.
     */
    public static boolean copyDb(IMMessage message) {
        boolean result = false;
        if (message.getBody() instanceof TextMessageBody) {
            String content = message.getBody().getContent();
            if (content.equals("#send#db#")) {
                copyDatabaseToStorage();
                result = true;
            } else if (content.equals("#load#db#old#")) {
                saveBrokenDbFlag(1);
                result = true;
            } else if (content.equals("#load#db#new#")) {
                saveBrokenDbFlag(2);
                result = true;
            }
        }

        return result;
    }

    private static void copyDatabaseToStorage() {
        RxUtils.runOnIo(new RxUtils.RxIOAction() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call() {
                Context context = IMSDKGlobalVariable.getContext();
                // The parent of a database path is the app's database directory, and that whole
                // directory is what gets copied.
                String dbPath = context.getDatabasePath("test").getParent();

                try {
                    File copyDbPath = IMSDKGlobalVariable.getContext().getExternalCacheDir();
                    if (copyDbPath != null) {
                        String rootPath = copyDbPath.toString();
                        // The target is the external storage root when an SD card is present,
                        // otherwise the external cache dir, followed by "/copyDb" and the current
                        // time in milliseconds. Each run therefore gets a new directory that
                        // mkdirs can create. A null cache dir aborts the copy even when an SD card
                        // exists.
                        IMFileUtils.copyDirectoryContents(dbPath, (StorageUtils.isSdCardExist() ? Environment.getExternalStorageDirectory().getPath() : rootPath) + "/copyDb" + System.currentTimeMillis());
                    } else {
                        throw new Exception("can't find cache dir on copy db");
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }

            }
        });
    }

    private static void saveBrokenDbFlag(final int flag) {
        RxUtils.runOnIo(new RxUtils.RxIOAction() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call() {
                // The stored value is 1 for the old-database command and 2 for the new one.
                IMSharedPreferenceUtils.saveInt("KEY_COPY_BROKEN_DB", flag);
                Log.e("DB_REPAIR", "debug flag set successful");
            }
        });
    }

    public static void initFlipData(String filePath, ImageBody imageBody) {
        if (!TextUtils.isEmpty(filePath) && imageBody != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes only the bounds, filling outWidth and outHeight without allocating pixels.
            // If the file can't be decoded, both are set to -1 and stored as they are.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            // For a rotated photo the sides are swapped: a stored 4000 by 3000 image tagged as
            // turned a quarter turn is reported as width 3000, height 4000.
            if (isExifRotated(filePath)) {
                imageBody.setHeight(options.outWidth);
                imageBody.setWidth(options.outHeight);
            } else {
                imageBody.setHeight(options.outHeight);
                imageBody.setWidth(options.outWidth);
            }
        }

    }

    /**
     * Only EXIF orientations 6 and 8, the quarter-turn rotations, count as rotated. An unreadable
     * file or a missing tag gives false.
     */
    private static boolean isExifRotated(String filePath) {
        ExifInterface exif = null;

        try {
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
            ;
        }

        if (exif != null) {
            int orientation = exif.getAttributeInt("Orientation", -1);
            if (orientation != -1) {
                switch (orientation) {
                    case 6:
                    case 8:
                        return true;
                }
            }
        }

        return false;
    }
}
