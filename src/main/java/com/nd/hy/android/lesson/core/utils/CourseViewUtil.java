package com.nd.hy.android.lesson.core.utils;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Shows the dialogs of the course pages.
 */
public final class CourseViewUtil {

    /** Makes the dialog when it is to be shown. */
    public interface IDialogBuilder<T extends DialogFragment> {
        T build();
    }

    private CourseViewUtil() {
    }

    /** Shows the dialog under the tag, unless one with that tag is shown already. */
    public static <T extends DialogFragment> void safeShowDialogFragment(FragmentManager fm, IDialogBuilder<T> builder,
                                                                         String tag) {
        // A null manager shows nothing. The tag check stops a second tap from stacking another
        // copy of a dialog that is already showing.
        if (fm == null || fm.findFragmentByTag(tag) != null) {
            return;
        }
        // The builder runs only when the dialog will really be shown.
        builder.build().show(fm, tag);
    }
}
