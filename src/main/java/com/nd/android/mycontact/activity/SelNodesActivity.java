/*
 * Runs a screen for picking users from an organization tree. The tree view reports clicks through
 * the IOnSelectUserListener callbacks, and the activity keeps the chosen uids in mCurrSelUids and
 * shows them as a horizontal avatar strip. The finish button or back returns that list in the
 * result Intent under KEY_SELECT_UIDS. Users in mForceCheckUids count as selected but can never be
 * toggled, and mLimit caps how many uids may be added. Per-node check states are cached in
 * mNodeStateMap, filled lazily by getNodeState and recomputed for the affected node after each
 * change. Subclasses swap the layout and tree view by overriding initContentLayout and
 * initOrgView.
 */
package com.nd.android.mycontact.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.common.UserInfoIniter;
import com.nd.android.mycontact.inter.IOnSelectUserListener;
import com.nd.android.mycontact.tree.node.Node;
import com.nd.android.mycontact.tree.node.Node_User;
import com.nd.android.mycontact.view.SelUsersOrgTreeView;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.im.contactscache.ContactCacheManager;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.content.CsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * 选择节点用户
 *
 */
public class SelNodesActivity extends CommonBaseCompatActivity implements IOnSelectUserListener {
    protected RecyclerView mRvSelectedMembers;
    protected SelUsersOrgTreeView mOrgTreeView;
    protected SelectedAdapter mAdapter;
    protected Button mBtnFinish;
    protected Toolbar mToolbar;
    /**
     * Uids that onClickUser and onGetUserSuccess skip, so they can be neither added nor removed;
     * never null after initData.
     */
    protected ArrayList<String> mForceCheckUids;
    protected ArrayList<String> mCurrSelUids;//当前选中的id列表
    /**
     * Keyed by node id; an entry is recomputed only when a user under that node changes or the
     * node is picked whole, and otherwise getNodeState returns the stored value.
     */
    protected Map<Long, IOnSelectUserListener.NodeState> mNodeStateMap = new HashMap<Long, IOnSelectUserListener.NodeState>(); // 缓存节点的选中状态

    public static final String KEY_LIMIT = "limit"; // 限制最大选中人数，为0时表示没有数量限制
    public static final String KEY_FORCE_SELECT_UIDS = "forceSelectedUids"; // 强制选中且无法取消的用户
    public static final String KEY_SELECT_UIDS = "selectedUids"; // 选中的用户列表，用于初始时传入和结束返回时传出
    public static final String KEY_REACH_LIMIT_TIP = "reachLimitTip"; // 当达到最大限制人数时弹出的信息，为空时使用默认提示

    protected MenuItem mSearchMenu;
    /**
     * The order matters: the layout must be set before any findViewById, and initData must fill
     * mCurrSelUids before initOkButton calls updateOkButton, which reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserInfoIniter.initUserInfoConfig();
        initContentLayout();
        initData();
        initToolbar();
        initOrgView();
        initRvSelectView();
        initOkButton();
    }


    /**
     * Finishing returns the current selection with RESULT_OK; the plain label set here is replaced
     * at once by updateOkButton, which adds the count.
     */
    protected void initOkButton() {
        mBtnFinish = (Button)findViewById(R.id.btn_finish_select);
        mBtnFinish.setText(android.R.string.ok);
        mBtnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnCheckUids(RESULT_OK);
            }
        });
        updateOkButton();
    }




    /**
     * The adapter reads mCurrSelUids directly, so every change to that list must be followed by
     * notifyDataSetChanged or the strip shows stale items.
     */
    protected void initRvSelectView() {
        mRvSelectedMembers = (RecyclerView)findViewById(R.id.rvSelectedMembers);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        manager.setRecycleChildrenOnDetach(true);
        mRvSelectedMembers.setLayoutManager(manager);

        mAdapter = new SelectedAdapter();

        mRvSelectedMembers.setAdapter(mAdapter);
    }

    protected void initOrgView() {
        mOrgTreeView = (SelUsersOrgTreeView)findViewById(R.id.middle_view);
    }


    protected void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setTitle(R.string.tree_app_name);
    }

    /**
     * Missing extras become empty lists so later contains and size calls need no null checks; a
     * missing limit defaults to 0, which means unlimited.
     */
    protected void initData() {
        mLimit = this.getIntent().getIntExtra(KEY_LIMIT, 0);
        mForceCheckUids = this.getIntent().getStringArrayListExtra(KEY_FORCE_SELECT_UIDS);
        if (mForceCheckUids == null) {
            mForceCheckUids = new ArrayList<String>();
        }
        mCurrSelUids = this.getIntent().getStringArrayListExtra(KEY_SELECT_UIDS);
        if (mCurrSelUids == null) {
            mCurrSelUids = new ArrayList<String>();
        }
    }

    protected void initContentLayout() {
        setContentView(R.layout.org_tree_activity_sel_nodes);
    }

    /**
     * Finishing and backing out both put the current list into the result; only the result code
     * tells the caller whether to use it.
     */
    private void returnCheckUids(int result) {
        Intent intent = new Intent();
        intent.putExtra(KEY_SELECT_UIDS, mCurrSelUids);
        setResult(result, intent);
        finish();
    }

    protected int mLimit;

    /**
     * Called from onCreateOptionsMenu; the search item's action view must be a SearchView or the
     * cast fails.
     */
    protected void initMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.org_toolbar_sel_nodes, menu);

        mSearchMenu = menu.findItem(R.id.orgtree_menu_search);
        CommonUtil.setMenuItemDrawable(mSearchMenu, R.drawable.general_top_icon_search_android);

        final SearchView searchView = (SearchView) mSearchMenu.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change is trimmed and passed to the tree view; when there is no tree view,
                // false reports the change as unhandled.
                boolean ret = true;
                if (mOrgTreeView == null) {
                    ret = false;
                } else {
                    if (newText != null) {
                        newText = newText.trim();
                        mOrgTreeView.onSearchChange(newText);
                }}
                return ret;
            }
        });
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the search field notifies the tree view through OnEditClick.
                if (hasFocus) {
                    mOrgTreeView.OnEditClick();
                }

            }
        });
    }

    /**
     * Back does not call super; it finishes through returnCheckUids with RESULT_CANCELED, and the
     * toolbar home button is routed here too.
     */
    @Override
    public void onBackPressed() {
        returnCheckUids(RESULT_CANCELED);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        initMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Toggles one user. Forced users are ignored, and deselecting is always allowed. Adding is
     * refused at the limit: with limit 3 and three uids chosen, a fourth click shows the
     * KEY_REACH_LIMIT_TIP text, or the default text with the limit, and changes nothing. After a
     * change, the parent node's cached state, the strip, the tree and the button are refreshed.
     */
    @Override
    public void onClickUser(User user) {
        String uid = String.valueOf(user.getUid());
        if (mForceCheckUids.contains(uid)) {
            // 不可选的
            return;
        }
        if (mCurrSelUids.contains(uid)) {
            mCurrSelUids.remove(uid);
        } else {
            // 超过最大选中人数
            if (mLimit != 0 && mCurrSelUids.size() >= mLimit) {
                String reachLimitTip = getIntent().getStringExtra(KEY_REACH_LIMIT_TIP);
                if (TextUtils.isEmpty(reachLimitTip)) {
                    reachLimitTip = getString(R.string.tree_select_user_limit, mLimit);
                }
                Toast.makeText(this, reachLimitTip, Toast.LENGTH_SHORT).show();
                return;
            }
            mCurrSelUids.add(uid);
        }
        updateFatherNodeState(user);
        mAdapter.notifyDataSetChanged();
        mOrgTreeView.notifySelectChange();
        updateOkButton();
    }

    /**
     * The button is disabled while nothing is chosen; with two uids chosen, the label becomes the
     * platform OK text followed by (2).
     */
    private void updateOkButton() {
        mBtnFinish.setEnabled(!mCurrSelUids.isEmpty());
        String btnText = getString(android.R.string.ok);
        if (!mCurrSelUids.isEmpty()) {
            btnText = btnText + "(" + mCurrSelUids.size() + ")";
        }
        mBtnFinish.setText(btnText);
    }


    /**
     * Only delegates to the tree view; this method changes no selection itself.
     */
    @Override
    public void onClickNode(Node node, boolean isCheck) {
        mOrgTreeView.pickNode(node, isCheck);
    }


    @Override
    public boolean isUserCheck(String uid) {
        return mCurrSelUids.contains(uid);
    }

    @Override
    public boolean isForceUserCheck(String uid) {
        return mForceCheckUids.contains(uid);
    }

    /**
     * Reads the user's parent node id from the org.node_id property. A missing, empty or zero id,
     * a node not found in the tree, or a leaf node leaves the cache untouched.
     */
    protected void updateFatherNodeState(User user) {
        if(user.getAdditionalProperties().get("org.node_id") != null) {
            String strNode = String.valueOf(user.getAdditionalProperties().get("org.node_id"));
            if (!TextUtils.isEmpty(strNode)) {
                long nodeId = Long.parseLong(strNode);
                if(nodeId != 0) {
                    Node node = mOrgTreeView.getNodeById(nodeId);
                    if (node != null) {
                        if(!node.isLeaf()) {
                            mNodeStateMap.put(nodeId, checkNodeState(node));
                        }

                    }
                }
            }
        }
    }

    /**
     * 根据子结点所有的用户进行判断当前结点的状态
     */
    protected IOnSelectUserListener.NodeState checkNodeState(final Node node) {
        // Counts only direct children that are Node_User; other children are ignored. With four
        // user children: all four forced gives disable; one forced and three selected gives check;
        // one forced and one selected gives soncheck; one forced and none selected stays uncheck.
        // No user children, or null children, gives gone.
        IOnSelectUserListener.NodeState state = IOnSelectUserListener.NodeState.uncheck;
        if(node.getChildren() != null) {
            int userSonCount = 0;
            int userSonSelect = 0;
            int userSonForceSelect = 0;
            for(Node sonNode : node.getChildren()) {
                if(sonNode instanceof Node_User) {
                    Node_User sonUserNode = (Node_User)sonNode;
                    userSonCount ++;
                    String uid = String.valueOf(sonUserNode.getUser().getUid());
                    boolean isUserCheck = isUserCheck(uid);
                    if(isUserCheck) {
                        userSonSelect ++;
                    }
                    boolean isForceUserCheck = isForceUserCheck(uid);
                    if (isForceUserCheck) {
                        userSonForceSelect++;
                    }
                }
            }

            if(userSonCount == 0) {
                state = IOnSelectUserListener.NodeState.gone;
            } else if (userSonCount == userSonForceSelect){
                state = IOnSelectUserListener.NodeState.disable;
            } else if (userSonCount == userSonSelect + userSonForceSelect){
                state = IOnSelectUserListener.NodeState.check;
            } else if (userSonSelect != 0){
                state = IOnSelectUserListener.NodeState.soncheck;
            }
        } else {
            state = IOnSelectUserListener.NodeState.gone;
        }

        return state;
    }

    /**
     * Memoizes checkNodeState per node id; a cached state is returned as is until
     * updateFatherNodeState or onGetUserSuccess overwrites it.
     */
    @Override
    public IOnSelectUserListener.NodeState getNodeState(Node node) {
        IOnSelectUserListener.NodeState state = mNodeStateMap.get(node.getId());
        if (state == null) {
            state = checkNodeState(node);
            mNodeStateMap.put(node.getId(), state);
        }

        return state;
    }




    /**
     * 获取到结点下的用户列表之后，调用此接口更新显示、选中情况
     */
    public void onGetUserSuccess(Node node, List<User> users, boolean isClickNode) {
        // When isClickNode is true the node's users are selected, and when false they are
        // deselected; forced users are skipped either way. Selecting is refused entirely if the
        // limit is already reached. Otherwise users are added in list order until the limit is
        // hit: with limit 5, three chosen and four new users, only the first two are added. A null
        // list does nothing. Afterwards only this node's cached state is recomputed.
        if(users != null) {
            // 选中操作时如果已经达到了最大限制，则需要拦截
            if (isClickNode && mLimit != 0 && mCurrSelUids.size() >= mLimit) {
                String reachLimitTip = getIntent().getStringExtra(KEY_REACH_LIMIT_TIP);
                if (TextUtils.isEmpty(reachLimitTip)) {
                    reachLimitTip = getString(R.string.tree_select_user_limit, mLimit);
                }
                Toast.makeText(this, reachLimitTip, Toast.LENGTH_SHORT).show();
                return;
            }
            for(User u : users) {
                String uid = String.valueOf(u.getUid());
                if (mForceCheckUids.contains(uid)) {
                    // 不可选、不可取消的
                    continue;
                }
                if(isClickNode) {
                    if (!mCurrSelUids.contains(uid)
                        // 数目未达到上限
                        && (mLimit == 0 || mCurrSelUids.size() < mLimit)
                        ) {
                        mCurrSelUids.add(uid);
                    }
                } else {
                    mCurrSelUids.remove(uid);
                }
            }
            mNodeStateMap.put(node.getId(), checkNodeState(node));
            // 重新绘制当前列表
            mAdapter.notifyDataSetChanged();
            mOrgTreeView.notifySelectChange();
            updateOkButton();
        }

    }

    /**
     * Each item is one uid from mCurrSelUids; the item view itself is the avatar ImageView and
     * carries the uid as its tag for onClick.
     */
    protected class SelectedAdapter extends RecyclerView.Adapter<SelectedViewHolder> implements View.OnClickListener {
        @Override
        public SelectedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(SelNodesActivity.this);
            View itemView = inflater.inflate(R.layout.org_tree_view_selected_members, parent, false);
            return new SelectedViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(SelectedViewHolder holder, int position) {
            String uid = mCurrSelUids.get(position);
            // Avatar loading errors are caught and printed, so binding still sets the uid tag, the
            // click listener and the name.
            try {
                NDAvatarLoader.with(SelNodesActivity.this)
                        .forceSize(CsManager.CS_FILE_SIZE.SIZE_80.getSize())
                        .uid(uid)
                        .into((ImageView)holder.itemView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.itemView.setTag(uid);
            holder.itemView.setOnClickListener(this);

            holder.setUserName(uid);
        }

        @Override
        public void onViewRecycled(SelectedViewHolder holder) {
            // 回收时解除显示名的订阅
            holder.recycle();
        }

        @Override
        public int getItemCount() {
            return mCurrSelUids.size();
        }

        /**
         * Removes the tapped uid, then looks up the tree node whose id equals that uid parsed as a
         * long; its parent's cached state is refreshed only when that node is a Node_User.
         */
        @Override
        public void onClick(View v) {
            String uid = (String)v.getTag();
            mCurrSelUids.remove(uid);

            Node node = mOrgTreeView.getNodeById(Long.parseLong(uid));
            if(node instanceof Node_User) {
                Node_User nodeUser = (Node_User)node;
                updateFatherNodeState(nodeUser.getUser());
            }
            mAdapter.notifyDataSetChanged();
            mOrgTreeView.notifySelectChange();
            updateOkButton();
        }
    }


    private class SelectedViewHolder extends RecyclerView.ViewHolder {
        /**
         * Pending display-name lookup for the bound uid; it is disposed on rebind and on recycle
         * so a late result cannot label a reused view with another user's name.
         */
        Subscription subscription;

        public SelectedViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The display name from the contact cache becomes the item's content description, not
         * visible text; errors and completion are ignored.
         */
        private void setUserName(String uid) {
            RxJavaUtils.doUnsubscribe(subscription);
            //从缓存获取DisplayName
            Observable<CharSequence> result = ContactCacheManager.getInstance().getDisplayName(ContactCacheType.USER, uid);
            subscription = result.subscribe(new Subscriber<CharSequence>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(CharSequence charSequence) {
                    String content = getString(R.string.sel_node_activity_item, charSequence);
                    itemView.setContentDescription(content);
                }
            });
        }

        private void recycle() {
            RxJavaUtils.doUnsubscribe(subscription);
        }

    }

    /**
     * Null lists and an empty tip are left out of the Intent; initData then falls back to empty
     * lists, and the limit check falls back to the default text.
     */
    public static void start(Activity activity, int limit, ArrayList<String> forceSelectedUids, ArrayList<String> selectedUids, int requestCode, String reachLimitTip) {
        Intent intent = new Intent(activity, SelNodesActivity.class);
        intent.putExtra(KEY_LIMIT, limit);
        if (forceSelectedUids != null) {
            intent.putStringArrayListExtra(KEY_FORCE_SELECT_UIDS, forceSelectedUids);
        }
        if (selectedUids != null) {
            intent.putStringArrayListExtra(KEY_SELECT_UIDS, selectedUids);
        }
        if (!TextUtils.isEmpty(reachLimitTip)) {
            intent.putExtra(KEY_REACH_LIMIT_TIP, reachLimitTip);
        }
        activity.startActivityForResult(intent, requestCode);
    }

}
