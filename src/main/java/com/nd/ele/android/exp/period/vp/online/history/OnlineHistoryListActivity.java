/*
 * Builds a list screen in code: a header text view for the state line, and an ArrayAdapter with
 * one description string per session. onCreate reads the Config from the Intent and requests the
 * first page of sessions for the online exam on the io scheduler. On the ui scheduler it fills
 * mSessions and the adapter together, so row positions after the header match list indexes.
 * Tapping a row opens that session's result page, and onDestroy drops the request.
 */
package com.nd.ele.android.exp.period.vp.online.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.common.utils.NumberUtil;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.data.model.ResultUserExamSession;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.period.vp.online.result.OnlineResultActivity;
import com.nd.ele.android.exp.period.vp.online.result.OnlineResultConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * The user's past sessions of an online exam, read from the exam gateway (first page): each row
 * shows the session's score (accuracy for pass models 1 and 2) and whether it passed; a row opens
 * the result page of its session.
 */
public class OnlineHistoryListActivity extends FragmentActivity {

    /**
     * Intent extra key under which launch puts the Config and onCreate reads it back.
     */
    private static final String CONFIG = "config";

    /**
     * Page size of the single request made at offset 0; no later page is asked for.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Kept in the same order as the adapter's strings, so a row's position minus the header count
     * indexes its session.
     */
    private final List<ResultUserExamSession> mSessions = new ArrayList<>();

    private Config mConfig;

    /**
     * Header row: the empty-state text, an error message, or blank once sessions arrived.
     */
    private TextView mTvState;

    /**
     * Held so onDestroy can unsubscribe a request still pending.
     */
    private Subscription mSubscription;

    public static void launch(Context context, Config config) {
        Intent intent = new Intent(context, OnlineHistoryListActivity.class);
        intent.putExtra(CONFIG, config);
        // Starting an activity from a non-Activity context, such as an application context, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ele_exp_ped_history_score);
        // Every later step reads mConfig's fields, so the page must be opened through launch with
        // a non-null Config.
        mConfig = (Config) getIntent().getSerializableExtra(CONFIG);
        final ListView listView = new ListView(this);
        mTvState = new TextView(this);
        // Added as a non-selectable header, so it takes position 0 and sessions start at position
        // 1.
        listView.addHeaderView(mTvState, null, false);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting the header count maps list position 1 to mSessions index 0.
                openResult(mSessions.get(position - listView.getHeaderViewsCount()));
            }
        });
        setContentView(listView);
        // The request runs off the main thread and reports on it, so the adapter and header are
        // touched only on the ui thread. A failure puts the error's message in the header.
        mSubscription = ExpDataLayerHelper.INSTANCE.getDataLayer().getOnlineExamGatewayService()
                .getPeriodicExamSessionList(mConfig.mOnlineExamId, 0, PAGE_SIZE)
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(page -> {
                    // Each item goes into both mSessions and the adapter in step, keeping the two
                    // lists aligned.
                    for (ResultUserExamSession item : page.getItems()) {
                        mSessions.add(item);
                        adapter.add(describe(item));
                    }
                    // Cleared once there is at least one session; an empty page shows the
                    // empty-state string.
                    mTvState.setText(mSessions.isEmpty() ? getString(R.string.ele_state_empty) : "");
                }, error -> mTvState.setText(error.getMessage()));
    }

    @Override
    protected void onDestroy() {
        // Stops a request still in flight, so its callbacks no longer touch this page's views.
        mSubscription.unsubscribe();
        super.onDestroy();
    }

    private String describe(ResultUserExamSession item) {
        UserExamSession session = item.getUserExamSession();
        // Pass models 1 and 2 show accuracy as a percentage. Any other model shows the score from
        // NumberUtil.decimalFormatScore(score, 1), followed by the unit string. For example, model
        // 2 with accuracy 85 gives "85%".
        String score = mConfig.mPassModel == 1 || mConfig.mPassModel == 2
                ? session.getAccuracy() + "%"
                : NumberUtil.decimalFormatScore(session.getScore(), 1) + " " + getString(R.string.ele_exp_ped_score_unit);
        // The pass state follows after a comma, for example "85%, " plus the passed string.
        return score + ", " + getString(item.isPassed() ? R.string.ele_exp_ped_exam_passed : R.string.ele_exp_ped_exam_not_pass);
    }

    private void openResult(ResultUserExamSession item) {
        UserExamSession session = item.getUserExamSession();
        // The result page gets the session's exam id and session id, plus the online exam id and
        // mark flag carried over from this page's Config.
        OnlineResultActivity.launch(this, new OnlineResultConfig.Builder()
                .setExamId(session.getExamId())
                .setSessionId(session.getUserExamSessionId())
                .setOnlineExamId(mConfig.mOnlineExamId)
                .setIsMarkCando(mConfig.mIsMarkCando)
                .build());
    }

    /**
     * Launch parameters, Serializable so they travel as an Intent extra. The fields are private,
     * so only Builder sets them.
     */
    public static class Config implements Serializable {

        private String mOnlineExamId;
        /**
         * Decides how describe shows a session's result: accuracy for 1 or 2, the score otherwise.
         */
        private int mPassModel;
        /**
         * Passed on unchanged to the result page.
         */
        private boolean mIsMarkCando;

        public static class Builder {

            /**
             * Builder fills this one instance and build returns it, so setters called after build
             * still change the returned config.
             */
            private final Config mConfig = new Config();

            public Builder setOnlineExamId(String onlineExamId) {
                mConfig.mOnlineExamId = onlineExamId;
                return this;
            }

            public Builder setPassModel(int passModel) {
                mConfig.mPassModel = passModel;
                return this;
            }

            public Builder setIsMarkCando(boolean isMarkCando) {
                mConfig.mIsMarkCando = isMarkCando;
                return this;
            }

            public Config build() {
                return mConfig;
            }
        }
    }
}
