package com.nd.ele.exercise.utils;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Shows the course exercises' dialogs once: a dialog already shown under its tag is not shown
 * again.
 */
public final class ExerciseViewUtil {

    private ExerciseViewUtil() {
    }

    public interface IDialogBuilder<T extends DialogFragment> {
        T build();
    }

    public static <T extends DialogFragment> void safeShowDialogFragment(FragmentManager fragmentManager,
                                                                         IDialogBuilder<T> builder, String tag) {
        // With no manager, or a fragment already under the tag, nothing is shown and the builder
        // is not called, so no dialog is made.
        if (fragmentManager == null || fragmentManager.findFragmentByTag(tag) != null) {
            return;
        }
        builder.build().show(fragmentManager, tag);
    }
}
