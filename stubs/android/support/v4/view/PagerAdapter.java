/*
 * Stand-in for the Android support library's android.support.v4.view.PagerAdapter (not served on
 * Maven Central): makes and drops the pages of a stand-in ViewPager, and tells it when the data
 * set changes.
 */
package android.support.v4.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    /** getItemPosition: the page keeps its place. */
    public static final int POSITION_UNCHANGED = -1;
    /** getItemPosition: the page is gone from the data set and is destroyed. */
    public static final int POSITION_NONE = -2;

    private final DataSetObservable mObservable = new DataSetObservable();

    public abstract int getCount();

    /** Makes the page for this position, adds its view to the container and returns its key. */
    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    /** Removes the page with this key from the container. */
    public void destroyItem(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    /** True if the view belongs to the page with this key. */
    public abstract boolean isViewFromObject(View view, Object object);

    /** Called before the pager changes its pages. */
    public void startUpdate(ViewGroup container) {
    }

    /** Called after the pager changed its pages. */
    public void finishUpdate(ViewGroup container) {
    }

    /** Tells which page is now the current one. */
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    /** The new position of a page after a data change, or POSITION_UNCHANGED / POSITION_NONE. */
    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Width of the page as a share of the pager's width. */
    public float getPageWidth(int position) {
        return 1.f;
    }

    public void notifyDataSetChanged() {
        mObservable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }
}
