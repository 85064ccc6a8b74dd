/*
 * Stand-in for Universal Image Loader's
 * com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache (the older UIL line's name;
 * the served UIL 1.9.5 has UnlimitedDiskCache): a disk cache in one folder with no size limit,
 * the served UnlimitedDiskCache under its old name.
 */
package com.nostra13.universalimageloader.cache.disc.impl;

import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;

import java.io.File;

public class UnlimitedDiscCache extends UnlimitedDiskCache implements DiscCacheAware {

    public UnlimitedDiscCache(File cacheDir) {
        super(cacheDir);
    }
}
