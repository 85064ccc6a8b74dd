/*
 * Both public request overloads wrap their listener in a private Callback that takes one
 * granted-or-refused answer. The private request keeps only the permissions not yet granted; if
 * none remain it answers true at once, and otherwise it adds a RequestFragment with no view that
 * carries the missing list and the callback. That fragment asks the system in onCreate, folds the
 * answers into one boolean, removes itself and passes the result on.
 */
package permissioncheck;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and tells the caller the outcome: at once when they are all
 * granted already, else after the user answered the system dialog.
 */
public final class PermissionUtil {

    private static final String FRAGMENT_TAG = "permissioncheck.PermissionUtil";
    /**
     * Request code of the fragment's own request; results carrying any other code are ignored.
     */
    private static final int REQUEST_CODE = 0x7e;

    private PermissionUtil() {
    }

    /**
     * A null array and null entries are skipped, so a request naming no permissions counts as all
     * granted. Context.checkSelfPermission exists only from API 23.
     */
    private static List<String> missing(Context context, String... permissions) {
        List<String> missing = new ArrayList<String>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (permission != null
                        && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        return missing;
    }

    /** Asks for the permissions; the listener gets onSuccess when all are granted, else onFailure. */
    public static void request(Activity activity, final OnPermissionResultListener listener, String... permissions) {
        request(activity, new Callback() {
            @Override
            public void onResult(Activity activity, boolean granted) {
                // A null listener does not stop the request from running; only the answer is
                // dropped.
                if (listener == null) {
                    return;
                }
                if (granted) {
                    listener.onSuccess(activity);
                } else {
                    listener.onFailure(activity);
                }
            }
        }, permissions);
    }

    /** Asks for the permissions; the client gets onSuccess when all are granted, else onFailure. */
    public static void request(Activity activity, final BasePermissionClient client, String... permissions) {
        request(activity, new Callback() {
            @Override
            public void onResult(Activity activity, boolean granted) {
                if (client == null) {
                    return;
                }
                if (granted) {
                    client.onSuccess(activity);
                } else {
                    client.onFailure(activity);
                }
            }
        }, permissions);
    }

    private interface Callback {
        void onResult(Activity activity, boolean granted);
    }

    private static void request(Activity activity, Callback callback, String... permissions) {
        if (activity == null) {
            return;
        }
        List<String> missing = missing(activity, permissions);
        if (missing.isEmpty()) {
            callback.onResult(activity, true);
            return;
        }
        // A finishing or destroyed activity cannot host the fragment, so the answer is a refusal
        // without asking the user.
        if (activity.isFinishing() || activity.isDestroyed()) {
            callback.onResult(activity, false);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        // The callback is kept only in this field, not in the arguments, so a fragment the system
        // recreates has none; onCreate checks for that.
        fragment.mCallback = callback;
        Bundle args = new Bundle();
        // Only the permissions that are still missing are asked for, so the dialog skips any that
        // were already granted.
        args.putStringArray(RequestFragment.KEY_PERMISSIONS, missing.toArray(new String[missing.size()]));
        fragment.setArguments(args);
        FragmentManager manager = activity.getFragmentManager();
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, where commit would throw.
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * A fragment without a view that asks the system for the permissions and takes the answer.
     */
    @SuppressWarnings("deprecation")
    public static class RequestFragment extends Fragment {

        static final String KEY_PERMISSIONS = "permissions";
        Callback mCallback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String[] permissions = getArguments() == null ? null : getArguments().getStringArray(KEY_PERMISSIONS);
            if (mCallback == null || permissions == null) {
                // recreated after a process restart: the caller is gone
                remove();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // A null or empty result array counts as refused; otherwise every entry must be
            // PERMISSION_GRANTED for the request to pass.
            boolean granted = grantResults != null && grantResults.length > 0;
            if (grantResults != null) {
                for (int result : grantResults) {
                    granted &= result == PackageManager.PERMISSION_GRANTED;
                }
            }
            Activity activity = getActivity();
            Callback callback = mCallback;
            // The field is cleared before the fragment is removed, so the callback fires at most
            // once.
            mCallback = null;
            remove();
            // Without an attached activity the answer is dropped, because the callback needs one
            // to pass on.
            if (callback != null && activity != null) {
                callback.onResult(activity, granted);
            }
        }

        private void remove() {
            FragmentManager manager = getFragmentManager();
            // The manager is null when the fragment is not attached, and then nothing is removed.
            if (manager != null) {
                manager.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
