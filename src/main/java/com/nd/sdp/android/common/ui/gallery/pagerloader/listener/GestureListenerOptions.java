package com.nd.sdp.android.common.ui.gallery.pagerloader.listener;

import android.view.View;

import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

/**
 * The gesture listeners of the gallery pages of one item class (and its subclasses, unless a
 * subclass has options of its own): a single tap and a long press. Options given again for the
 * same class are merged into the first ones ({@link #autoClone}); {@link #buildGesture()} makes the
 * listener a page holder reports its gestures to.
 *
 * @param <T> the item class
 */
public final class GestureListenerOptions<T extends GalleryData> {

    private final Class<T> mDataClass;
    /**
     * Either listener may be null. Each factory sets one, and autoClone can fill in the other.
     */
    private OnSingleTapListener<? super T> mSingleTapListener;
    private OnLongPressedListener<? super T> mLongPressedListener;

    private GestureListenerOptions(Class<T> dataClass) {
        if (dataClass == null) {
            throw new IllegalArgumentException("dataClass may not be null");
        }
        mDataClass = dataClass;
    }

    /**
     * @return options with a single-tap listener for the items of a class
     */
    public static <T extends GalleryData> GestureListenerOptions<T> singleTap(Class<T> dataClass,
                                                                              OnSingleTapListener<? super T> listener) {
        GestureListenerOptions<T> options = new GestureListenerOptions<>(dataClass);
        options.mSingleTapListener = listener;
        return options;
    }

    /**
     * @return options with a single-tap listener for every item
     */
    public static GestureListenerOptions<GalleryData> singleTap(OnSingleTapListener<? super GalleryData> listener) {
        // GalleryData.class covers every item, since all items implement it.
        return singleTap(GalleryData.class, listener);
    }

    /**
     * @return options with a long-press listener for the items of a class
     */
    public static <T extends GalleryData> GestureListenerOptions<T> longPress(Class<T> dataClass,
                                                                              OnLongPressedListener<? super T> listener) {
        GestureListenerOptions<T> options = new GestureListenerOptions<>(dataClass);
        options.mLongPressedListener = listener;
        return options;
    }

    /**
     * @return the item class these options are for
     */
    public Class<T> getDataClass() {
        return mDataClass;
    }

    /**
     * Takes the listeners that the other options set, keeping its own for the others: options given
     * for a single tap, then for a long press, end up with both.
     */
    public void autoClone(GestureListenerOptions<T> other) {
        // Null or the same options change nothing.
        if (other == null || other == this) {
            return;
        }
        // Only listeners the other options set are taken, so a missing one never wipes a listener
        // set earlier. A non-null one replaces the earlier one.
        if (other.mSingleTapListener != null) {
            mSingleTapListener = other.mSingleTapListener;
        }
        if (other.mLongPressedListener != null) {
            mLongPressedListener = other.mLongPressedListener;
        }
    }

    /**
     * @return the listener for a page holder: it calls the listeners set here; a gesture without a
     * listener is left unhandled
     */
    public OnGestureListener<T> buildGesture() {
        // Copied into locals: the built listener keeps the listeners set at this moment, and a
        // later autoClone does not reach it.
        final OnSingleTapListener<? super T> singleTap = mSingleTapListener;
        final OnLongPressedListener<? super T> longPress = mLongPressedListener;
        return new OnGestureListener<T>() {
            @Override
            public boolean onSingleTapConfirmed(View view, T data, int position) {
                if (singleTap == null) {
                    // Returning false leaves the tap to the page.
                    return false;
                }
                singleTap.onSingleTap(view, data, position);
                return true;
            }

            @Override
            public void onLongPress(View view, T data, int position) {
                if (longPress != null) {
                    longPress.onLongPress(view, data, position);
                }
            }

            @Override
            public boolean onDoubleTap(View view, T data, int position) {
                // Double taps are never handled here, so the page always zooms.
                return false;
            }
        };
    }
}
