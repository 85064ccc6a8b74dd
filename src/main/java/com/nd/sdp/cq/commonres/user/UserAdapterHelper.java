/*
 * Gives UI code access to user records and binds a user's display name to a TextView. Lookups go
 * through the user source from GetUserFactory: first its memory copy, and on a miss a background
 * fetch. That fetch runs on a small shared thread pool and delivers its result on the Android main
 * thread. displayUser tags each TextView with the uid it should show, and a fetched name is
 * applied only if the view still carries that uid and is still reachable. Callers can pass a
 * DisplayNameListener to rewrite the text before it is set.
 */
package com.nd.sdp.cq.commonres.user;

import android.support.annotation.Keep;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.widget.TextView;

import com.nd.android.im.userinfo_extend.UserInfoUtil;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.social3.org.UserInfo;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Keep
public class UserAdapterHelper {

    /**
     * View tag key under which displayUser stores the uid that a TextView is meant to show.
     */
    private static final int TAGID = R.id.org_server_adapter_tagid;

    @Nullable
    @WorkerThread
    public static UserInfo getUser(long uid) {
        return GetUserFactory.getIGetUser().getUser(uid);
    }

    /**
     * Wraps the blocking getUser call. Each subscription runs it once, emits its result (which may
     * be null), then completes, and any exception becomes onError.
     */
    public static Observable<UserInfo> getUserObservable(final long uid) {
        return Observable.create(new Observable.OnSubscribe<UserInfo>() {
            @Override
            public void call(Subscriber<? super UserInfo> subscriber) {
                try {
                    subscriber.onNext(getUser(uid));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    @Nullable
    @WorkerThread
    public static List<UserInfo> getUsers(List<Long> uids) {
        return GetUserFactory.getIGetUser().getUsers(uids);
    }

    @MainThread
    public static String getDisplayName(UserInfo user) {
        return UserInfoUtil.getDisplayName(user);
    }

    @MainThread
    public static boolean isBirthdayToday(UserInfo user) {
        return UserInfoUtil.isBirthdayToday(user);
    }

    @MainThread
    public static boolean isBirthdayToday(String birthday, boolean isLunarCalendar) {
        return UserInfoUtil.isBirthdayToday(birthday, isLunarCalendar);
    }

    @MainThread
    public static long getCurrentUserUid() {
        return UCManager.getInstance().getCurrentUserId();
    }

    @MainThread
    public static boolean isGuestMode() {
        return UCManager.getInstance().isGuest();
    }

    @MainThread
    public static void displayUser(long uid, TextView textView) {
        // Until the user is known, the text shown is the uid as a decimal string.
        displayUser(uid, textView, Long.toString(uid), null);
    }

    @MainThread
    public static void displayUser(long uid, TextView textView, String defaultDisplay) {
        displayUser(uid, textView, defaultDisplay, null);
    }

    @MainThread
    public static void displayUser(long uid, TextView textView, DisplayNameListener displayNameListener) {
        displayUser(uid, textView, Long.toString(uid), displayNameListener);
    }

    @MainThread
    public static void displayUser(long uid, TextView textView, String defaultDisplay, final DisplayNameListener displayNameListener) {
        // The tag is set before any lookup, so a fetch started earlier for this view can tell that
        // the view has since been reused for another uid.
        textView.setTag(TAGID, uid);
        UserInfo user = GetUserFactory.getIGetUser().getUserFromMemory(uid);
        if (user != null) {
            if (displayNameListener != null) {
                textView.setText(displayNameListener.filter(getDisplayName(user), user));
            } else {
                textView.setText(getDisplayName(user));
            }
        } else {
            if (displayNameListener != null) {
                // With no cached user, the listener receives the default text and a null user.
                textView.setText(displayNameListener.filter(defaultDisplay, user));
            } else {
                textView.setText(defaultDisplay);
            }
            // Holding the view weakly lets it be collected while the fetch is pending; in that
            // case the result is dropped.
            final WeakReference<TextView> wrTextView = new WeakReference<>(textView);
            getUserObservable(uid)
                    .subscribeOn(Schedulers.from(getFixedThreadPool()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<UserInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        // Fetch errors are ignored, which leaves the default text in place.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(UserInfo user) {
                            TextView tvInWr = wrTextView.get();
                            // Guards against a reused view: if displayUser ran again with another
                            // uid, the tag no longer matches and this stale result is skipped.
                            if (tvInWr != null && user != null && user.getUid() == (long) tvInWr.getTag(TAGID)) {
                                if (displayNameListener != null) {
                                    tvInWr.setText(displayNameListener.filter(getDisplayName(user), user));
                                } else {
                                    tvInWr.setText(getDisplayName(user));
                                }
                            }
                        }
                    });
        }
    }


    private static ExecutorService sFixedThreadPool;

    private static ExecutorService getFixedThreadPool() {
        if (sFixedThreadPool == null) {
            // Pool size is one less than the processor count, clamped to the range 2 to 4. For
            // example, 8 processors give 4, 4 give 3, and 1 or 2 give 2.
            int CORE_POOL_SIZE = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4));
            sFixedThreadPool = Executors.newFixedThreadPool(CORE_POOL_SIZE);
        }
        return sFixedThreadPool;
    }

    /**
     * Only consults getUserFromMemory and starts no background fetch, unlike displayUser.
     */
    public static UserInfo getUserInfoFromCache(long uid) {

        UserInfo userInfo = GetUserFactory.getIGetUser().getUserFromMemory(uid);

        return userInfo;
    }

    public interface DisplayNameListener {
        /**
         * filter user display-name before it be shown on screen.
         *
         * @param displayName default display-name=getDisplayName(user)
         * @param user        the required user to display. maybe null.
         * @return the filter result.
         */
        CharSequence filter(String displayName, UserInfo user);
    }

}
