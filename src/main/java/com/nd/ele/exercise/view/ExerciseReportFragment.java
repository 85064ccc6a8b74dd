/*
 * Shows the result of a smart exercise session. afterCreate sets up the list, reads the session
 * from the activity's extra, and asks the gateway for the result with the smart tag type and the
 * course id as tag value. The reply fills the done-and-accuracy line and hands the knowledge
 * statistics to the adapter. The subscription is kept so onDestroy can stop a late reply.
 */
package com.nd.ele.exercise.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.exercise.adapter.SmartReportAdapter;
import com.nd.ele.exercise.model.ExerciseResult;
import com.nd.ele.exercise.model.ExerciseResultWrapper;
import com.nd.ele.exercise.model.SmartResultParam;
import com.nd.ele.exercise.utils.ExerciseMapUtil;
import com.nd.ele.exercise.service.impl.ServiceManager;
import com.nd.hy.ele.common.widget.util.ErrorHandlerUtil;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The report of a smart exercise (page "smart_result"): questions done and accuracy, then how it
 * went on each knowledge point.
 */
public class ExerciseReportFragment extends BaseFragment {

    private TextView mTvDoneAccuracy;
    private SmartReportAdapter mAdapter;
    private Subscription mSubscription;

    public static ExerciseReportFragment newInstance() {
        return new ExerciseReportFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exercise_fragment_report;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mTvDoneAccuracy = (TextView) findViewById(R.id.tv_done_accuracy);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mAdapter = new SmartReportAdapter(getActivity(), null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        // The activity must carry a SmartResultParam under "request_report_param". The request
        // starts here at once, not in onReadyResume.
        remoteData((SmartResultParam) getActivity().getIntent().getSerializableExtra("request_report_param"));
    }

    @Override
    public void onDestroy() {
        // Unsubscribing first stops the callback from writing to the views of a destroyed page.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void remoteData(SmartResultParam param) {
        // The latest time travels as a string and must parse as a long, or the call throws before
        // any request is made.
        mSubscription = ServiceManager.INSTANCE.getGatewayClient().getExerciseResult(param.getSessionId(),
                Long.parseLong(param.getLatestTime()), param.getCourseId(), ExerciseMapUtil.TAG_TYPE_SMART,
                param.getCourseId())
                .compose(this.<ExerciseResultWrapper>applyIoSchedulers())
                .subscribe(new Action1<ExerciseResultWrapper>() {
                    @Override
                    public void call(ExerciseResultWrapper wrapper) {
                        ExerciseResult result = wrapper.getExerciseResult();
                        // The integer percentage of right answers over all questions is rounded
                        // down, so 7 right of 9 gives 77; no questions gives 0 instead of dividing
                        // by zero.
                        int accuracy = result.getTotalQuestion() == 0 ? 0
                                : result.getCorrectQuestion() * 100 / result.getTotalQuestion();
                        mTvDoneAccuracy.setText(String.format(getString(R.string.ele_exercise_exercise_done_accuracy),
                                String.valueOf(result.getDoneQuestion()), accuracy));
                        mAdapter.setData(wrapper.getKnowledgeStats());
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures, including an ErrorEntry from the service, go to the shared
                        // handler for a toast, and the views are left as they were.
                        ErrorHandlerUtil.showErrorToast(throwable);
                    }
                });
    }
}
