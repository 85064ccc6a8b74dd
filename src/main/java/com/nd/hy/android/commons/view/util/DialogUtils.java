package com.nd.hy.android.commons.view.util;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Shows a dialog fragment once: not again while one with the same tag is there.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    public static <T extends DialogFragment> void safeShowDialogFragment(FragmentManager fragmentManager,
                                                                         IDialogBuilder<T> builder, String tag) {
        // With no manager, or a fragment already added under this tag, nothing is built or shown.
        if (fragmentManager == null || fragmentManager.findFragmentByTag(tag) != null) {
            return;
        }
        // The builder runs only here, so a skipped call builds no dialog.
        builder.build().show(fragmentManager, tag);
    }

    public interface IDialogBuilder<T extends DialogFragment> {
        T build();
    }
}
