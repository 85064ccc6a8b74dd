/*
 * A TextView that shows its rating as MAX star characters: filled up to the clamped rating, hollow
 * after it.
 */
package com.nd.hy.android.lesson.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Shows a rating of 0 to 5 stars, filled up to the rating. */
public class RatingView extends TextView {

    public static final int MAX = 5;
    private int mRating;

    public RatingView(Context context) {
        super(context);
    }

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRating(int rating) {
        // Clamps the rating to 0..MAX. For example, 7 gives five filled stars and -2 gives five
        // hollow ones.
        mRating = Math.max(0, Math.min(rating, MAX));
        StringBuilder stars = new StringBuilder(MAX);
        for (int i = 0; i < MAX; i++) {
            stars.append(i < mRating ? '\u2605' : '\u2606');
        }
        setText(stars);
    }

    /**
     * Returns the clamped value, not the one passed in. It is 0, with no text shown, until
     * setRating is first called.
     */
    public int getRating() {
        return mRating;
    }
}
