package com.torsavio.smartbaseutils.uc;

import android.text.TextUtils;

import com.nd.social3.org.Org;
import com.nd.social3.org.UserInfo;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;

/**
 * 用户昵称缓存：the shown name of a user (nick name, else real name, else the id), read from the
 * organization SDK once and kept.
 */
public enum NameCache {
    instance;

    /**
     * Concurrent because names are read and stored from io threads.
     */
    private final Map<String, String> mNames = new ConcurrentHashMap<>();

    /** The user's shown name, read when subscribed. */
    public Observable<String> getUserNameObservable(final String uid) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getUserNickNameSync(uid);
            }
        });
    }

    /** The user's shown name; blocks on the first read of the user. */
    public String getUserNickNameSync(String uid) throws Exception {
        String name = mNames.get(uid);
        if (name != null) {
            return name;
        }
        // An id that is not a number throws NumberFormatException, which getUserNameObservable
        // passes on as an error.
        UserInfo userInfo = Org.getIOrgManager().getUserInfo(Long.parseLong(uid));
        name = userInfo == null ? null : userInfo.getNickName();
        if (userInfo != null && TextUtils.isEmpty(name)) {
            name = userInfo.getRealName();
        }
        // A user without a name is not cached, so the SDK is asked again next time. The id is
        // shown in the meantime.
        if (TextUtils.isEmpty(name)) {
            return uid;
        }
        mNames.put(uid, name);
        return name;
    }
}
