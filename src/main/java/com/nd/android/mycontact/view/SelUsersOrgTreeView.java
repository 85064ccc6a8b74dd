/*
 * Shows an organization tree for picking users, plus a paged search list, and serves as the view
 * side of IOrgTreePresenter. When attached, it inflates its layout once, sets up the search
 * adapter, then creates a presenter and asks it to load the tree. The presenter answers through
 * onLoadTreeSucs or onLoadTreeFaild. Tapping a tree row expands or collapses it, asks the
 * presenter for the children of an org node that has none yet, or passes a chosen User to the
 * hosting activity. Search text calls searchOrg with a page size and page number, and results
 * replace the tree with the search list. isTreeLoadSuc blocks tree taps and searches until the
 * tree adapter is set.
 */
package com.nd.android.mycontact.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.mycontact.activity.SelNodesActivity;
import com.nd.android.mycontact.adapter.SelNodesSearchTreeAdapter;
import com.nd.android.mycontact.adapter.SelNodesTreeAdapter;
import com.nd.android.mycontact.bean.SearchBean;
import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.inter.IOnSelectUserListener;
import com.nd.android.mycontact.presenter.IOrgTreePresenter;
import com.nd.android.mycontact.presenter.impl.OrgTreePresenter;
import com.nd.android.mycontact.tree.TreeNodeBinder;
import com.nd.android.mycontact.tree.node.Node;
import com.nd.android.mycontact.tree.node.Node_User;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class SelUsersOrgTreeView extends RelativeLayout implements IOrgTreePresenter.IView {

    /**
     * Replaced on every initData call, so each retry or post-sync reload gets a new instance from
     * getPresenter. Subclasses override getPresenter to choose where the tree comes from.
     */
    protected IOrgTreePresenter mPresenter;

    private SwipeRefreshLayout mSflRefresh;

    private ListView listView;

    private SelNodesTreeAdapter mAdapter;

    private View mTipsView;

    private ListView searchListView;
    private SelNodesSearchTreeAdapter searchTreeAdapter;

    /**
     * Next page number to request. It is reset to 0 for new search text and advanced only when a
     * full page arrives.
     */
    private int currrentPage;
    /**
     * Text of the last search, reused by the footer to fetch the following page.
     */
    private String currrentText;
    /**
     * "More" row under the search list. It stays attached only while the last page came back full.
     */
    private TextView fooderView;
    private ProgressBar progressBarSearch;

    /** 搜索分页大小 */
    private int sPageNum = 20;

    /**
     * False from initData until loadTree has set the adapter.
     */
    private boolean isTreeLoadSuc;

    /**
     * Retry handler for the error layout's button; it reruns the whole load with a new presenter.
     */
    private View.OnClickListener reloadListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            initData();
        }
    };

    private View errLayout;

    private TextView errTextView;

    private Button errBtn;

    public void OnEditClick() {

    }

    /**
     * Empty text leaves search mode and cancels any search in progress. Any other text starts
     * again from page 0.
     */
    public void onSearchChange(String text) {
        if (TextUtils.isEmpty(text)) {
            showSearchEmptyText();
        } else {
            currrentPage = 0;
            doSearch(text);
        }

    }

    public SelUsersOrgTreeView(Context context) {
        super(context);
    }

    public SelUsersOrgTreeView(Context context,
                               AttributeSet attrs) {
        super(context, attrs);
    }

    public SelUsersOrgTreeView(Context context,
                               AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The listView null check builds the views and search adapter only on the first attach. Data
     * is reloaded on every attach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.listView == null) {
            this.initView();

            this.initSearchOrgAdapter();
        }

        this.initData();

    }

    /**
     * Passes the tapped result's user to the activity, but only if it implements
     * IOnSelectUserListener.
     */
    private AdapterView.OnItemClickListener onSearchClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SearchBean searchBean = searchTreeAdapter.getItem(position);
            Activity activity = StyleUtils.contextThemeWrapperToActivity(SelUsersOrgTreeView.this.getContext());
            if (activity instanceof IOnSelectUserListener) {
                IOnSelectUserListener iOnClickListener = (IOnSelectUserListener) activity;
                User user = searchBean.user;
                iOnClickListener.onClickUser(user);
            }
        }
    };

    private void initView() {
        Context context = getContext();

        // Using this view as the root attaches the layout's children directly to it.
        this.inflate(context, R.layout.org_tree_view, this);

        mSflRefresh = (SwipeRefreshLayout) this.findViewById(R.id.srLayout);
        // Pushes the spinner's resting position down by the action-bar-height dimension.
        mSflRefresh.setProgressViewOffset(true, 0, this.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material));
        mSflRefresh.setColorSchemeResources(R.color.color14);
        // Pull-to-refresh is turned off; the spinner is only shown from code as a loading
        // indicator.
        mSflRefresh.setEnabled(false);

        mTipsView = this.findViewById(R.id.tv_tips);
        mTipsView.setVisibility(View.GONE);

        progressBarSearch = (ProgressBar) this.findViewById(R.id.progress_bar_search);

        this.listView = (ListView) this.findViewById(R.id.id_tree);

        errLayout = this.findViewById(R.id.err_layout);
        errTextView = (TextView) this.findViewById(R.id.err_text_view);
        errBtn = (Button) this.findViewById(R.id.err_btn);

        // 添加fooderView
        fooderView = new TextView(context);
        fooderView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        fooderView.setText(R.string.tree_more);
        fooderView.setHeight(CommonUtil.dip2px(context, 40));
        // Requests the next page with isAdd true, so the results are appended to the list instead
        // of replacing it.
        fooderView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doSearch(currrentText, sPageNum, currrentPage, true);
            }
        });

        this.searchListView = (ListView) this.findViewById(R.id.id_search_tree);
        this.searchListView.addFooterView(fooderView);
    }

    /**
     * Hook for subclasses to supply a different tree adapter.
     */
    protected SelNodesTreeAdapter getAdapter(TreeNodeBinder mNodeBinder) {
        return new SelNodesTreeAdapter(mNodeBinder);
    }

    /**
     * The click handler uses the binder to expand nodes and the adapter to read rows, so both must
     * refer to the same tree.
     */
    private void initOrgTreeAdapter(final TreeNodeBinder mNodeBinder) {
        mAdapter = getAdapter(mNodeBinder);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                if (isTreeLoadSuc == false) {
                    return;
                }

                // The row is toggled first, so the item is read back from the updated list after
                // notifying the adapter.
                mNodeBinder.expandOrCollapse(position);

                mAdapter.notifyDataSetChanged();

                // Reads the node only if the position is still within the updated row count.
                if (position < mAdapter.getCount()) {
                    Node node = mAdapter.getItem(position);

                    if (node instanceof Node_User) {
                        Activity activity = StyleUtils.contextThemeWrapperToActivity(SelUsersOrgTreeView.this.getContext());
                        if (activity instanceof IOnSelectUserListener) {
                            IOnSelectUserListener iOnClickListener = (IOnSelectUserListener) activity;
                            User user = ((Node_User) node).getUser();
                            iOnClickListener.onClickUser(user);
                        }
                    } else {
                        // An org node with no children yet: shows the spinner and asks the
                        // presenter to load this node's children for this row position.
                        if (node.isLeaf()) {
                            addSubData(node, position);
                        } else {
                            // Scrolls so the newly expanded node sits at the top of the list.
                            if (node.isExpand()) {
                                listView.setSelection(position);
                            }
                        }
                    }
                }
            }

        });
    }

    protected SelNodesSearchTreeAdapter getSearchAdapter() {
        return new SelNodesSearchTreeAdapter(this.getContext());
    }

    private void initSearchOrgAdapter() {
        this.searchTreeAdapter = getSearchAdapter();
        this.searchListView.setAdapter(searchTreeAdapter);
        this.searchListView.setOnItemClickListener(onSearchClickListener);
    }

    /**
     * A null listener hides the retry button, leaving only the message.
     */
    private void showErr(String text, View.OnClickListener listener) {
        errLayout.setVisibility(View.VISIBLE);
        errTextView.setText(text);
        if (listener == null) {
            errBtn.setVisibility(View.GONE);
        } else {
            errBtn.setVisibility(View.VISIBLE);
            errBtn.setText(R.string.tree_refresh);
            errBtn.setOnClickListener(listener);
        }

    }

    private void dismissErr() {
        errLayout.setVisibility(View.GONE);
    }

    protected IOrgTreePresenter getPresenter() {
        return new OrgTreePresenter(this);
    }

    /**
     * The order matters: the flag is cleared before the load starts, so taps and searches made
     * before the presenter calls back are refused.
     */
    private void initData() {

        mPresenter = getPresenter();

        isTreeLoadSuc = false;
        mSflRefresh.setRefreshing(true);

        dismissErr();

        mPresenter.loadOrgTree();
    }

    private void startReLoadTree() {
        this.initData();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Lets the presenter release whatever it holds. mPresenter was set by the initData call
        // made on attach.
        mPresenter.onRelease();
    }

    @Override
    public void onLoadTreeSucs(final TreeNodeBinder mNodeBinder) {
        this.initOrgTreeAdapter(mNodeBinder);
        this.loadTree();
    }

    /**
     * The adapter is set before the flag is raised, so no tap can reach a list without an adapter.
     */
    private void loadTree() {
        this.listView.setAdapter(mAdapter);
        isTreeLoadSuc = true;
        mSflRefresh.setRefreshing(false);
    }

    @Override
    public void onLoadTreeFaild() {
        loadTreeFaild();
    }

    private void loadTreeFaild() {
        mSflRefresh.setRefreshing(false);

        showErr(this.getContext().getString(R.string.tree_load_fail_text), reloadListener);
    }

    private void addSubData(Node node, int dataId) {
        mSflRefresh.setRefreshing(true);

        mPresenter.addSubData(node, dataId);

    }

    @Override
    public void onSearchFinish(IOrgTreePresenter.SearchParam searchParam) {
        this.refleshSearchData(searchParam.mList, searchParam.isAdd);
        this.progressBarSearch.setVisibility(View.GONE);
    }

    /**
     * Always stops the spinner. Only a successful sync triggers a full reload.
     */
    @Override
    public void onSynOrg(boolean synSuc) {
        if (mSflRefresh != null) {
            mSflRefresh.setRefreshing(false);
        }

        if (synSuc) {
            this.startReLoadTree();
        }
    }

    /**
     * Only stops the spinner and logs the message; nothing is shown to the user.
     */
    @Override
    public void onError(Exception ex) {
        if (mSflRefresh != null) {
            mSflRefresh.setRefreshing(false);
        }

        Logger.e(SelUsersOrgTreeView.class, "Exception:" + ex.getMessage());
    }

    @Override
    public void toast(int errMsg) {
        CommonUtil.showToast(this.getContext(), errMsg);
    }

    @Override
    public void toast(String errMsg) {
        CommonUtil.showToast(this.getContext(), errMsg);

    }

    /**
     * Shows a toast instead of searching while the tree is still loading.
     */
    private void doSearch(String text) {
        if (!isTreeLoadSuc) {
            CommonUtil.showToast(this.getContext(), R.string.tree_load_not_finish_text);
        } else {
            this.doSearch(text, sPageNum, currrentPage, false);
        }
    }

    /**
     * Shows the search spinner and remembers the text so the footer can fetch later pages of the
     * same query.
     */
    private void doSearch(String text, int pageSize, int pageNo, boolean isAdd) {
        this.progressBarSearch.setVisibility(View.VISIBLE);

        currrentText = text;
        mPresenter.searchOrg(text, pageSize, pageNo, isAdd);
    }

    /**
     * Hands the node and its users to the hosting SelNodesActivity.
     */
    protected void onGetUserSuccess(Node node, List<User> userList, boolean canShowList) {
        Activity activity = StyleUtils.contextThemeWrapperToActivity(this.getContext());
        SelNodesActivity selNodesActivity = (SelNodesActivity) activity;
        selNodesActivity.onGetUserSuccess(node, userList, canShowList);
    }

    /**
     * Example: page 0 returns 20 users, so currrentPage becomes 1 and the footer stays. Tapping it
     * loads page 1 and appends; if that returns 5 users, the footer is removed.
     */
    private void refleshSearchData(List<User> list, boolean isAdd) {
        if (list != null && list.size() > 0) {
            List<SearchBean> searchList = converUserToSearchBean(list);
            if (searchList.size() >= sPageNum) {
                currrentPage++;

                // Re-adds the footer only if it is missing, so it is never attached twice.
                if (searchListView.getFooterViewsCount() <= 0) {
                    searchListView.addFooterView(this.fooderView);
                }
            } else {
                searchListView.removeFooterView(this.fooderView);
            }

            if (isAdd) {
                searchTreeAdapter.addData(searchList);
            } else {
                searchTreeAdapter.setData(searchList);
            }
        } else {
            if (searchListView.getFooterViewsCount() > 0) {
                searchListView.removeFooterView(this.fooderView);
            }

            // An empty appended page keeps the existing rows, while an empty new search clears
            // them.
            if (!isAdd) {
                searchTreeAdapter.setData(null);
            }
        }

        // Any result, including an empty one, switches the screen to the search list and hides the
        // tree and its refresh layout.
        searchListView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        mSflRefresh.setVisibility(View.GONE);

        searchTreeAdapter.notifyDataSetChanged();

        // The tips view appears when the search list has no rows.
        if (searchTreeAdapter.getCount() == 0) {
            mTipsView.setVisibility(View.VISIBLE);
        } else {
            mTipsView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns to the tree view and cancels the presenter's search.
     */
    private void showSearchEmptyText() {
        searchListView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        mSflRefresh.setVisibility(View.VISIBLE);
        progressBarSearch.setVisibility(View.GONE);
        mTipsView.setVisibility(View.GONE);
        mPresenter.cancelSearch();
    }

    /**
     * Does the same as showSearchEmptyText but leaves the refresh layout's visibility unchanged.
     */
    private void refleshCancel() {
        searchListView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        progressBarSearch.setVisibility(View.GONE);
        mTipsView.setVisibility(View.GONE);
        mPresenter.cancelSearch();
    }

    /**
     * Returns null for a null or empty list; otherwise one SearchBean per user, in the same order.
     */
    private List<SearchBean> converUserToSearchBean(List<User> list) {
        List<SearchBean> searchList = null;
        if (list != null && list.size() > 0) {
            searchList = new ArrayList<SearchBean>();
            for (User user : list) {
                SearchBean searchBean = new SearchBean();
                searchBean.user = user;
                searchList.add(searchBean);
            }
        }

        return searchList;
    }

    @Override
    public void dismissProgress() {
        mSflRefresh.setRefreshing(false);
    }

    @Override
    public void dismissSearchProgress() {
        if (progressBarSearch != null) {
            progressBarSearch.setVisibility(GONE);
        }
    }

    @Override
    public void showProgress() {
        mSflRefresh.setRefreshing(true);
    }

    /**
     * Acts only when the node was expanded and both arguments are non-null. A negative index from
     * expandNode means no scroll.
     */
    @Override
    public void onExpandOrgNode(boolean isExpanded, TreeNodeBinder treeNodeBinder, Node currentNode) {
        if (isExpanded && currentNode != null && treeNodeBinder != null) {
            int selectId = treeNodeBinder.expandNode(currentNode);

            mAdapter.notifyDataSetChanged();

            if (selectId >= 0) {
                listView.setSelection(selectId);
            }
        }
    }

    /**
     * Collects only the direct Node_User children, not users in nested org nodes. Leaf nodes
     * report nothing.
     */
    public void pickNode(Node node, boolean canShowList) {
        if (!node.isLeaf()) {
            List<User> userList = new ArrayList<>();

            for (Node sonNode : node.getChildren()) {
                if (sonNode instanceof Node_User) {
                    userList.add(((Node_User) sonNode).getUser());
                }
            }

            this.onGetUserSuccess(node, userList, canShowList);
        }
    }

    /**
     * Redraws both lists so selection marks reflect the current choice.
     */
    public void notifySelectChange() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        if (searchTreeAdapter != null) {
            searchTreeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns null until the tree adapter and its data exist.
     */
    public Node getNodeById(long id) {
        if (mAdapter != null) {

            if (mAdapter.getData() != null) {
                return mAdapter.getData().getItemById(id);
            }

        }
        return null;
    }


}
