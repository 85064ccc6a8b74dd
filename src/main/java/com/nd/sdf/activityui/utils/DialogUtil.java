/*
 * Adds dialog fragments to an activity under a tag, and later finds and dismisses them by the same
 * tag. The loading and confirm dialogs share one show path and one dismiss path, so either hide
 * method closes any dialog fragment with the tag given.
 */
package com.nd.sdf.activityui.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.nd.ent.dialog.GeneralDialogFragment;

/**
 * Shows and hides the activity screens' dialogs by tag.
 */
public final class DialogUtil {

    private DialogUtil() {
    }

    public static void showLoadingDialog(FragmentActivity activity, String tag, String message, boolean cancelable) {
        // The message travels in the fragment's arguments under "message", so onCreateDialog can
        // read it again when the fragment is rebuilt.
        LoadingDialogFragment dialog = new LoadingDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        dialog.setArguments(args);
        dialog.setCancelable(cancelable);
        show(activity, dialog, tag);
    }

    public static void dismissLoadingDialog(FragmentActivity activity, String tag) {
        dismiss(activity, tag);
    }

    public static void showConfirmDialog(FragmentActivity activity, String tag, String title, String content,
                                         String negativeText, String positiveText,
                                         GeneralDialogFragment.OnNegativeButtonClickListener negativeListener,
                                         GeneralDialogFragment.OnPositiveButtonClickListener positiveListener) {
        show(activity, GeneralDialogFragment.newInstance(title, content, negativeText, positiveText,
                negativeListener, positiveListener), tag);
    }

    public static void hideConfirmDialog(FragmentActivity activity, String tag) {
        dismiss(activity, tag);
    }

    private static void show(FragmentActivity activity, DialogFragment dialog, String tag) {
        // Nothing is shown for a null or finishing activity; commitAllowingStateLoss lets the add
        // run even after the activity's state was saved, where a plain commit would throw.
        if (activity != null && !activity.isFinishing()) {
            activity.getSupportFragmentManager().beginTransaction().add(dialog, tag).commitAllowingStateLoss();
        }
    }

    private static void dismiss(FragmentActivity activity, String tag) {
        if (activity == null) {
            return;
        }
        // The lookup uses the tag given to show; when no fragment has it, or it is not a dialog
        // fragment, nothing happens.
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (dialog instanceof DialogFragment) {
            ((DialogFragment) dialog).dismissAllowingStateLoss();
        }
    }

    /** A progress dialog with the message given. */
    public static class LoadingDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            ProgressDialog dialog = new ProgressDialog(getActivity());
            // The key matches the one set in showLoadingDialog.
            dialog.setMessage(getArguments().getString("message"));
            return dialog;
        }
    }
}
