/*
 * Stand-in for the Android support library's android.support.v7.widget.AppCompatImageView (not
 * served on Maven Central): the platform ImageView with the support library's constructors.
 * Lottie's LottieAnimationView extends it.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Has no support tinting, unlike the library's class.
 */
public class AppCompatImageView extends ImageView {

    public AppCompatImageView(Context context) {
        super(context);
    }

    public AppCompatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCompatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
