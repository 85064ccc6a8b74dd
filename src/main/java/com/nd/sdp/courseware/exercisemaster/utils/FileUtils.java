/*
 * Writes text to files, creates files along with their parent directories, and opens a file in
 * another app through an Android view intent. writeToFile relies on createFile, which in turn uses
 * createDir to build any missing parents. openFileEx takes the extension from getFileType and
 * fills the shared extension-to-MIME map through createPreviewFile. Unknown extensions fall back
 * to the "" entry, which holds a wildcard type. Failures come back as false, with the exception
 * printed or logged rather than thrown.
 */
package com.nd.sdp.courseware.exercisemaster.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.nd.android.file.provider.NdFileProvider;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * 保存文本到文件
     * 若文件确存在或不存在，都采取清空方式写入文件
     */
    public static boolean writeToFile(String destPath, String sourceStr) {
        File verFile = new File(destPath);
        BufferedWriter writer = null;
        try {
            // Both branches end with a newly created empty file, so any earlier content is
            // discarded. The append-mode writer below therefore starts from an empty file, and the
            // result holds sourceStr plus one trailing newline.
            if (!verFile.exists()) {
                createFile(verFile);
            } else {
                verFile.delete();
                createFile(verFile);
            }
            writer = new BufferedWriter(new FileWriter(verFile, true));
            writer.append(sourceStr).append("\n");
            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Creates f after making sure its parent directories exist. An existing regular file is left
     * untouched, while an existing directory at that path raises IOException.
     */
    public static void createFile(File f) throws IOException {
        if (!f.exists()) {
            createDir(f.getParentFile());
            if (!f.createNewFile()) {
                throw new IOException("fail to loadQuestion file:" + f.getAbsolutePath());
            }
        } else if (f.isDirectory()) {
            throw new IOException("cannot loadQuestion file, the file to loadQuestion is a directory:" + f.getAbsolutePath());
        }
    }

    /**
     * An existing directory is accepted as is. If mkdirs returns false, that counts as a failure
     * only when the path is still not a directory afterwards, which covers it having been created
     * in between.
     */
    public static void createDir(File f) throws IOException {
        if (f.exists() && !f.isDirectory()) {
            throw new IOException("the dir:" + f.getAbsolutePath() + " to loadQuestion is an existing file");
        } else if (!f.exists()) {
            if (!f.mkdirs() && !f.isDirectory()) {
                throw new IOException("cannot loadQuestion dir:" + f.getAbsolutePath());
            }
        }
    }

    /**
     * Returns null for a missing file or a null argument, "" for a directory, and otherwise the
     * text after the last dot. For "report.final.pdf" the result is "pdf". A name with no dot
     * yields the whole name, because lastIndexOf gives -1 and the substring starts at 0.
     */
    public static String getFileType(File file) {
        String str = null;
        if (file != null) {
            if (!file.exists()) {
                return null;
            }
            if (file.isFile()) {
                String f = file.getName();
                str = f.substring(f.lastIndexOf(".") + 1, f.length());
            } else {
                str = "";
            }
        }

        return str;
    }


    public static boolean openFileEx(Activity activity, File file) {
        try {
            // A null type means the file is null or does not exist, so nothing is launched.
            if (activity == null || file == null || getFileType(file) == null) {
                return false;
            }
            String fileType = getFileType(file);
            createPreviewFile();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The file is shared through a content URI from the provider, which is why read
            // permission is granted on the intent.
            Uri data = NdFileProvider.getProviderUriForFile(activity.getApplicationContext(), file);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (fileTypeMap.get(fileType) == null) {
                intent.setDataAndType(data, fileTypeMap.get(""));
            } else {
                intent.setDataAndType(data, fileTypeMap.get(fileType));
            }

            activity.startActivity(intent);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            return false;
        }

        return true;
    }

    private static Map<String, String> fileTypeMap;

    /**
     * Fills the map only while it is null or empty, so repeated calls reuse one instance. The ""
     * key holds the fallback type used by openFileEx.
     */
    public static void createPreviewFile() {
        if (fileTypeMap == null || fileTypeMap.size() <= 0) {
            fileTypeMap = new HashMap();
            fileTypeMap.put("rar", "application/x-rar-compressed");
            fileTypeMap.put("jpg", "image/jpeg");
            fileTypeMap.put("zip", "application/zip");
            fileTypeMap.put("pdf", "application/pdf");
            fileTypeMap.put("doc", "application/msword");
            fileTypeMap.put("docx", "application/msword");
            fileTypeMap.put("wps", "application/msword");
            fileTypeMap.put("xls", "application/vnd.ms-excel");
            fileTypeMap.put("et", "application/vnd.ms-excel");
            fileTypeMap.put("xlsx", "application/vnd.ms-excel");
            fileTypeMap.put("ppt", "application/vnd.ms-powerpoint");
            fileTypeMap.put("html", "text/html");
            fileTypeMap.put("htm", "text/html");
            fileTypeMap.put("txt", "text/html");
            fileTypeMap.put("mp3", "audio/mpeg");
            fileTypeMap.put("mp4", "video/mp4");
            fileTypeMap.put("3gp", "video/3gpp");
            fileTypeMap.put("wav", "audio/x-wav");
            fileTypeMap.put("avi", "video/x-msvideo");
            fileTypeMap.put("flv", "flv-application/octet-stream");
            fileTypeMap.put("", "*/*");
        }

    }

}
