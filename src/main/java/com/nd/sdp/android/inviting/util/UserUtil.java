/*
 * Looks up facts about the signed-in user: the user id from the account manager, the user's
 * organisation name, and a user's display name wrapped in an RxJava 1 Observable. The org name
 * lookup blocks the caller and is marked for worker threads. The display name lookup also blocks,
 * but it runs only when the Observable is subscribed, on the subscribing thread.
 */
package com.nd.sdp.android.inviting.util;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.sdp.cq.commonres.org.OrgHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.Org;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;

import rx.Observable;
import rx.Subscriber;

/**
 * User工具
 */
public class UserUtil {

    public UserUtil(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取当前用户id
     * @return 当前用户id
     */
    public static long getCurrentUserId(){
        return UCManager.getInstance().getCurrentUserId();
    }

    /**
     * 获取当前用户的组织名称，游客返回空字符串
     */
    @WorkerThread
    public static String getUserOrgName() throws Exception {
        String userOrgName;
        // Guests get an empty name. Otherwise, a non-empty virtual org name selects OrgHelper
        // keyed by the current user id. Without one, the alias of the selected org type node is
        // used, and an empty string is returned when no node is selected.
        if (UCManager.getInstance().isGuest() == true) {
            userOrgName = "";
        } else {
            if (!TextUtils.isEmpty(VORGManager.getInstance().getVORGName())) {
                userOrgName = OrgHelper.getOrgName(getCurrentUserId());
            } else {
                NodeInfo orgNodeInfo =Org.getIOrgManager().getSelectedOrgTypeNode();
                if(orgNodeInfo != null){
                    userOrgName = orgNodeInfo.getNodeAlias() ;

                } else {
                    userOrgName = "";
                }
            }
        }
        return  userOrgName;
    }

    /**
     * Emits the display name once, if the user is found, and completes. Org and Dao exceptions are
     * passed to onError.
     */
    public static Observable<String> getUserDisplayNameObservable(String uid) {
        // the reward list carries the related user's id as text
        return getUserDisplayNameObservable(TextUtils.isEmpty(uid) || !TextUtils.isDigitsOnly(uid) ? 0 : Long.parseLong(uid));
    }

    /**
     * The text overload parses before delegating here. For example, "123" becomes 123, while "" or
     * "12a" become 0. A digit string too long for a long makes parseLong throw in that overload,
     * before any Observable is created.
     */
    public static Observable<String> getUserDisplayNameObservable(final long uid) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Runs again for each subscriber, so every subscription repeats the lookup against
                // the org manager.
                try {
                    UserInfo userInfo = Org.getIOrgManager().getUserInfo(uid);
                    // If no user info is found, nothing is emitted and the stream just completes.
                    if (userInfo != null) {
                        subscriber.onNext(userInfo.getDisplayName());
                    }
                    subscriber.onCompleted();
                } catch (OrgException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } catch (DaoException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }
}
