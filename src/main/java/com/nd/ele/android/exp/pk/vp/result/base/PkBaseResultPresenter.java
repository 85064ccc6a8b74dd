/*
 * Base for the PK result presenters: it holds the PK gateway and the schedulers, parses the answer
 * time string a result page was opened with, and drives the share button. getShareSetting must run
 * before handleClickShareBtn for the share link to be there. It fetches the link on the io
 * scheduler, keeps it only when it is enabled, and then calls the subclass's showShareBtn on the
 * ui scheduler.
 */
package com.nd.ele.android.exp.pk.vp.result.base;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.data.model.pk.PkShareLink;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.data.util.ExamPlayerDependencyUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import rx.functions.Action1;

/**
 * What the PK result pages share: the PK gateway, the answer time they were opened with, and the
 * share button (offered when the app has the share component and the PK's share link is on).
 */
public abstract class PkBaseResultPresenter {

    protected final DataLayer.PkGatewayService mPkGatewayService;
    protected final BaseSchedulerProvider mSchedulerProvider;
    /**
     * Set only by getShareSetting when an enabled link arrives; until then the share event goes
     * out without shareJumpWebURL.
     */
    private PkShareLink mShareLink;

    protected PkBaseResultPresenter(DataLayer dataLayer, BaseSchedulerProvider schedulerProvider) {
        mPkGatewayService = dataLayer.getPkGatewayService();
        mSchedulerProvider = schedulerProvider;
    }

    protected abstract void showShareBtn();

    /** The user's last answer time in milliseconds, null when none or not a number. */
    protected Long formatUserLatestAnswerTimeStr(String userLatestAnswerTime) {
        // For example "1500" gives 1500L, while "" and "abc" both end as null, the second through
        // the catch below.
        if (TextUtils.isEmpty(userLatestAnswerTime)) {
            return null;
        }
        try {
            return Long.valueOf(userLatestAnswerTime);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    protected void getShareSetting(String pkId) {
        // Without the share component no request is made, so showShareBtn is never called from
        // here.
        if (!ExamPlayerDependencyUtil.hasEleShareDependency()) {
            return;
        }
        mPkGatewayService.getPkShareLink(pkId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<PkShareLink>() {
                    @Override
                    public void call(PkShareLink shareLink) {
                        // A null or disabled link leaves mShareLink as it was and showShareBtn is
                        // not called; a failed request ends in the empty error handler below, with
                        // the same result.
                        if (shareLink != null && shareLink.isEnabled()) {
                            mShareLink = shareLink;
                            showShareBtn();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    protected void handleClickShareBtn(Context context, String pkId, String pkName) {
        MapScriptable<String, Object> params = new MapScriptable<>();
        params.put("shareTitle", context.getString(R.string.ele_exp_pk_share_info, pkName));
        params.put("shareImgURL", "");
        if (mShareLink != null) {
            params.put("shareJumpWebURL", mShareLink.getWebLink());
        }
        params.put("shareJumpCmpURL", "cmp://com.nd.sdp.component.elearning-exam-player/pk_prepare?pk_id=" + pkId);
        AppFactory.instance().triggerEvent(context, "event_ele_social_share_on_menu", params);
    }
}
