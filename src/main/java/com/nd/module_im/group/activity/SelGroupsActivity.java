/*
 * Runs a screen for picking groups, split into a recent-groups tab and an all-my-groups tab, with
 * a search mode that replaces both tabs while the query is non-empty. Initial selections and the
 * limit from the launching intent go into one SelGroupsParam. That same object is handed to both
 * tab views, the bottom bar and the search layout, so a choice made in any of them is read back
 * when the result is built. On confirm, or on cancel when requested, the selected ids go either to
 * a callback passed in the intent or into a result intent holding a list of maps and a JSON
 * string.
 */
package com.nd.module_im.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.group.adapter.GroupsViewPagerAdapter;
import com.nd.module_im.group.bean.GroupBean;
import com.nd.module_im.group.bean.SelGroupsParam;
import com.nd.module_im.group.select.GroupSelectCallback;
import com.nd.module_im.group.views.SelGroupsMyGroupsView;
import com.nd.module_im.group.views.SelGroupsRecentGroupsView;
import com.nd.module_im.group.widget.SelGroupsBottomLayout;
import com.nd.module_im.group.widget.SelGroupsSearchLayout;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.module_im.search_v2.utils.SearchUtils;
import com.nd.sdp.android.support.TabLayoutCompat;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * Answers the bottom bar's OK button through onClick, and the recent tab's data load through
 * onGroupDataCallback.
 */
public class SelGroupsActivity extends BaseIMCompatActivity implements View.OnClickListener, SelGroupsRecentGroupsView.OnGroupRecentDataCallback {

    /**
     * 界面标题
     */
    public static final String KEY_PARAM_TITLE = "title";
    /**
     * 限制群组角色
     */
    public static final String KEY_PARAM_ROLE = "role";
    /**
     * 返回时是否需要返回
     */
    public static final String KEY_PARAM_NEED_RESULT_ON_CANCEL = "needResultOnCancel";
    /**
     * 是否显示不可勾选的群
     */
    public static final String KEY_PARAM_NEED_UNCHCECKABLE_GROUP_VISIBLE = "needUncheckGroupVisible";
    /**
     * 已经选择群
     */
    public static final String KEY_PARAM_SELECTED = "selGids";
    /**
     * 限制数量
     */
    public static final String KEY_PARAM_LIMITSIZE = "limitSize";
    /**
     * 权限点
     */
    public static final String KEY_PERMISSION_CODE = "perm_id";
    /**
     * 监听群选择的回调
     */
    public static final String KEY_PARAM_ON_SEL_GROUP_LISTENER = "selGroupsListener";

    /**
     * 选择群回调结果的参数
     */
    public static final String KEY_RESULT_GINFO = "gInfos";
    /**
     * Under this key the result carries a JSON string shaped as
     * {"list":[{gid,gName,gAvatar},...]}, alongside the map list under KEY_RESULT_GINFO.
     */
    public static final String KEY_RESULT_GINFO_MAF = "maf_result";
    /**
     * 群id,名称，图像
     */
    public static final String KEY_RESULT_ITEM_GID = "gid";
    public static final String KEY_RESULT_ITEM_GNAME = "gName";
    public static final String KEY_RESULT_ITEM_GAVATAR = "gAvatar";
    /**
     * Holds true when the result came from the OK button and false when it came from the home
     * button with needResultOnCancel set.
     */
    public static final String KEY_RESULT_IS_FROM_COMFIRM = "isFromConfirm";

    /**
     * Values for KEY_PARAM_ROLE; initComponentValue falls back to 0, ROLE_TYPE_ALL, when the extra
     * is absent.
     */
    public static final int ROLE_TYPE_ALL = 0;
    public static final int ROLE_TYPE_ADMIN = 1;
    public static final int ROLE_TYPE_CREATOR = 2;

    private Toolbar mToolbar;
    private TabLayout mTablayout;
    private ViewPager mViewPager;
    private GroupsViewPagerAdapter mAdapter;

    private SelGroupsMyGroupsView myGroupsView;
    private SelGroupsRecentGroupsView recentGroupsView;
    private String mTitle;
    private int mLimit = 0;
    /**
     * One shared selection state that every view on this screen writes to and setResult reads
     * from.
     */
    private SelGroupsParam mSelGroupsParam;
    private SelGroupsBottomLayout mSelGroupsLayout;
    private SelGroupsSearchLayout mSelGroupsSearchLayout;

    private SearchView mSearchView;
    private MenuItem mSearchMenu;

    public SelGroupsActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Launches the picker so that the selection comes back through onActivityResult under
     * requestCode; no callback extra is set on this path.
     */
    public static void startForResult(Activity activity,
                               int requestCode,
                               int role,
                               String title,
                               ArrayList<String> selGids,
                               int limit,
                               boolean needResultOnCancel,
                               String perUrl,
                               boolean needUncheckGroupVisible
    ) {
        Intent intent = new Intent(activity, SelGroupsActivity.class);
        intent.putExtra(KEY_PARAM_ROLE, role);
        intent.putExtra(KEY_PARAM_TITLE, title);
        intent.putExtra(KEY_PARAM_SELECTED, selGids);
        intent.putExtra(KEY_PARAM_LIMITSIZE, limit);
        intent.putExtra(KEY_PARAM_NEED_RESULT_ON_CANCEL, needResultOnCancel);
        // The permission extra is only set when non-empty, so a missing or empty perUrl reaches
        // the views as null.
        if (!TextUtils.isEmpty(perUrl)) {
            intent.putExtra(KEY_PERMISSION_CODE, perUrl);
        }
        intent.putExtra(KEY_PARAM_NEED_UNCHCECKABLE_GROUP_VISIBLE, needUncheckGroupVisible);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Launches without a request code, so the selection is only delivered if a callback is given;
     * without one, setResult still finishes with a result nobody receives.
     */
    public static void start(Activity activity,
                             int role,
                             String title,
                             ArrayList<String> selGids,
                             int limit,
                             boolean needResultOnCancel,
                             String perUrl,
                             boolean needUncheckGroupVisible,
                             GroupSelectCallback groupSelectCallback
    ) {
        Intent intent = new Intent(activity, SelGroupsActivity.class);
        intent.putExtra(KEY_PARAM_ROLE, role);
        intent.putExtra(KEY_PARAM_TITLE, title);
        intent.putExtra(KEY_PARAM_SELECTED, selGids);
        intent.putExtra(KEY_PARAM_LIMITSIZE, limit);
        intent.putExtra(KEY_PARAM_NEED_RESULT_ON_CANCEL, needResultOnCancel);
        if (!TextUtils.isEmpty(perUrl)) {
            intent.putExtra(KEY_PERMISSION_CODE, perUrl);
        }
        intent.putExtra(KEY_PARAM_NEED_UNCHCECKABLE_GROUP_VISIBLE, needUncheckGroupVisible);
        // A null callback leaves the extra unset, and setResult then falls through to building the
        // intent result.
        if (groupSelectCallback != null) {
            intent.putExtra(KEY_PARAM_ON_SEL_GROUP_LISTENER, groupSelectCallback);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.im_chat_activity_sel_groups);

        getSupportFragmentManager();
        // Order matters: initComponent reads mLimit set by initData, initComponentValue needs the
        // views found by initComponent and mSelGroupsParam, and initEvent needs the bottom layout.
        initData();
        initComponent();
        initComponentValue();
        initEvent();
    }

    private void initData() {
        mTitle = getIntent().getStringExtra(KEY_PARAM_TITLE);
        ArrayList<String> sel = getIntent().getStringArrayListExtra(KEY_PARAM_SELECTED);
        // A missing selection extra becomes an empty list, so SelGroupsParam never starts with
        // null.
        if (sel == null) {
            sel = new ArrayList<>();
        }
        // The limit defaults to 0 when the caller gives none; it is passed to SelGroupsParam as
        // is.
        mLimit = getIntent().getIntExtra(KEY_PARAM_LIMITSIZE, 0);
        mSelGroupsParam = new SelGroupsParam(sel, mLimit);
    }

    @Override
    protected void onDestroy() {
        // Releases both tab views and drops tab listeners before super, so they no longer reach
        // this activity after destruction.
        myGroupsView.release();
        recentGroupsView.release();
        mTablayout.clearOnTabSelectedListeners();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.im_chat_sel_groups, menu);
        mSearchMenu = menu.findItem(R.id.chat_menu_search);
        ThemeUtils.setMenuIconFromSkin(mSearchMenu, R.drawable.general_top_icon_search_android);
        mSearchView = (SearchView) mSearchMenu.getActionView();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Whitespace-only input counts as empty, so a query of only spaces leaves search
                // mode and restores the tabs.
                s = s.trim();
                if (TextUtils.isEmpty(s)) {
                    onSearchCancel();
                } else {
                    onSearchChange(s);
                }
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }
        });

        // The handler from SearchUtils is set as the search item's expand listener, and the
        // listener added below reports an event when the search item itself expands.
        SearchUtils.SearchMenuHandler handler = SearchUtils.createMenuExpandHandler(menu);
        MenuItemCompat.setOnActionExpandListener(mSearchMenu, handler);
        handler.addListener(new SearchUtils.SearchExpandListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                if(menuItem.getItemId() == mSearchMenu.getItemId()) {
                    EventAspect.triggerEvent("IM_group_home", "搜索");
                }
                return false;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow either returns the current selection with RESULT_CANCELED, or
        // acts as a plain back press, depending on needResultOnCancel.
        if (item.getItemId() == android.R.id.home) {

            if (getIntent().getBooleanExtra(KEY_PARAM_NEED_RESULT_ON_CANCEL, false)) {
                setResult(false);
            } else {
                onBackPressed();
            }
            return true;
        }

        // Returning false for other items leaves them to default handling.
        return false;
    }

    protected void initComponent() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.im_chat_my_groups);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.im_chat_my_groups);
        mViewPager = (ViewPager) findViewById(R.id.vp_groups_style_2);
        mTablayout = (TabLayout) findViewById(R.id.tabs);
        mSelGroupsLayout = (SelGroupsBottomLayout) findViewById(R.id.layout_sel_groups_bottom);
        mSelGroupsSearchLayout = (SelGroupsSearchLayout)findViewById(R.id.sel_groups_search_layout);
        // With a limit of exactly 1 the bottom bar with the OK button is hidden.
        if (mLimit == 1) {
            mSelGroupsLayout.setVisibility(View.GONE);
        }
    }

    protected void initComponentValue() {
        // Role defaults to ROLE_TYPE_ALL, and the permission code may be null; both views and the
        // search layout get the same pair.
        int role = getIntent().getIntExtra(KEY_PARAM_ROLE, 0);
        String per = getIntent().getStringExtra(KEY_PERMISSION_CODE);
        myGroupsView = new SelGroupsMyGroupsView(this, role, per);
        recentGroupsView = new SelGroupsRecentGroupsView(this, role, per);
        recentGroupsView.setOnGroupRecentDataCallback(this);
        // Adapter order fixes page 0 as recent groups and page 1 as all my groups, which the tab
        // listener and onGroupDataCallback rely on.
        mAdapter = new GroupsViewPagerAdapter(recentGroupsView, myGroupsView);
        mAdapter.setTitles(getString(R.string.im_chat_recent_groups), getString(R.string.im_chat_my_all_groups));
        mViewPager.setAdapter(mAdapter);
        mTablayout.setupWithViewPager(mViewPager);
        TabLayoutCompat.addOnTabSelectedListener(mTablayout, new TabLayout.OnTabSelectedListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager only when it is not already on the tapped page, then reports an
                // event naming that tab.
                if(tab.getPosition() == 0) {
                    if(mViewPager.getCurrentItem() != 0) {
                        mViewPager.setCurrentItem(0);
                    }
                    EventAspect.triggerEvent("IM_group_home", "最近群聊");
                } else {
                    if(mViewPager.getCurrentItem() != 1) {
                        mViewPager.setCurrentItem(1);
                    }
                    EventAspect.triggerEvent("IM_group_home", "我的所有群");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // A caller-supplied title replaces the default set in initComponent; null or empty keeps
        // the default.
        if (!TextUtils.isEmpty(mTitle)) {
            mToolbar.setTitle(mTitle);
        }
        // All four receivers get the same instance, not copies, so their selections stay in step.
        myGroupsView.setSelGroupsParam(mSelGroupsParam);
        recentGroupsView.setSelGroupsParam(mSelGroupsParam);
        mSelGroupsLayout.setSelGroupsParam(mSelGroupsParam);
        mSelGroupsSearchLayout.setup(mSelGroupsParam, role, per);
    }

    protected void initEvent() {
        mSelGroupsLayout.setOnOkButtonListener(this);
    }

    /**
     * Hides the tabs and pager and shows the search layout, changing each only if needed, then
     * runs the query on every text change.
     */
    private void onSearchChange(String text) {
        if(mTablayout.getVisibility() == View.VISIBLE) {
            mTablayout.setVisibility(View.GONE);
        }

        if(mViewPager.getVisibility() == View.VISIBLE) {
            mViewPager.setVisibility(View.GONE);
        }

        if(mSelGroupsSearchLayout.getVisibility() == View.GONE) {
            mSelGroupsSearchLayout.setVisibility(View.VISIBLE);
        }

        mSelGroupsSearchLayout.search(text);
    }

    /**
     * Restores the tabbed view; the search layout keeps its last results while hidden.
     */
    private void onSearchCancel() {
        mSelGroupsSearchLayout.setVisibility(View.GONE);
        mTablayout.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only the OK button reacts, and it returns the selection as a confirmed result.
        if (v.getId() == R.id.btn_ok) {
            setResult(true);
        }
    }

    /**
     * Builds one result entry; when the group is not cached locally, the name falls back to the
     * id, so gid "123" gives gName "123".
     */
    private HashMap<String, String> getGroupInfoMap(String gid) {
        HashMap<String, String> info = new HashMap<String, String>();
        info.put(KEY_RESULT_ITEM_GID, gid);
        // Long.parseLong throws on a non-numeric id, and this method does not catch it.
        Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(Long.parseLong(gid));
        if (group != null) {
            info.put(KEY_RESULT_ITEM_GNAME, group.getGroupName());

        } else {
            info.put(KEY_RESULT_ITEM_GNAME, gid);
        }
        info.put(KEY_RESULT_ITEM_GAVATAR, AvatarManger.instance.getDisplayUri(EntityGroupType.GROUP, gid));
        return info;
    }

    private JSONObject getGroupInfoJSON(String gid) {
        try {
            JSONObject json = new JSONObject();
            json.put(KEY_RESULT_ITEM_GID, gid);
            // Same lookup as getGroupInfoMap, but inside a try block.
            Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(Long.parseLong(gid));
            if (group != null) {
                json.put(KEY_RESULT_ITEM_GNAME, group.getGroupName());

            } else {
                json.put(KEY_RESULT_ITEM_GNAME, gid);
            }
            json.put(KEY_RESULT_ITEM_GAVATAR, AvatarManger.instance.getDisplayUri(EntityGroupType.GROUP, gid));

            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * With a callback in the intent, it hands over the raw selected ids and returns at once, so
     * this activity neither sets a result nor finishes here. Otherwise it builds both result
     * forms, sets RESULT_OK or RESULT_CANCELED from fromConfirm, and finishes.
     */
    public void setResult(boolean fromConfirm) {
        Serializable lis = getIntent().getSerializableExtra(KEY_PARAM_ON_SEL_GROUP_LISTENER);
        if (lis instanceof GroupSelectCallback) {
            ((GroupSelectCallback) lis).onSelGroups(this, mSelGroupsParam.getSelectedGids(), fromConfirm);
            return;
        }

        ArrayList<HashMap<String, String>> array = new ArrayList<HashMap<String, String>>();
        com.alibaba.fastjson.JSONArray jsonArray = new com.alibaba.fastjson.JSONArray();
        // Every selected id adds one map entry, while the JSON list skips ids whose lookup failed,
        // so the two lists can differ in length.
        for (String gid : mSelGroupsParam.getSelectedGids()) {
            HashMap<String, String> item = getGroupInfoMap(gid);
            array.add(item);

            JSONObject jobj = getGroupInfoJSON(gid);
            if (jobj != null) {
                jsonArray.add(jobj);
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("list", jsonArray);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.putExtra(KEY_RESULT_GINFO, array);
        intent.putExtra(KEY_RESULT_GINFO_MAF, json.toString());
        intent.putExtra(KEY_RESULT_IS_FROM_COMFIRM, fromConfirm);
        // A cancel from the home button still carries the full selection; only the result code and
        // isFromConfirm tell it apart from a confirm.
        setResult(fromConfirm ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
        ActivityUtil.hideSoftInput(this);
        finish();

    }

    @Override
    public void finish() {
        // Hiding the keyboard here covers every way of closing, including the back press, not only
        // setResult.
        ActivityUtil.hideSoftInput(SelGroupsActivity.this);
        super.finish();
    }

    @Override
    public void onGroupDataCallback(List<GroupBean> data) {

        // When the recent tab has no groups, the pager jumps to the all-groups page at once,
        // without animation.
        if(data == null || data.isEmpty()) {
            mViewPager.setCurrentItem(1, false);
        }
    }
}
