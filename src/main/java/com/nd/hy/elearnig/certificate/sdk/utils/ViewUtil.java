package com.nd.hy.elearnig.certificate.sdk.utils;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.commons.view.util.DialogUtils;

/**
 * Shows a dialog once: one already shown under the tag is not shown again (see
 * {@link DialogUtils}).
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    public static <T extends DialogFragment> void safeShowDialogFragment(FragmentManager fragmentManager,
                                                                          IDialogBuilder<T> builder, String tag) {
        // The tag names the dialog in the fragment manager; a dialog already there under it is not
        // shown again.
        DialogUtils.safeShowDialogFragment(fragmentManager, builder, tag);
    }

    /**
     * The builder pages implement; it adds nothing to DialogUtils' builder.
     */
    public interface IDialogBuilder<T extends DialogFragment> extends DialogUtils.IDialogBuilder<T> {
    }
}
