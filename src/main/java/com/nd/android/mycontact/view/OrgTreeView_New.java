/*
 * Shows an organization tree and a paged user search list, and serves as the view side of an
 * IOrgTreePresenter: it asks the presenter for tree loads, child loads, searches and syncs, and
 * redraws itself when the presenter answers through the IView callbacks. Child views are bound
 * once inflation finishes. initPresenter must be called before init, because loading, search, sync
 * and release all go through mPresenter. Checked users are held in the ListenersManager singleton,
 * which both the tree clicks and the search-result clicks toggle. isTreeLoadSuc gates tree clicks
 * and searches until a tree load succeeds.
 */
package com.nd.android.mycontact.view;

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

import com.nd.android.mycontact.OrgConfig;
import com.nd.android.mycontact.adapter.SearchTreeAdapter;
import com.nd.android.mycontact.adapter.SimpleTreeAdapter;
import com.nd.android.mycontact.bean.SearchBean;
import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.common.ImageLoaderConst;
import com.nd.android.mycontact.common.ListenersManager;
import com.nd.android.mycontact.common.event.EventAspect;
import com.nd.android.mycontact.inter.IOrgTreeViewCheck;
import com.nd.android.mycontact.inter.OnOrgTreeDataChangeListener;
import com.nd.android.mycontact.presenter.IOrgTreePresenter;
import com.nd.android.mycontact.thread.OrgSyner;
import com.nd.android.mycontact.tree.TreeNodeBinder;
import com.nd.android.mycontact.tree.node.Node;
import com.nd.android.mycontact.tree.node.Node_User;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class OrgTreeView_New extends RelativeLayout implements IOrgTreeViewCheck, IOrgTreePresenter.IView {

    /**
     * Page size for searches; a result with at least this many users counts as a full page,
     * meaning another page may follow.
     */
    private int sPageNum = 20;
    /**
     * Index of the next search page to ask for. It is reset to 0 for a new query and raised by one
     * after each full page: query "a" gets 20 users on page 0, so it becomes 1 and the footer then
     * asks for page 1.
     */
    private int currrentPage;
    /**
     * Last search text, which the footer reuses so that "more" continues the same query.
     */
    private String currrentText;

    private TextView fooderView;

    private View mTipsView;

    private ProgressBar progressBarSearch;

    private SimpleTreeAdapter mAdapter;

    private SwipeRefreshLayout mSflRefresh;

    private SearchTreeAdapter searchTreeAdapter;

    private IOrgTreePresenter mPresenter;

    private View errLayout;
    private TextView errTextView;
    private Button errBtn;

    /**
     * True only from a successful tree load until the next initData clears it.
     */
    private boolean isTreeLoadSuc;

    /**
     * Read when the adapters are created, so it must be set before init and before the tree loads.
     */
    private boolean isMultiSelect = true;

    public OrgTreeView_New(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public OrgTreeView_New(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrgTreeView_New(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initPresenter (IOrgTreePresenter presenter){
        mPresenter = presenter;
    }

    /**
     * Views are looked up by id here because the child views exist only after inflation.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    public void init(){
        initSearchOrgAdapter();
        initData();
    }

    public void release() {
        if (mAdapter != null) {
            mAdapter.clear();
        }
        if (searchTreeAdapter != null) {
            searchTreeAdapter.clear();
        }
        mPresenter.onRelease();
    }

    private ListView listView;
    private void initView(){

        mSflRefresh = (SwipeRefreshLayout) findViewById(R.id.srLayout);
        mSflRefresh.setProgressViewOffset(true, 0, getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material));
        mSflRefresh.setColorSchemeResources(R.color.color14);
        mSflRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onRefresh() {
                // Skips the request while a sync is already running, so repeated pulls do not
                // start a second sync.
                if(!OrgSyner.getInstance().isSyning()){
                    synOrgTree();
                }
            }
        });
        // Pull-to-refresh is turned off when CommonUtil.isVOrgAvaible() is true or OrgConfig does
        // not support increment.
        if(CommonUtil.isVOrgAvaible() || !OrgConfig.isSupportIncrement()){
            mSflRefresh.setEnabled(false);
        }

        mTipsView = findViewById(R.id.tv_tips);
        mTipsView.setVisibility(View.GONE);
        progressBarSearch = (ProgressBar) findViewById(R.id.progress_bar_search);
        listView = (ListView) findViewById(R.id.id_tree);

        errLayout = findViewById(R.id.err_layout);
        errTextView = (TextView) findViewById(R.id.err_text_view);
        errBtn = (Button) findViewById(R.id.err_btn);

        // Footer row built in code; tapping it fetches the next page of the current query and
        // appends it rather than replacing the list.
        fooderView = new TextView(getContext());
        fooderView.setGravity(Gravity.CENTER);
        fooderView.setText(R.string.tree_more);
        fooderView.setHeight(CommonUtil.dip2px(getContext(), 40));
        fooderView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                doSearch(currrentText, sPageNum, currrentPage, true);
            }
        });
        searchListView = (ListView) findViewById(R.id.id_search_tree);
        // The footer starts attached; refleshSearchData later removes or re-adds it depending on
        // whether the last page was full.
        searchListView.addFooterView(fooderView);
    }

    /**
     * A new adapter is built for each successful load, and the click listener captures that load's
     * binder.
     */
    private void initOrgTreeAdapter(final TreeNodeBinder mNodeBinder) {
        mAdapter = new SimpleTreeAdapter(mNodeBinder);
        mAdapter.setMultiSelect(isMultiSelect);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks are ignored until the tree has loaded, so the binder and the adapter are
                // in place.
                if (isTreeLoadSuc) {
                    // The expand state is toggled and the adapter refreshed first; the node is
                    // then read at the same position to pick the action.
                    mNodeBinder.expandOrCollapse(position);
                    mAdapter.notifyDataSetChanged();
                    final Node node = mAdapter.getItem(position);

                    // In multi-select mode a user with a User object is toggled: the check flag is
                    // the inverse of whether ListenersManager already holds the uid.
                    if(isMultiSelect && node instanceof Node_User && ((Node_User) node).getUser() != null){
                        User user = ((Node_User) node).getUser();
                        boolean check = !ListenersManager.getInstance().isExistUser(user.getUid());
                        ListenersManager.getInstance().removeOrAdd(user.getUid(), check, true);
                    }else if (node.isLeaf() && !(node instanceof Node_User)) {
                        // The event label uses level + 1, so a level-0 node is reported as a
                        // first-level organization; the presenter then loads its children.
                        EventAspect.triggerEvent(getContext(),"IM_org_search", String.format("%d级组织", node.getLevel() + 1));
                        addSubData(node, position);
                    }else if(node instanceof Node_User){
                        EventAspect.triggerEvent(getContext(),"IM_org_search", "个人");
                        User u = ((Node_User) node).getUser();
                        if(u != null)
                            ListenersManager.getInstance().onSingleClick(getContext(), u.getUid());
                        else
                            CommonUtil.showToast(getContext(), getContext().getString(R.string.tree_unavailable_node, node.getName()));

                    }else if(node.isExpand()){
                        // 滚动到展开的节点
                        listView.setSelection(position);
                    }
                }
            }
        });
    }

    private ListView searchListView;
    private void initSearchOrgAdapter() {
        searchTreeAdapter = new SearchTreeAdapter(getContext(), isMultiSelect);
        searchListView.setAdapter(searchTreeAdapter);
        searchListView.setOnItemClickListener(onSearchClickListener);
    }

    /**
     * With a null listener the retry button is hidden and only the message shows.
     */
    private void showErr(String text, View.OnClickListener l) {
        errLayout.setVisibility(View.VISIBLE);
        errTextView.setText(text);
        if (l == null) {
            errBtn.setVisibility(View.GONE);
        } else {
            errBtn.setVisibility(View.VISIBLE);
            errBtn.setText(R.string.tree_refresh);
            errBtn.setOnClickListener(l);
        }
    }

    private void dismissErr() {
        errLayout.setVisibility(View.GONE);
    }

    /**
     * Starts a full tree load: it clears the loaded flag, shows the spinner and hides any error.
     * The presenter answers with onLoadTreeSucs or onLoadTreeFaild.
     */
    private void initData(){
        isTreeLoadSuc = false;
        mSflRefresh.setRefreshing(true);
        dismissErr();
        if(mPresenter != null){
            mPresenter.loadOrgTree();
        }
    }

    private void startReLoadTree(){
        initData();
    }

    /**
     * Attaches the adapter built by initOrgTreeAdapter, so it must run after it, as onLoadTreeSucs
     * does.
     */
    private void loadTree(TreeNodeBinder nodeBinder){
        listView.setAdapter(mAdapter);
        isTreeLoadSuc = true;
        mSflRefresh.setRefreshing(false);
    }

    private void loadTreeFaild(){
        mSflRefresh.setRefreshing(false);
        // The retry button reruns initData through reloadListener.
        showErr(getContext().getString(R.string.tree_load_fail_text), reloadListener);
    }

    private View.OnClickListener reloadListener = new OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            initData();
        }
    };


    /**
     * 点击某一个组织节点
     *
     * @param node
     * @param pos
     */
    private void addSubData(Node node, int pos) {
        // The spinner shows while the presenter fetches the children; the expanded result comes
        // back through onExpandOrgNode.
        mSflRefresh.setRefreshing(true);
        mPresenter.addSubData(node,pos);
    }

    /**
     * 搜索前调用
     * @param text
     */
    private void doSearch(String text){
        // Searching before the tree has loaded only shows a toast.
        if(!isTreeLoadSuc){
            CommonUtil.showToast(getContext(), R.string.tree_load_not_finish_text);
        }else{
            doSearch(text, sPageNum, currrentPage, false);
        }
    }

    /**
     * 发起搜索请求
     *
     * @param text
     * @param num
     * @param page
     */
    private void doSearch(String text, int num, int page, boolean isAdd) {
        // The search spinner is hidden again by onSearchFinish or dismissSearchProgress.
        progressBarSearch.setVisibility(View.VISIBLE);
        currrentText = text;
        mPresenter.searchOrg(text, num, page, isAdd);
    }

    private AdapterView.OnItemClickListener onSearchClickListener = new AdapterView.OnItemClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Results are toggled in multi-select mode and opened directly in single-select mode.
            final SearchBean it = searchTreeAdapter.getItem(position);
            if(isMultiSelect){
                boolean check = !ListenersManager.getInstance().isExistUser(it.user.getUid());
                ListenersManager.getInstance().removeOrAdd(it.user.getUid(), check, true);
            }else{
                ListenersManager.getInstance().onSingleClick(getContext(), it.user.getUid());
            }
        }
    };

    /**
     * 搜索完成，刷新界面的时候
     * @param users
     * @param isAdd
     */
    private void refleshSearchData(List<User> users, boolean isAdd) {
        // Decides on paging from the result size: with a page size of 20, 20 users raise
        // currrentPage and keep the footer, while 7 users remove it. An empty result removes the
        // footer, clears the list for a new query and keeps earlier pages when appending. The
        // search list then replaces the tree, and the tips view shows when the adapter ends up
        // empty.
        if (users != null && users.size() > 0) {
            List<SearchBean> list = converUserToSearchBean(users);
            if (list.size() >= sPageNum) {
                currrentPage++;
                if (searchListView.getFooterViewsCount() <= 0) {
                    searchListView.addFooterView(fooderView);
                }
            } else {
                searchListView.removeFooterView(fooderView);
            }
            if (isAdd) {
                searchTreeAdapter.addData(list);
            } else {
                searchTreeAdapter.setData(list);
            }
        } else {
            if (searchListView.getFooterViewsCount() > 0) {
                searchListView.removeFooterView(fooderView);
            }
            if (!isAdd) {
                searchTreeAdapter.setData(null);
            }
        }
        searchListView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        mSflRefresh.setVisibility(View.GONE);
        searchTreeAdapter.notifyDataSetChanged();
        if (searchTreeAdapter.getCount() == 0) {
            mTipsView.setVisibility(View.VISIBLE);
        } else {
            mTipsView.setVisibility(View.GONE);
        }
    }

    /**
     * Empty search text returns to the tree, including the refresh layout that refleshSearchData
     * hid, and cancels any search still running in the presenter.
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
     * 搜索取消的时候，刷新界面
     */
    private void refleshCancel() {
        // Unlike showSearchEmptyText, this does not make the refresh layout visible again.
        searchListView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        progressBarSearch.setVisibility(View.GONE);
        mTipsView.setVisibility(View.GONE);
        mPresenter.cancelSearch();
    }

    /**
     * Returns null for a null or empty list; refleshSearchData calls it only with a non-empty one.
     */
    private List<SearchBean> converUserToSearchBean(List<User> users) {
        List<SearchBean> list = null;
        if (users != null && users.size() > 0) {
            list = new ArrayList<SearchBean>();
            for (User u : users) {
                SearchBean it = new SearchBean();
                it.user = u;
                list.add(it);
            }
        }
        return list;
    }

    /**
     * 点击了顶部搜索输入框
     */
    public void OnEditClick() {
    }

    /**
     * 搜索文本发生改变
     *
     * @param search
     */
    public void onSearchChange(String search) {
        // Empty text leaves search mode; any other text restarts paging at 0 and runs a replacing
        // search.
        if (TextUtils.isEmpty(search)) {
            showSearchEmptyText();
        } else {
            currrentPage = 0;
            doSearch(search);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The image cache is cleared whenever the view leaves the window.
        ImageLoaderConst.clearCache();
    }

    /**
     * @param isMultiSelect
     * 默认是多选单击
     */
    public void setMultiSelect(boolean isMultiSelect) {
        this.isMultiSelect = isMultiSelect;
    }

    /** 初始化选中状态
     * @param checkUserIds 已经选中的成员
     * @param invalidUserIds   无效的成员
     */
    @Override
    public void initCheck(List<Long> checkUserIds, List<Long> invalidUserIds) {
        // Selection state lives in ListenersManager, so this view only forwards it.
        ListenersManager.getInstance().initCheck(checkUserIds, invalidUserIds);
    }

    @Override
    public void setCheck(long userId, boolean isCheck) {
        ListenersManager.getInstance().setCheck(userId, isCheck);
    }

    @Override
    public void setOnOrgTreeDataChangeListener(OnOrgTreeDataChangeListener onOrgTreeDataChangeListener) {
        ListenersManager.getInstance().setOnOrgTreeDataChangeListener(onOrgTreeDataChangeListener);
    }

    public void clear(){
        // Same as release: it clears both adapters and releases the presenter.
        release();
    }

    public void synOrgTree(){
        // Without a network connection it stops the spinner that the pull gesture started and
        // returns without calling the presenter.
        if(!Tools.isNetworkAvailable(getContext())){
            CommonUtil.showToast(getContext(), R.string.tree_network_error);
            if(mSflRefresh != null){
                mSflRefresh.setRefreshing(false);
            }
            return;
        }
        // The presenter reports the result through onSynOrg.
        mPresenter.synOrgTree();
    }

    @Override
    public void onLoadTreeSucs(TreeNodeBinder nodeBinder) {
        // The adapter must exist before loadTree attaches it to the list.
        initOrgTreeAdapter(nodeBinder);
        loadTree(nodeBinder);
    }

    @Override
    public void onLoadTreeFaild() {
        loadTreeFaild();
    }

    @Override
    public void onSearchFinish(IOrgTreePresenter.SearchParam searchParam) {
        refleshSearchData(searchParam.mList, searchParam.isAdd);
        progressBarSearch.setVisibility(GONE);
    }

    @Override
    public void onSynOrg(boolean success) {
        if(mSflRefresh != null){
            mSflRefresh.setRefreshing(false);
        }
        if(success){
            startReLoadTree();
        }
    }

    @Override
    public void onError(Exception e) {
        if(mSflRefresh != null){
            mSflRefresh.setRefreshing(false);
        }
        // Logs the exception message, or a fixed text when there is no message.
        if (e != null && e.getMessage() != null && !TextUtils.isEmpty(e.getMessage())) {
            Logger.e(OrgTreeView_New.class, "Exception:" + e.getMessage());
        } else {
            Logger.e(OrgTreeView_New.class, "Exception: not error message!");
        }
    }

    @Override
    public void toast(int id) {
        CommonUtil.showToast(getContext(), id);
    }

    @Override
    public void toast(String text) {
        CommonUtil.showToast(getContext(), text);
    }

    @Override
    public void dismissProgress() {
        mSflRefresh.setRefreshing(false);
    }

    @Override
    public void dismissSearchProgress() {
        if(progressBarSearch != null){
            progressBarSearch.setVisibility(GONE);
        }
    }

    @Override
    public void showProgress() {
        mSflRefresh.setRefreshing(true);
    }

    @Override
    public void onExpandOrgNode(boolean isDataChage, TreeNodeBinder nodeBinder, Node n) {
        // Nothing is redrawn when the data did not change or an argument is null.
        if(!isDataChage || n == null || nodeBinder == null){
            return;
        }
        // expandNode returns the row to scroll to; a negative value means no scrolling.
        final int select = nodeBinder.expandNode(n);
        mAdapter.notifyDataSetChanged();
        if(select >= 0){
            // 滚动到展开的节点
            listView.setSelection(select);
        }
    }
}
