/*
 * Stand-in for the Android constraint-layout library's android.support.constraint.ConstraintLayout
 * (not served on Maven Central): a FrameLayout under the library's name, for layouts whose children
 * need no constraints.
 */
package android.support.constraint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Children stack as in a FrameLayout; the constraint attributes that ConstraintLayout uses for
 * layout are ignored.
 */
public class ConstraintLayout extends FrameLayout {

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
