/*
 * Opens the question detail screen for one question, hosting a single QuestionDetailFragment.
 * Callers go through one of the two static launch methods, which pack the question, an optional
 * source string and a limit flag into intent extras. The @Restore fields carry the same keys, so
 * the fragment built in onCreateFragment gets those values. Results coming back from a child
 * screen under request code 22 are passed to that fragment to add or remove one reply.
 */
package com.nd.hy.android.sdp.qa.view.qa.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.view.base.BaseSingleFragmentActivity;
import com.nd.hy.android.sdp.qa.view.model.QuestionList;
import com.nd.hy.android.sdp.qa.view.model.QuestionReplyList;
import com.nd.hy.android.sdp.qa.view.utils.ContextUtil;
import com.nd.sdp.imapp.fix.Hack;

public class QuestionDetailActivity extends BaseSingleFragmentActivity {

    @Restore("question_info")
    private QuestionList.QuestionItem questionInfo;
    @Restore("from")
    private String from;
    @Restore("isUserQaLimit")
    private boolean isUserQaLimit;

    /**
     * Kept so onActivityResult can reach the fragment; stays null until onCreateFragment has run.
     */
    QuestionDetailFragment fragment;

    public QuestionDetailActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    /**
     * A null question is logged and nothing starts, so callers get no exception and no screen.
     */
    public static void launch(Context context, QuestionList.QuestionItem questionInfo, String from, boolean isUserQaLimit) {
        if (questionInfo == null) {
            Log.e("QuestionDetailActivity", "questionInfo is null.");
            return;
        }
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("question_info", questionInfo);
        bundle.putString("from", from);
        bundle.putBoolean("isUserQaLimit", isUserQaLimit);
        intent.putExtras(bundle);
        // A Context that resolves to no Activity (for example an application context) cannot start
        // an activity without FLAG_ACTIVITY_NEW_TASK; Android throws in that case.
        if (ContextUtil.getActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Builds a stub item holding only the id and puts no "from" extra, so the detail screen has
     * just the id to work from.
     */
    public static void launch(Context context, String questionId, boolean isUserQaLimit) {
        if (questionId == null) {
            Log.e("QuestionDetailActivity", "questionId is null.");
            return;
        }
        QuestionList.QuestionItem questionInfo = new QuestionList.QuestionItem();
        questionInfo.setQuestionId(questionId);
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("question_info", questionInfo);
        bundle.putBoolean("isUserQaLimit", isUserQaLimit);
        intent.putExtras(bundle);
        if (ContextUtil.getActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected Fragment onCreateFragment() {
        fragment = QuestionDetailFragment.newInstance(questionInfo, from, isUserQaLimit);
        return fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both branches need request code 22; result 22 adds the returned reply and result 23
        // removes it, and the reply arrives under the "answer" extra.
        if (requestCode == 22 && resultCode == 22) { //  新增评论
            if (data != null) {
                QuestionReplyList.ReplyItem replyItem = (QuestionReplyList.ReplyItem) data.getSerializableExtra("answer");
                if (replyItem != null && fragment != null) {
                    fragment.changeReplyData(replyItem);
                }
            }
        }

        if (requestCode == 22 && resultCode == 23) { // 删除评论
            if (data != null) {
                QuestionReplyList.ReplyItem replyItem = (QuestionReplyList.ReplyItem) data.getSerializableExtra("answer");
                if (replyItem != null && fragment != null) {
                    fragment.delectReplyData(replyItem);
                }
            }
        }

        // Runs after both checks, so the default handling still sees every result, including these
        // two.
        super.onActivityResult(requestCode, resultCode, data);

    }
}
