/*
 * A test page with two buttons that open the vote list and the publish page by component address
 * through the app factory. This is the way an outside caller reaches them, not through
 * PageSkipHelper.
 */
package com.nd.sdp.android.ndvote.module;

import android.os.Bundle;
import android.widget.Button;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.ndvote.base.BaseActivity;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * The page VoteTest: buttons that open the vote pages through the app factory, as a caller does.
 */
public class TestActivity extends BaseActivity {

    /**
     * Page names are appended to this prefix, e.g. VOTE_PAGE + "VoteList" opens the list.
     */
    private static final String VOTE_PAGE = "cmp://com.nd.social.component.ndvote/";

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ndvote_test_activity);
        initTitleView("VoteTest");
        Button list = findView(R.id.ndvote_test_list);
        list.setOnClickListener(v -> AppFactory.instance().getIApfPage().goPage(this, VOTE_PAGE + "VoteList"));
        Button publish = findView(R.id.ndvote_test_publish);
        publish.setOnClickListener(v -> AppFactory.instance().getIApfPage().goPage(this, VOTE_PAGE + "VotePublish"));
    }
}
