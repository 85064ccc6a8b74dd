package com.nd.schoollife.ui.community.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.forum.task.ForumBaseTask;
import com.nd.schoollife.common.image.ToastHelper;
import com.nd.schoollife.ui.common.util.CommonAlertUtil;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageInfo;
import com.nd.schoollife.ui.common.view.widget.pagination.GhostPageInfo;
import com.nd.schoollife.ui.community.adapter.CommunitySearchAdapter;
import com.nd.schoollife.ui.community.adapter.HotCommunityAdapter;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The section square: the hot sections (most posts first) until a word is searched, then the
 * sections whose name, intro or a tag holds it. A section opens its home page.
 */
public class CommunitySearchActivity extends Activity {

    private static final int PAGE_SIZE = 20;

    private TextView mTitle;
    private EditText mKeyword;
    private ListView mList;
    private HotCommunityAdapter mHotAdapter;
    private CommunitySearchAdapter mSearchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mKeyword = new EditText(this);
        mKeyword.setId(R.id.forum_search_keyword);
        mKeyword.setHint(R.string.forum_str_square_search_hint);
        root.addView(mKeyword);
        Button search = new Button(this);
        search.setId(R.id.forum_search_button);
        search.setText(R.string.forum_str_square_search);
        root.addView(search);
        mTitle = new TextView(this);
        mTitle.setId(R.id.forum_search_title);
        mTitle.setText(R.string.forum_str_square_hot_sections);
        root.addView(mTitle);
        mList = new ListView(this);
        mList.setId(R.id.forum_search_list);
        root.addView(mList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        mHotAdapter = new HotCommunityAdapter(this, new GhostPageInfo(PAGE_SIZE));
        mSearchAdapter = new CommunitySearchAdapter(this, new CommonPageInfo(PAGE_SIZE));
        mList.setAdapter(mHotAdapter);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(mKeyword.getText().toString().trim());
            }
        });
        new ForumBaseTask(this, new SectionsCallback(null), ForumBaseTask.LoadMode.LOAD_INIT).c();
    }

    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            ToastHelper.showText(this, getString(R.string.forum_str_square_search_empty_keyword));
            return;
        }
        new ForumBaseTask(this, new SectionsCallback(keyword), ForumBaseTask.LoadMode.LOAD_REFRESH).c();
    }

    /** Reads the hot sections (no keyword) or those found by the keyword, and lists them. */
    private class SectionsCallback implements ForumBaseTask.TaskCallback {

        private final String mSearched;

        SectionsCallback(String keyword) {
            mSearched = keyword;
        }

        @Override
        public ForumSectionList fetchSections(ForumBaseTask.LoadMode loadMode) throws DaoException {
            ForumServiceFactory.ForumSectionService service = ForumServiceFactory.INSTANCE.getForumSectionService();
            if (mSearched == null) {
                return service.getHotSectionList(mHotAdapter.getGhostPageInfo().getNextPage(), PAGE_SIZE, true);
            }
            return service.searchSectionList(mSearched, 0, PAGE_SIZE, true);
        }

        @Override
        public void onSectionsLoaded(ForumSectionList list, ForumBaseTask.LoadMode loadMode) {
            if (list == null || isFinishing()) {
                return;
            }
            if (mSearched == null) {
                mHotAdapter.appendPage(list.getItems());
                return;
            }
            mSearchAdapter.updateKeywordData(list.getItems(), mSearched);
            mList.setAdapter(mSearchAdapter);
            mTitle.setText(getString(list.getItems().isEmpty() ? R.string.forum_str_square_search_nothing
                    : R.string.forum_str_square_search_result, mSearched));
        }

        @Override
        public void onLoadFailed(DaoException e, ForumBaseTask.LoadMode loadMode) {
            CommonAlertUtil.showError(CommunitySearchActivity.this, CommonAlertUtil.toErrorBean(e),
                    getString(R.string.forum_network_error));
        }

        @Override
        public void onLoadStarted(ForumBaseTask.LoadMode loadMode) {
        }

        @Override
        public void onLoadFinished(boolean loadSucceeded, ForumBaseTask.LoadMode loadMode) {
        }
    }
}
