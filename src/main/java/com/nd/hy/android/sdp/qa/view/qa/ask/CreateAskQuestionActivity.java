/*
 * Builds and sends a question in three steps. launch, or a subclass, puts the question, from and
 * isUserQaLimit in the intent. afterCreate shows the target and fills the title with the keyword.
 * onClick then chooses by view id: cancel closes, the title field opens the similar-question
 * search, and the confirm button checks the trimmed texts before sending. The confirm button stays
 * disabled while a request runs, and the request's error path enables it again.
 */
package com.nd.hy.android.sdp.qa.view.qa.ask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.QaAppHelper;
import com.nd.hy.android.sdp.qa.view.base.BaseActivity;
import com.nd.hy.android.sdp.qa.view.model.CreateQuestionVo;
import com.nd.hy.android.sdp.qa.view.qa.search.QuestionSearchDialogFragment;
import com.nd.hy.android.sdp.qa.view.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Asks a question about the target the caller gives (course, homework...): a title (typed in the
 * dialog that shows the similar questions already asked) and the question's text; the question, with the target's ids and pictures, goes to the QA service, then
 * the lists showing questions are told ("submit_question_success") and the screen closes.
 */
public class CreateAskQuestionActivity extends BaseActivity implements View.OnClickListener,
        QuestionSearchDialogFragment.OnConfirmListener {

    /**
     * These limits count characters of the trimmed text; for example, a 51-character title is
     * refused with the too-long toast.
     */
    public static final int MAX_TITLE_LENGTH = 50;
    public static final int MAX_CONTENT_LENGTH = 1000;

    /**
     * Null when the caller put no question in the intent: the target line then shows nothing, and
     * a new CreateQuestionVo is sent.
     */
    @Restore("question")
    private CreateQuestionVo question;
    @Restore("from")
    private String from;
    @Restore("isUserQaLimit")
    private boolean isUserQaLimit;

    private EditText mEtTitle;
    private EditText mEtContent;
    private TextView mTvConfirm;

    public static void launch(Context context, CreateQuestionVo question, String from, boolean isUserQaLimit) {
        startScreen(context, intent(context, CreateAskQuestionActivity.class, question, from, isUserQaLimit));
    }

    protected static Intent intent(Context context, Class<?> screen, CreateQuestionVo question, String from, boolean isUserQaLimit) {
        Intent intent = new Intent(context, screen);
        intent.putExtra("question", question);
        intent.putExtra("from", from);
        intent.putExtra("isUserQaLimit", isUserQaLimit);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_activity_create_question;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mEtTitle = (EditText) findViewById(R.id.et_title);
        mEtContent = (EditText) findViewById(R.id.ele_qa_et_content);
        mTvConfirm = (TextView) findViewById(R.id.ele_qa_tv_right_confirm);
        TextView tvTarget = (TextView) findViewById(R.id.ele_qa_tv_center);
        tvTarget.setText(question == null ? null : question.getTargetName());
        // A non-empty keyword from the caller fills the title, while an empty or missing one
        // leaves the field as the layout has it.
        if (question != null && !TextUtils.isEmpty(question.getKeyword())) {
            mEtTitle.setText(question.getKeyword());
        }
        mTvConfirm.setOnClickListener(this);
        // A click on the title field opens the search dialog (see onClick), and the title chosen
        // there comes back through onConfirm.
        mEtTitle.setOnClickListener(this);
        findViewById(R.id.tv_left_cancel).setOnClickListener(this);
    }

    @Override
    public void onConfirm(String title) {
        mEtTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Three views share this listener, so a click that gets past both id checks came from the
        // confirm button and means a submit.
        if (v.getId() == R.id.tv_left_cancel) {
            finish();
            return;
        }
        if (v.getId() == R.id.et_title) {
            // The dialog starts from the current title text and gets from and isUserQaLimit
            // unchanged.
            QuestionSearchDialogFragment dialog = QuestionSearchDialogFragment.newInstance(mEtTitle.getText().toString(), from, isUserQaLimit);
            dialog.setConfirmListener(this);
            dialog.show(getSupportFragmentManager(), QuestionSearchDialogFragment.TAG);
            return;
        }
        // Both texts are trimmed first, so a title of only spaces counts as empty, and spaces at
        // the ends don't count toward the limits.
        String title = mEtTitle.getText().toString().trim();
        String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.toast(this, getString(R.string.ele_qa_title_empty));
            return;
        }
        // One toast covers both limits, so a 40-character title with a 1001-character text is
        // refused too.
        if (title.length() > MAX_TITLE_LENGTH || content.length() > MAX_CONTENT_LENGTH) {
            ToastUtil.toast(this, getString(R.string.ele_qa_content_too_long));
            return;
        }
        // The caller's question object is filled in place, which keeps the target ids and pictures
        // it already carries.
        CreateQuestionVo asked = question == null ? new CreateQuestionVo() : question;
        asked.setTitle(title);
        asked.setContent(content);
        // Disabled so that repeated taps can't send the question again while it is in flight, and
        // only the error callback enables it again, since success closes the screen.
        mTvConfirm.setEnabled(false);
        // The request runs on the io scheduler, and both callbacks run on the main thread, where
        // they may touch views.
        QaAppHelper.INSTANCE.getDataLayer().getQaService().createQuestion(asked)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CreateQuestionVo>() {
                    @Override
                    public void call(CreateQuestionVo created) {
                        EventBus.postEventSticky("submit_question_success");
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mTvConfirm.setEnabled(true);
                        // The toast shows the throwable's own message, which can be null.
                        ToastUtil.toast(CreateAskQuestionActivity.this, throwable.getMessage());
                    }
                });
    }
}
