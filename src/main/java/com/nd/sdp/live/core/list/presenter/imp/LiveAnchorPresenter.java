/*
 * Loads the profile shown for one live-room anchor and hands it to a LiveAnchorContract.View.
 * requestAnchorUserInfo first queries follow data for the anchor id, then getAnchorUserObservable
 * adds name, gender, signature and age from the organisation user service, and if the profile
 * carries area codes it resolves them into readable place names with a second query. All network
 * and lookup work runs on IO threads, and the View callback runs on the main thread. One request
 * may be in flight at a time, and destroy cancels it.
 */
package com.nd.sdp.live.core.list.presenter.imp;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Pair;

import com.torsavio.smartbaseutils.utils.ListUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.model.SmartLiveComConfig;
import com.nd.sdp.live.core.list.bean.AnchorUser;
import com.nd.sdp.live.core.list.bean.ProvinceCity;
import com.nd.sdp.live.core.list.dao.FollowsBatchQueryDao;
import com.nd.sdp.live.core.list.dao.RegionsBatchQueryDao;
import com.nd.sdp.live.core.list.dao.req.FollowsBatchQueryReq;
import com.nd.sdp.live.core.list.dao.req.RegionsBatchQueryReq;
import com.nd.sdp.live.core.list.dao.resp.FollowsBatchQueryResp;
import com.nd.sdp.live.core.list.dao.resp.RegionsBatchQueryResp;
import com.nd.sdp.live.core.list.presenter.LiveAnchorContract;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.Org;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 直播主播信息的Presenter
 */
public class LiveAnchorPresenter implements LiveAnchorContract.Presenter {

    /**
     * Receiver of the result; requestAnchorUserInfo does nothing when it is null.
     */
    private LiveAnchorContract.View callback;
    /**
     * Id of the anchor whose profile is loaded; it is fixed at construction and used for both the
     * follow query and the profile lookup.
     */
    private long owner_id;
    private Resources res;
    /**
     * Non-null only while a request is in flight; both result callbacks reset it to null, and that
     * reset is what lets the next request start.
     */
    private Subscription getAnchorUserSubscription;

    public LiveAnchorPresenter(long owner_id, LiveAnchorContract.View callback, Resources res) {
        this.owner_id = owner_id;
        this.callback = callback;
        this.res = res;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void destroy() {
        if (getAnchorUserSubscription != null && !getAnchorUserSubscription.isUnsubscribed()) {
            getAnchorUserSubscription.unsubscribe();
        }
    }

    /**
     * Builds the chain follow query, then profile lookup, then area lookup, and delivers one
     * AnchorUser or one failure message.
     */
    @Override
    public void requestAnchorUserInfo() {
        // A second call while a request is running is ignored rather than queued.
        if (callback != null && getAnchorUserSubscription == null) {
            ArrayList<Long> userIds = new ArrayList<>();
            userIds.add(owner_id);
            FollowsBatchQueryReq followsBatchQueryReq = new FollowsBatchQueryReq();
            followsBatchQueryReq.setUser_id(userIds);
            // The follow query is sent as a one-element id list, so at most the first item of its
            // response is used downstream.
            getAnchorUserSubscription = new FollowsBatchQueryDao().getObservable(followsBatchQueryReq)
                    .flatMap(new Func1<FollowsBatchQueryResp, Observable<AnchorUser>>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public Observable<AnchorUser> call(FollowsBatchQueryResp followsBatchQueryResp) {
                            return getAnchorUserObservable(followsBatchQueryResp, owner_id);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<AnchorUser>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(AnchorUser anchorUser) {
                            // Both checks guard the callback; the subscription field is cleared
                            // whether or not anything was delivered.
                            if (callback != null && anchorUser != null) {
                                callback.setAnchorUserInfo(anchorUser);
                            }
                            getAnchorUserSubscription = null;
                        }
                    }, new Action1<Throwable>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(Throwable e) {
                            // Only the exception message goes to the View, so a throwable without
                            // a message reaches it as null.
                            if (callback != null && e != null) {
                                callback.loadAnchorUserFail(e.getMessage());
                            }
                            getAnchorUserSubscription = null;
                        }
                    });
        }


    }


    /**
     * Emits the AnchorUser paired with the area codes found in the profile, then flat-maps that
     * pair into one AnchorUser, resolving area names only when there are codes.
     */
    private Observable<AnchorUser> getAnchorUserObservable(final FollowsBatchQueryResp resp, final long userId) {

        return Observable.create(new Observable.OnSubscribe<Pair<AnchorUser, List<String>>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Pair<AnchorUser, List<String>>> subscriber) {
                AnchorUser anchorUser;
                List<String> areaList = new ArrayList<>();
                // The first follow item becomes the base object; with a null or empty response a
                // blank AnchorUser is used, so the chain still yields a user.
                if (resp != null && !ListUtils.isEmpty(resp.items)) {
                    anchorUser = resp.items.get(0);
                } else {
                    anchorUser = new AnchorUser();
                }
                // The id is always overwritten with the requested one, whatever the follow item
                // held.
                anchorUser.setUser_id(userId);
                try {
                    UserInfo userInfo = Org.getIOrgManager().getUserInfo(userId);
                    // A missing profile is shown as a visitor: the configured prefix plus the id
                    // in brackets, for example prefix "Guest" and id 42 give "Guest(42)", with
                    // gender -1 and an empty signature, and no area lookup follows.
                    if (userInfo == null) {
                        anchorUser.setNickName(SmartLiveComConfig.getsSmartLiveVisitorNicknamePrefix() + "(" + userId + ")");
                        anchorUser.setGender(-1);
                        anchorUser.setSignature("");
                        subscriber.onNext(new Pair<AnchorUser,List<String>>(anchorUser,areaList));
                        return;
                    }
                    String nickName;
                    // Same name fallback as the followed-anchor list: nickname, then real name,
                    // then the uid as text.
                    if (TextUtils.isEmpty(userInfo.getNickName())) {
                        nickName=userInfo.getRealName();
                    } else {
                        nickName=userInfo.getNickName();
                    }
                    if (TextUtils.isEmpty(nickName)){
                        nickName=""+userInfo.getUid();
                    }
                    anchorUser.setNickName(nickName);
                    anchorUser.setGender(userInfo.getGender());
                    anchorUser.setSignature(userInfo.getSignature());
                    // Age is copied only when the "age" extension key exists; its value is stored
                    // as text.
                    if (userInfo.getExtInfo().get("age") != null) {
                        String age = userInfo.getExtInfo().get("age").toString();
                        anchorUser.setAge(age);
                    }
                    //设置地区，地区码（可能以逗号分隔多个）放入list中，通过查询接口设置
                    if (userInfo.getExtInfo().get("area") != null) {
                        String areaCode = userInfo.getExtInfo().get("area").toString();
                        // A comma-separated value such as "A,B" becomes two codes, a single
                        // non-empty value becomes one code, and an empty value adds nothing.
                        if (areaCode.contains(",")) {
                            String[] areaStrs = areaCode.split(",");
                            for (int i = 0; i < areaStrs.length; i++) {
                                areaList.add(areaStrs[i]);
                            }
                        } else if (!TextUtils.isEmpty(areaCode)) {
                            areaList.add(areaCode);
                        }
                    }

                } catch (OrgException e) {
                    // A lookup failure gives the same visitor fallback as a missing profile, and
                    // it also clears age, so the request still succeeds instead of reaching the
                    // error callback.
                    anchorUser.setNickName(SmartLiveComConfig.getsSmartLiveVisitorNicknamePrefix() + "(" + userId + ")");
                    anchorUser.setGender(-1);
                    anchorUser.setSignature("");
                    anchorUser.setAge("");
                } catch (DaoException e) {
                    anchorUser.setNickName(SmartLiveComConfig.getsSmartLiveVisitorNicknamePrefix() + "(" + userId + ")");
                    anchorUser.setGender(-1);
                    anchorUser.setSignature("");
                    anchorUser.setAge("");
                }
                // The pair carries the area codes alongside the user, so the next step can decide
                // whether a region query is needed.
                subscriber.onNext(new Pair<AnchorUser, List<String>>(anchorUser,areaList));
                subscriber.onCompleted();
            }

        }).flatMap(new Func1<Pair<AnchorUser, List<String>>, Observable<AnchorUser>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Observable<AnchorUser> call(final Pair<AnchorUser, List<String>> anchorUserListPair) {
                AnchorUser user = anchorUserListPair.first;
                List<String> areaList = anchorUserListPair.second;
                // With no area codes the user is passed on unchanged, which skips the region
                // request.
                if (ListUtils.isEmpty(areaList)) {
                    return Observable.just(user);
                } else {
                    // All codes go out in one batch request.
                    RegionsBatchQueryReq regionsBatchQueryReq = new RegionsBatchQueryReq(areaList);
                    return new RegionsBatchQueryDao().getObservable(regionsBatchQueryReq)
                            .flatMap(new Func1<RegionsBatchQueryResp, Observable<AnchorUser>>() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public Observable<AnchorUser> call(RegionsBatchQueryResp regionsBatchQueryResp) {
                                    StringBuffer areaBuf = new StringBuffer();
                                    // Labels are joined in response order, each followed by a
                                    // space; a null response or null items leaves the area empty.
                                    if (regionsBatchQueryResp != null && regionsBatchQueryResp.items != null) {
                                        for (int i = 0; i < regionsBatchQueryResp.items.size(); i++) {
                                            ProvinceCity provinceCity = regionsBatchQueryResp.items.get(i);
                                            areaBuf.append(provinceCity.getLabel()).append(" ");
                                        }
                                    }
                                    //地区名称以空格拼接
                                    user.setArea(areaBuf.toString().trim());
                                    // After trimming, labels "X" and "Y" become the area "X Y".
                                    return Observable.just(user);
                                }
                            }).subscribeOn(Schedulers.io());
                }
            }
        }).subscribeOn(Schedulers.io());
    }

}
