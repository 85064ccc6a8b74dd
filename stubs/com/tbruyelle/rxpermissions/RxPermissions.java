/*
 * Stand-in for RxPermissions 0.x (com.tbruyelle.rxpermissions, on RxJava 1; not served on Maven
 * Central). request(...) emits one Boolean, true when every permission is granted: at once when
 * they already are, otherwise after asking the framework through an invisible activity fragment
 * (android.app.Fragment, so any Activity works) and getting the user's answer back.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class RxPermissions {

    static final String TAG = "RxPermissions";
    private static RxPermissions sSingleton;

    private final Context mContext;

    /** The instance for the app; requests go through the given context's activity. */
    public static RxPermissions getInstance(Context context) {
        synchronized (RxPermissions.class) {
            // Replaced whenever another context is passed; RxPermissions 0.x keeps one instance
            // made from the application context.
            if (sSingleton == null || sSingleton.mContext != context) {
                sSingleton = new RxPermissions(context);
            }
            return sSingleton;
        }
    }

    RxPermissions(Context context) {
        mContext = context;
    }

    public boolean isGranted(String permission) {
        // Checked on every API level; RxPermissions counts everything as granted before Android
        // 6.0.
        return mContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests the permissions when subscribed to.
     *
     * @return an Observable emitting true if all permissions are granted, else false
     */
    public Observable<Boolean> request(final String... permissions) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("RxPermissions.request requires at least one input permission");
        }
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                List<String> missing = new ArrayList<String>();
                for (String permission : permissions) {
                    if (!isGranted(permission)) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                    return;
                }
                // Answers false when the context has no activity; RxPermissions 0.x starts its own
                // activity instead.
                Activity activity = findActivity(mContext);
                if (activity == null) {
                    // Without an activity nobody can be asked: the permissions stay refused.
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }
                getFragment(activity).request(missing.toArray(new String[missing.size()]), subscriber);
            }
        });
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static RequestFragment getFragment(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /** Invisible fragment that asks for permissions and passes the answers to the waiting subscribers. */
    public static class RequestFragment extends Fragment {

        private static final int REQUEST_CODE = 42;
        private final List<Subscriber<? super Boolean>> mWaiting = new ArrayList<Subscriber<? super Boolean>>();

        public RequestFragment() {
        }

        void request(String[] permissions, Subscriber<? super Boolean> subscriber) {
            mWaiting.add(subscriber);
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || mWaiting.isEmpty()) {
                return;
            }
            // An empty answer means the request was interrupted: nothing was granted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            Subscriber<? super Boolean> subscriber = mWaiting.remove(0);
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(granted);
                subscriber.onCompleted();
            }
        }
    }
}
