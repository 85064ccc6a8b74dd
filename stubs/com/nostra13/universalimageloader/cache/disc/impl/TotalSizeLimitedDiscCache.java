/*
 * Stand-in for Universal Image Loader's
 * com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache (the older UIL line's
 * size-limited disk cache, which the served UIL 1.9.5 no longer has): a disk cache in one folder
 * that, after each save, deletes the least recently written files until the folder holds at most
 * the given number of bytes.
 */
package com.nostra13.universalimageloader.cache.disc.impl;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

public class TotalSizeLimitedDiscCache extends BaseDiskCache implements DiscCacheAware {

    private final long maxCacheSize;

    public TotalSizeLimitedDiscCache(File cacheDir, int maxCacheSize) {
        super(cacheDir);
        this.maxCacheSize = maxCacheSize;
    }

    @Override
    public boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
        boolean saved = super.save(imageUri, imageStream, listener);
        trim();
        return saved;
    }

    @Override
    public boolean save(String imageUri, Bitmap bitmap) throws IOException {
        boolean saved = super.save(imageUri, bitmap);
        trim();
        return saved;
    }

    private synchronized void trim() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File left, File right) {
                return Long.compare(left.lastModified(), right.lastModified());
            }
        });
        for (int i = 0; total > maxCacheSize && i < files.length; i++) {
            long length = files[i].length();
            if (files[i].delete()) {
                total -= length;
            }
        }
    }
}
