/*
 * Shows the summary after a broadcast ends. startThisActivity packs bid and sid into the intent,
 * initDataUponLoadXML reads them back, and initComponent finds five value TextViews before
 * requesting the report. GetLiveBroadcastReportDao runs on the io scheduler and delivers on the
 * main thread. The result fills duration, peak audience, added follows, shares and income, and on
 * error every value shows zero. The confirm button only finishes the activity.
 */
package com.nd.sdp.livepush.imp.mlivepush.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsavio.smartbaseutils.utils.TimeUtils;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.mlivepush.dao.GetLiveBroadcastReportDao;
import com.nd.sdp.livepush.core.mlivepush.dao.resp.BroadcastReportResp;
import com.nd.sdp.livepush.imp.base.BaseFragmentActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 describe: [直播账户结算界面]
 */
public class PushExit4AccountActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * These keys tie startThisActivity to initDataUponLoadXML; a change must be made to both.
     */
    public static final String INTENT_KEY_BID = "INTENT_KEY_BID";
    public static final String INTENT_KEY_SID = "INTENT_KEY_SID";
    /**
     * Both stay 0 when the intent lacks the matching extra, and that 0 is then sent in the report
     * request.
     */
    private int bid;
    private int sid;

    private LinearLayout llDuration;
    private TextView tvDuration;//直播时长

    private LinearLayout llPopularity;
    private TextView tvPopularity;//人气

    private LinearLayout llFollowHeart;
    private TextView tvFollowHeart;//关注/爱心

    private LinearLayout llShare;
    private TextView tvShare;//分享

    private LinearLayout llGift;
    private TextView tvGift;//礼物

    private final float wan = 10000f;

    public PushExit4AccountActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean initDataUponLoadXML(Bundle savedInstanceState) {
        // hasExtra is checked first so a missing value keeps the default 0 and does not read from
        // absent extras.
        if (getIntent().hasExtra(INTENT_KEY_BID)) {
            bid = getIntent().getExtras().getInt(INTENT_KEY_BID);
        }

        if (getIntent().hasExtra(INTENT_KEY_SID)) {
            sid = getIntent().getExtras().getInt(INTENT_KEY_SID);
        }

        return super.initDataUponLoadXML(savedInstanceState);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.sl_mpush_activity_push_exit_account;
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        llDuration = (LinearLayout) findViewById(R.id.ll_duration);
        tvDuration = (TextView) findViewById(R.id.tv_duration);

        llPopularity = (LinearLayout) findViewById(R.id.ll_popularity);
        tvPopularity = (TextView) findViewById(R.id.tv_popularity);

        llFollowHeart = (LinearLayout) findViewById(R.id.ll_follow_heart);
        tvFollowHeart = (TextView) findViewById(R.id.tv_follow_heart);

        llShare = (LinearLayout) findViewById(R.id.ll_share);
        tvShare = (TextView) findViewById(R.id.tv_share);

        llGift = (LinearLayout) findViewById(R.id.ll_gift);
        tvGift = (TextView) findViewById(R.id.tv_gift);

        findViewById(R.id.btn_confirm).setOnClickListener(this);
        // The report request comes after the TextViews are found, because its callbacks write into
        // them, and it uses bid and sid read earlier.
        getServerData();
    }

    @Override
    public String getThisActivityName() {
        return null;
    }

    @Override
    public boolean hasInnerFragment() {
        return false;
    }

    public static void startThisActivity(Context ctx, int bid, int sid) {
        Intent intent = new Intent(ctx, PushExit4AccountActivity.class);
        intent.putExtra(INTENT_KEY_BID, bid);
        intent.putExtra(INTENT_KEY_SID, sid);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    private void getServerData() {
        GetLiveBroadcastReportDao mGetLiveBroadcastReportDao = new GetLiveBroadcastReportDao(bid, sid);

        // The request runs on the io scheduler and its result is observed on the main thread, so
        // both callbacks can update the TextViews directly.
        mGetLiveBroadcastReportDao.getObservable(null).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BroadcastReportResp>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(BroadcastReportResp broadcastReportResp) {
                        // A null response or a missing report leaves the layout's own text in
                        // every field.
                        if (broadcastReportResp != null && broadcastReportResp.getBroadcast_report() != null) {
                            tvDuration.setText(TimeUtils.second2String(broadcastReportResp.getBroadcast_report().getDuration_time()));
                            tvPopularity.setText(String.valueOf(broadcastReportResp.getBroadcast_report().getMax_num()));
                            tvFollowHeart.setText(String.valueOf(broadcastReportResp.getBroadcast_report().getAdd_watch()));
                            tvShare.setText(String.valueOf(broadcastReportResp.getBroadcast_report().getShare_num()));
                            // The (int) cast drops any fractional part, so an income of 12.9 shows
                            // as 12 followed by the money unit string.
                            tvGift.setText((int) broadcastReportResp.getBroadcast_report().getIncome() + getString(R.string.sl_push_gift_money));
                        }
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        // On any error all five fields show zero values, with duration in the same
                        // minutes-and-seconds style as "00:00".
                        tvDuration.setText("00:00");
                        tvPopularity.setText("0");
                        tvFollowHeart.setText("0");
                        tvShare.setText("0");
                        tvGift.setText("0" + getString(R.string.sl_push_gift_money));
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the confirm button registers this listener, and it closes the screen without any
        // other action.
        if (id == R.id.btn_confirm) {
            finish();
        }
    }

}
