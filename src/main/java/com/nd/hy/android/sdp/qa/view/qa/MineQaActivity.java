/*
 * Shows the user's QA centre as a view pager whose tabs come from MineQaTabAdapter, plus a
 * title-bar button that opens the question search. The from and isUserQaLimit values arrive as
 * intent extras under the same keys as the @Restore fields. Both are then handed on unchanged to
 * the tabs and to the search screen.
 */
package com.nd.hy.android.sdp.qa.view.qa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.view.adapter.MineQaTabAdapter;
import com.nd.hy.android.sdp.qa.view.base.BaseActivity;
import com.nd.hy.android.sdp.qa.view.qa.search.QuestionSearchActivity;

/** My QA centre: the tabs of my questions, answers, follows and all questions; the search. */
public class MineQaActivity extends BaseActivity implements View.OnClickListener {

    @Restore("from")
    private String from;
    @Restore("isUserQaLimit")
    private boolean isUserQaLimit;

    public static void start(Context context, String from, boolean isUserQaLimit) {
        Intent intent = new Intent(context, MineQaActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("isUserQaLimit", isUserQaLimit);
        startScreen(context, intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_activity_mine;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        ViewPager viewPager = (ViewPager) findViewById(R.id.ele_qa_vp_mine);
        viewPager.setAdapter(new MineQaTabAdapter(getSupportFragmentManager(), this, null, from, isUserQaLimit));
        findViewById(R.id.tv_right).setOnClickListener(this);
    }

    /**
     * Only the right title-bar view has this listener, so any click here opens the search.
     */
    @Override
    public void onClick(View v) {
        QuestionSearchActivity.launch(this, from, isUserQaLimit);
    }
}
