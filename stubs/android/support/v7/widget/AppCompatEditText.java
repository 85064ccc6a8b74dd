/*
 * Stand-in for the Android support library's android.support.v7.widget.AppCompatEditText (not
 * served on Maven Central; material-dialogs' input dialog layout names it): the platform EditText
 * with the support library's constructors.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Has no support tinting, unlike the library's class.
 */
public class AppCompatEditText extends EditText {

    public AppCompatEditText(Context context) {
        super(context);
    }

    public AppCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
