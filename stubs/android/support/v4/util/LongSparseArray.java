/*
 * Stand-in for the Android support library's android.support.v4.util.LongSparseArray (not served
 * on Maven Central): the platform's android.util.LongSparseArray, which has the same members.
 */
package android.support.v4.util;

public class LongSparseArray<E> extends android.util.LongSparseArray<E> {

    public LongSparseArray() {
        super();
    }
}
