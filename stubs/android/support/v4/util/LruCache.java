/*
 * Stand-in for the Android support library's android.support.v4.util.LruCache (not served on
 * Maven Central): the platform's android.util.LruCache, which has the same members.
 */
package android.support.v4.util;

public class LruCache<K, V> extends android.util.LruCache<K, V> {

    public LruCache(int maxSize) {
        super(maxSize);
    }
}
