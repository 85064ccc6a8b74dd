/*
 * Loads a broadcast's details for the view and shares a broadcast to social channels. requestInfo
 * passes the DAO result or error straight to the view. share2Social takes the title, content and
 * banner from the broadcast. send2Social then runs on an io thread: it reads the virtual
 * organization and the current user's organization, builds a web share URL and a cmp link, fires
 * the social trigger event and emits both links. Only a failed share reaches the view, as a toast;
 * a successful one is silent.
 */
package com.nd.sdp.livepush.core.mlivepush.presenter.imp;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.livepush.core.base.BaseException;
import com.nd.sdp.livepush.core.base.model.SmartLivePushEnvironment;
import com.nd.sdp.livepush.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.livepush.core.mlivepush.dao.GetBroadcastInfoDao;
import com.nd.sdp.livepush.core.mlivepush.entity.Broadcast;
import com.nd.sdp.livepush.core.mlivepush.presenter.EntertainmentLiveInteractionContact;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EntertainmentLiveInteractionPresenter implements EntertainmentLiveInteractionContact.Presenter {
    private static final String PAGE_INDEX = "live_detail";
    private static final String PAGE_PARM_BID = "bid";

    /**
     * The view may be null; every callback below is guarded by a null check.
     */
    Context context;
    EntertainmentLiveInteractionContact.View callback;

    public EntertainmentLiveInteractionPresenter(Context context, EntertainmentLiveInteractionContact.View callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void requestInfo(String bid) {
        // Subscribes with no scheduler of its own, so the callbacks run on whatever thread the DAO
        // observable delivers on.
        new GetBroadcastInfoDao(bid).getObservable(null).subscribe(new Action1<Broadcast>() {
            @Override
            public void call(Broadcast broadcast) {
                if (callback != null) {
                    callback.refreshInfoSuccess(broadcast);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (callback != null) {
                    callback.refreshInfoFail(throwable);
                }
            }
        });
    }

    @Override
    public void share2Social(Broadcast broadcast) {
        // The numeric bid is turned into a string, so 42 becomes "42", which ends both the share
        // URL and the cmp link.
        String vid = "" + broadcast.getBid();
        String title = broadcast.getName();
        // The broadcast summary fills the format placeholder in the share-content string resource.
        String content = String.format(context.getResources().getString(R.string.live_push_share_content),
                broadcast.getSummary());
        String bannerUrl = broadcast.getBanner_url();
        // The work runs on an io thread and results come back on the main thread, so the failure
        // toast is shown from the main thread.
        send2Social(context, vid, title, content, bannerUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Pair<String, String>>() {
                    // The emitted links are not used here; the social event has already been sent
                    // inside send2Social.
                    @Override
                    public void call(Pair<String, String> pair) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null)
                            callback.toast(R.string.live_push_share_fail);
                    }
                });
    }

    public void destroy() {

    }

    /**
     * Builds the links and sends the event when subscribed, not when called. The returned
     * observable emits one pair of web URL and cmp link, or fails with BaseException when the user
     * or organization is missing, or with the DAO or account exception.
     */
    private Observable<Pair<String, String>> send2Social(
            final Context context, final String bid, final String title, final String content,
            final String shareImgURL) {
        return Observable.create(new Observable.OnSubscribe<Pair<String, String>>() {
            @Override
            public void call(Subscriber<? super Pair<String, String>> subscriber) {
                // The virtual organization name chooses between the URL shapes below.
                VORGManager mVORGManager = VORGManager.getInstance();
                String mVOrgName = mVORGManager.getVORGName();
                long mVOrgId = -1;
                try {
                    mVOrgId = mVORGManager.getVOrganizationId();
                } catch (DaoException e) {
                    // keep -1 when the virtual organization id is unavailable
                }
                try {
                    // A missing user or organization ends the stream with onError and returns
                    // before the event is sent.
                    User user = UCManager.getInstance().getCurrentUser().getUserInfo();
                    if (user == null) {
                        subscriber.onError(new BaseException("user == null"));
                        return;
                    }
                    Organization mOrganization = user.getOrganization();
                    if (mOrganization == null) {
                        subscriber.onError(new BaseException("mOrganization == null"));
                        return;
                    }
                    String shareURL;
                    // Falls back to "" when the environment has no appid entry, which the checks
                    // below treat as absent.
                    String appId = AppFactory.instance().getEnvironment("appid", "");
                    // Four shapes follow from two choices: the vorgid and vorg pair appears only
                    // with a virtual organization name, and sdp-app-id only with an app id. For
                    // example, with vorg name V, org id 7, org name O, app id A and bid 42, the
                    // text after the share host reads
                    // ?vorgid=<id>&vorg=V&orgid=7&orgname=O&sdp-app-id=A#/live/42.
                    if (!TextUtils.isEmpty(mVOrgName)) {
                        if (!TextUtils.isEmpty(appId)) {
                            shareURL = String.format(SmartLivePushEnvironment.getLiveShareHost()
                                            + "?vorgid=%s&vorg=%s&orgid=%s&orgname=%s&sdp-app-id=%s#/live/%s",
                                    mVOrgId,
                                    mVOrgName,
                                    mOrganization.getOrgId(),
                                    mOrganization.getOrgName(),
                                    appId,
                                    bid);
                        } else {
                            shareURL = String.format(SmartLivePushEnvironment.getLiveShareHost()
                                            + "?vorgid=%s&vorg=%s&orgid=%s&orgname=%s#/live/%s",
                                    mVOrgId,
                                    mVOrgName,
                                    mOrganization.getOrgId(),
                                    mOrganization.getOrgName(),
                                    bid);
                        }
                    } else {
                        if (!TextUtils.isEmpty(appId)) {
                            shareURL = String.format(SmartLivePushEnvironment.getLiveShareHost()
                                            + "?orgid=%s&orgname=%s&sdp-app-id=%s#/live/%s",
                                    mOrganization.getOrgId(),
                                    mOrganization.getOrgName(),
                                    appId,
                                    bid);
                        } else {
                            shareURL = String.format(SmartLivePushEnvironment.getLiveShareHost()
                                            + "?orgid=%s&orgname=%s#/live/%s",
                                    mOrganization.getOrgId(),
                                    mOrganization.getOrgName(),
                                    bid);
                        }
                    }
                    // The cmp link is the same whatever the organization, built from the bid
                    // alone.
                    String shareCmp = "cmp://com.nd.sdp.component.videolive/live_detail?bid="
                            + String.valueOf(bid);
                    // The event goes out before onNext, so a subscriber sees the links only after
                    // the share was triggered.
                    SmartLiveSDPManager.sendSocialTriggerEvent(
                            context,
                            title,
                            content,
                            shareImgURL,
                            shareURL,
                            shareCmp);
                    subscriber.onNext(new Pair<>(shareURL, shareCmp));
                } catch (DaoException e) {
                    subscriber.onError(e);
                } catch (AccountException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

}
