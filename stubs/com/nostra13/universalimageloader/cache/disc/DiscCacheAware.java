/*
 * Stand-in for Universal Image Loader's com.nostra13.universalimageloader.cache.disc.DiscCacheAware
 * (the disk cache type of the older UIL line that this app's code was written for; the served
 * UIL 1.9.5 calls it DiskCache): a DiskCache under its old name.
 */
package com.nostra13.universalimageloader.cache.disc;

public interface DiscCacheAware extends DiskCache {
}
