/*
 * Builds a stream of display names for one user that first emits the cached name and then follows
 * later changes. getName concatenates the one-off lookup from getFriendNameObservable with a merge
 * of two update streams: contact cache changes for this user, and friend operations for this user
 * or for the friend list being initialised. distinctUntilChanged on the combined stream drops a
 * name equal to the one just emitted.
 */
package com.nd.module_im.friend.utils;

import android.support.annotation.Keep;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.im.contactscache.ContactCacheManager;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.im.contactscache.NameValue;
import com.nd.module_im.common.helper.UserCacheObserver;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.friend.FriendOpManager;
import nd.sdp.android.im.sdk.friend.enumConst.FriendOp;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

@Keep
public class FriendNameUtils {
    public FriendNameUtils() {
        // Never runs; only references the hotfix class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * showOnly affects only the first lookup; names resolved after friend operations always use
     * the filtered lookup with showOnly false. Because concat subscribes to the update streams
     * only after the first lookup completes, no update is seen before that.
     */
    public static Observable<CharSequence> getName(final boolean showOnly, final String userId) {
        return Observable.concat(getFriendNameObservable(showOnly, userId), Observable.merge(UserCacheObserver.getInstance().getChangeObservable().filter(new Func1() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // Cache change events carry a user id; only events for this user pass.
            public Boolean isSameUser(String uid) {
                return Boolean.valueOf(userId.equals(uid));
            }

            @Override
            public Object call(Object o) {
                return this.isSameUser((String)o);
            }
        }).map(new Func1() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // The uid argument always equals userId here, because the filter before this map
            // passes only this user's id.
            public CharSequence getUserName(String uid) {
                ContactCacheManager manger = ContactCacheManager.getInstance();
                return manger.getName(ContactCacheType.USER, userId).second;
            }

            @Override
            public Object call(Object o) {
                return this.getUserName((String)o);
            }
        }).observeOn(AndroidSchedulers.mainThread()), FriendOpManager.getInstance().getFriendOpKeepAction().filter(new Func1() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // An inited operation passes for every user without reading its friend, which may then
            // be null; any other operation passes only when its friend is this user.
            public Boolean isFriendOpForUser(Pair<FriendOp, Friend> pair) {
                return pair.first == FriendOp.inited?Boolean.valueOf(true):Boolean.valueOf(pair.second.getUserId().equals(userId));
            }

            @Override
            public Object call(Object o) {
                return this.isFriendOpForUser((Pair)o);
            }
        }).flatMap(new Func1() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // A non-empty remark name wins; otherwise, including for a null friend, the name is
            // looked up again from the contact cache.
            public Observable<CharSequence> resolveFriendName(Pair<FriendOp, Friend> pair) {
                Friend friend = pair.second;
                if(friend != null) {
                    String remark = friend.getRemarkName();
                    if(!TextUtils.isEmpty(remark)) {
                        return Observable.just(remark);
                    }
                }

                return FriendNameUtils.getFriendNameObservable(false, userId);
            }

            @Override
            public Object call(Object o) {
                return this.resolveFriendName((Pair)o);
            }
        }))).distinctUntilChanged();
    }

    /**
     * Reads the display name from the contact cache as NameValue pairs and emits only the name
     * part of those that pass the filter.
     */
    private static Observable<CharSequence> getFriendNameObservable(final boolean showOnly, final String userId) {
        return ContactCacheManagerProxy.getInstance().getDisplayNameValue(ContactCacheType.USER, userId).filter(new Func1() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // With showOnly true every value passes; with false only values whose flag is true.
            // Example: a value whose flag is false is emitted only when showOnly is true.
            public Boolean isNameVisible(NameValue nameValue) {
                return showOnly?Boolean.valueOf(true):nameValue.first;
            }

            @Override
            public Object call(Object o) {
                return this.isNameVisible((NameValue)o);
            }
        }).map(new Func1() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public CharSequence getNameValue(NameValue nameValue) {
                return nameValue.second;
            }

            @Override
            public Object call(Object o) {
                return this.getNameValue((NameValue)o);
            }
        });
    }
}
