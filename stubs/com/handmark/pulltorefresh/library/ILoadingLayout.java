/*
 * Stand-in for the pull-to-refresh library's com.handmark.pulltorefresh.library.ILoadingLayout
 * (Chris Banes' Android-PullToRefresh, not served on Maven Central): the texts of the header or
 * footer shown while pulling.
 */
package com.handmark.pulltorefresh.library;

/**
 * Lacks the library's drawable, typeface and last-updated setters.
 */
public interface ILoadingLayout {

    /** Text shown while pulling, before the refresh point. */
    void setPullLabel(CharSequence pullLabel);

    /** Text shown past the refresh point. */
    void setReleaseLabel(CharSequence releaseLabel);

    /** Text shown while refreshing. */
    void setRefreshingLabel(CharSequence refreshingLabel);
}
