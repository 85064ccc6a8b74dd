/*
 * Shows the app box: a four-column grid of app categories loaded through AppActivityController,
 * with an advert banner, a local keyword search and badge values from AppboxPresenter.
 * requestAppData moves mRefreshState from NORMAL to LOADING_CACHE. The controller callbacks
 * onGetCacheAppListFinish (sets LOADING_NET) and onLoadAppListFinish (restores NORMAL and shows
 * the list, error or empty view) move it on, and no new load starts until NORMAL returns. Search
 * swaps the grid for a second list, and back leaves search mode before it closes the screen. The
 * search button and the permission refresh run through RbacAspect using closures that call static
 * body methods here.
 */
package com.nd.android.sdp.extend.appbox_ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.appbox.model.AppCategory;
import com.nd.android.appbox.model.AppCategoryItem;
import com.nd.android.appbox.model.AppList;
import com.nd.android.sdp.extend.appbox_ui.AppboxComponent;
import com.nd.android.sdp.extend.appbox_ui.AppboxConfig;
import com.nd.android.sdp.extend.appbox_ui.activity.presenter.AppboxPresenter;
import com.nd.android.sdp.extend.appbox_ui.activity.viewInterface.IAppboxCallback;
import com.nd.android.sdp.extend.appbox_ui.adapter.AppListAdapter;
import com.nd.android.sdp.extend.appbox_ui.bean.BadgeIdsValues;
import com.nd.android.sdp.extend.appbox_ui.bean.BadgeValue;
import com.nd.android.sdp.extend.appbox_ui.business.AppActivityController;
import com.nd.android.sdp.extend.appbox_ui.business.IGetDataCallback;
import com.nd.android.sdp.extend.appbox_ui.impl.ExternalAppLaunch;
import com.nd.android.sdp.extend.appbox_ui.proxy.AppLaunchAgency;
import com.nd.android.sdp.extend.appbox_ui.utils.AppUtil;
import com.nd.android.social.advert.ui.AdvertView;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.rj.common.incrementalupdates.UpgradeDialog;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social.rbac.aspect.RbacAspect;
import com.nd.social.rbac.aspect.annotation.RbacCheck;
import com.nd.social.rbac.aspect.annotation.RbacUpdate;
import com.nd.social3.org.UserInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import utils.EventAspect;
import utils.ListenerUtils.ISocialLoginListener;
import utils.ListenerUtils.SocialLoginListenerUtils;
import utils.urlParam.UrlMacroparameterUtils;

public class AppboxActivity extends SocialBaseCompatActivity implements AppListAdapter.OnItemClickLitener,
        View.OnClickListener, ISocialLoginListener, DialogInterface.OnDismissListener, ExternalAppLaunch.Callback,
        Toolbar.OnMenuItemClickListener, IGetDataCallback, IAppboxCallback {
    private final static String TAG = AppboxActivity.class.getSimpleName();
    /**
     * Intent extra keys. The code and bizContextId extras also decide which
     * BROADCAST_ACTION_UPDATE_DATA broadcasts this screen accepts.
     */
    public static final String PARAM_APPLIST_CODE = "code";
    public static final String PARAM_APPLIST = "PARAM_APPLIST";
    public static final String PARAM_SHOW_BACK_BUTTON = "show_back_button";
    public static final String PARAM_BIZ_CONTEXT_ID = "bizContextId";

    private Toolbar mToolbar;
    private RecyclerView mLvApps;

    /**
     * Constructed with this activity, which implements both IGetDataCallback and
     * ExternalAppLaunch.Callback. getAppList and getAppVersionNote are issued on it.
     */
    private final AppActivityController mController = new AppActivityController(this);
    /**
     * The full category list from the latest cache, server or broadcast result. It is null until
     * one arrives, and it is the source for both local search and badge ids.
     */
    private List<AppCategory> mApps;
    private AdvertView mAdvertView;

    /**
     * Bound to the Looper of the thread that constructs the activity, and handed out by
     * getUiHandler.
     */
    private final Handler mInternalHandler = new Handler();
    /**
     * Overwritten in initView from the PARAM_SHOW_BACK_BUTTON extra, which defaults to false. It
     * records whether the back arrow must stay visible after leaving search mode.
     */
    private boolean mNeedBackBtn = true;

    /**
     * Load progress. LOADING_CACHE and LOADING_NET both make requestAppData refuse a new load
     * until onLoadAppListFinish sets NORMAL again.
     */
    private enum RefreshState {
        NORMAL,
        LOADING_CACHE,
        LOADING_NET,
        FINISH;

        RefreshState() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Declared volatile for reads across threads. Every change is also made inside synchronized
     * (this), so the check-and-set in requestAppData cannot interleave with another write.
     */
    private volatile RefreshState mRefreshState = RefreshState.NORMAL;

    public static final String BROADCAST_ACTION_UPDATE_DATA = "BROADCAST_ACTION_UPDATE_DATA";
    private UpgradeDialog mUpgradeDialog;
    private AppListAdapter mAppsAdapter;
    private boolean mNeedShowRefreshMenu;
    private RecyclerView mLvAppSearch;
    private View mSearchLayout;
    private EditText mSearchText;
    private Button mBtSearch;
    /**
     * True from a search with a non-empty keyword until back is pressed. It picks which adapter
     * receives badges and adds a search statistics event to item clicks.
     */
    private boolean mInSearchMode;
    /**
     * Created lazily, on the first search that finds results.
     */
    private AppListAdapter mAppSearchAdapter;
    private View mFlLoading;
    private LinearLayout mNoDataLayout;
    private TextView mTipView;
    private ImageView mIvNoResult;
    private TextView mTvToAddApp;
    private AppboxPresenter mPresenter;
    /**
     * Filled by the funType 0 display-name callback and null until that callback arrives.
     */
    public UserInfo mCurUserInfo = null;

    private BroadcastReceiver mUpdateDataReceiver = new BroadcastReceiver() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            AppList appList = (AppList) intent.getSerializableExtra(PARAM_APPLIST);
            String code = intent.getStringExtra(PARAM_APPLIST_CODE);
            String thiscode = getIntent().getStringExtra(PARAM_APPLIST_CODE);
            String bizContextId = intent.getStringExtra(PARAM_BIZ_CONTEXT_ID);
            String thisbizContextId = getIntent().getStringExtra(PARAM_BIZ_CONTEXT_ID);
            // TextUtils.equals treats two nulls as equal. So a screen opened without these extras
            // still matches broadcasts that also omit them.
            if (null != appList && TextUtils.equals(code, thiscode) && TextUtils.equals(bizContextId, thisbizContextId)) {
                mApps = appList.getCategoryList();
                mAppsAdapter.setDates(mApps, false);
                mAppsAdapter.notifyDataSetChanged();
            }
        }
    };

    public AppboxActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);

        EventAspect.statisticsEvent(this, "social_appbox_appList", null);

        // Inflates with the CommonBase theme applied over this context. The decor view is passed
        // only to supply layout params, because attachToRoot is false.
        LayoutInflater inflater = LayoutInflater.from(StyleUtils.getThemeContext(this, R.style.CommonBase_Theme));
        ViewGroup root = (ViewGroup) getWindow().getDecorView();
        View view = inflater.inflate(R.layout.appbox_activity_app_list, root, false);
        setContentView(view);
        // The presenter must exist before initView, because initView calls getDisplayName, which
        // uses mPresenter. initEvent registers the update receiver and the login listener before
        // initData starts the first load.
        mPresenter = new AppboxPresenter();
        mPresenter.attach(this);
        initView();

        initEvent();
        initData();

    }

    /**
     * Starts the advert rotation and the analytics page session; onPause ends both.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mAdvertView.startPlayAdvert();

        EventAspect.beginSession(this);
        EventAspect.startPage(this, this.getClass().getName());
    }

    private void initView() {

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.appbox_name);
        mToolbar.setNavigationOnClickListener(mNavigationOnClickListener);
        mNeedBackBtn = getIntent().getBooleanExtra(PARAM_SHOW_BACK_BUTTON, false);
        updateBackView(mNeedBackBtn);
        mAdvertView = (AdvertView) findViewById(R.id.appbox_advert_view);

        // Requests the display name with funType 1, so the advert view gets its URL parameters.
        getDisplayName();

        mTipView = (TextView) findViewById(R.id.app_search_tip_view);
        mFlLoading = findViewById(R.id.flLoading);

        mLvApps = (RecyclerView) findViewById(R.id.app_list);

        mAppsAdapter = new AppListAdapter(this, this);
        // Four columns. The search list gets an identical manager here but receives its adapter
        // only once a search has results.
        GridLayoutManager gridManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mLvApps.setLayoutManager(gridManager);
        mLvApps.setAdapter(mAppsAdapter);

        mSearchLayout = findViewById(R.id.appbox_search_layout);
        mSearchText = (EditText) findViewById(R.id.appbox_search_edit);
        mBtSearch = (Button) findViewById(R.id.appbox_search_btn);
        mBtSearch.setOnClickListener(this);

        mLvAppSearch = (RecyclerView) findViewById(R.id.app_search_list);
        GridLayoutManager searchGridManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mLvAppSearch.setLayoutManager(searchGridManager);

        mNoDataLayout = (LinearLayout) findViewById(R.id.layout_app_no_data);
        mTvToAddApp = ((TextView) findViewById(R.id.app_add_app));
        mIvNoResult = (ImageView) findViewById(R.id.app_noresule_img);

        // The bar is shown only when configured, and onLoadAppListFinish hides it again when there
        // is no data.
        if (AppboxComponent.isShowSearchBar()) {
            mSearchLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setRbacPost() {
        if (AppboxComponent.isShowSearchBar()) {
            getRbacAuthritys();
        }
    }

    // 通过 RbacAspect 执行权限更新切面
    @RbacUpdate(componentIds = "com.nd.social.appbox")
    private void getRbacAuthritys() {
        // Packs the activity and the join point, in that order; GetRbacAuthritysClosure reads them
        // back by index, and the closure is handed to updateRbac. Any throwable from the aspect is
        // rethrown unchanged through sneakyThrow.
        try {
            JoinPoint point = Factory.makeJP(getRbacAuthritysStaticPart, this, this);
            RbacAspect aspect = RbacAspect.aspectOf();
            Object[] os = {this, point};
            aspect.updateRbac(new GetRbacAuthritysClosure(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw AppboxActivity.<RuntimeException>sneakyThrow(throwable);
        }
    }

    private void updateBackView(boolean needBackBtn) {
        if (needBackBtn) {
            //返回按钮
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    /**
     * onDestroy undoes both registrations with the same key and the same receiver object, so the
     * two methods must stay in step.
     */
    private void initEvent() {
        SocialLoginListenerUtils.getInstance().register("appbox_login_listener", this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_ACTION_UPDATE_DATA);
        LocalBroadcastManager.getInstance(this).registerReceiver(mUpdateDataReceiver, filter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the only id that onMenuItemClick and updateRefreshMenu recognise.
        MenuItem menuItem = menu.add(0, 1, 100, R.string.appbox_menu_refresh);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        setMenuIconFromSkin(menuItem, R.drawable.general_top_icon_refresh);
        mToolbar.setOnMenuItemClickListener(this);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        boolean result = true;
        // isInit is false here. A tap while offline therefore only shows the network toast and
        // loads nothing.
        switch (menuItem.getItemId()) {
            case 1:
                EventAspect.statisticsEvent(this, "social_appbox_force_refresh", null);
                //强制刷新
                requestAppData(false, true);
                break;
            default:
                result = false;
        }
        return result;
    }

    private void initData() {
        // Configuration is initialised before the first load, which is allowed to run even without
        // a network.
        AppboxConfig.initConfig(getApplicationContext());

        requestAppData(true, false);
    }

    /**
     * Worked cases. A first load while offline (isInit true) shows the toast and still proceeds. A
     * menu refresh while offline (isInit false) shows the toast and returns with the state still
     * NORMAL. Any call during a running load shows the refreshing toast and returns.
     */
    private void requestAppData(boolean isInit, boolean isForce) {
        synchronized (this) {
            if (mRefreshState != RefreshState.NORMAL) {
                AppUtil.showToast(this, R.string.appbox_refreshing_text);
                return;
            }
            //初始化时无网络也需执行
            if (!Tools.isNetworkAvailable(this)) {
                AppUtil.showToast(this, R.string.appbox_network_error_to_set_network);
                if (!isInit) {
                    return;
                }
            }

            // Set inside the lock so that a concurrent call sees the load as already taken.
            // Everything after this runs outside the lock.
            mRefreshState = RefreshState.LOADING_CACHE;
        }

        //rabc更新拦截
        setRbacPost();

        // The tip layout must be hidden here because the list callbacks ignore results while it is
        // visible. Without this, a refresh after an empty or error tip would never show the new
        // data.
        mNoDataLayout.setVisibility(View.GONE);
        mFlLoading.setVisibility(View.VISIBLE);
        // The refresh item stays hidden until onLoadAppListFinish shows it again.
        updateRefreshMenu(false);
        mController.getAppList(isForce, getIntent().getStringExtra(PARAM_APPLIST_CODE), getIntent().getStringExtra(PARAM_BIZ_CONTEXT_ID));
        mAdvertView.refreshAsync("APPLIST", "applist");
        // funType 0 stores the result in mCurUserInfo, which is later used when an item is
        // launched.
        mPresenter.getDisplayNameAsync(UserAdapterHelper.getCurrentUserUid(), 0);

    }

    /**
     * findItem returns null before onCreateOptionsMenu has run, and in that case the menu update
     * is skipped.
     */
    private void updateRefreshMenu(boolean needShowRefreshMenu) {
        mNeedShowRefreshMenu = needShowRefreshMenu;
        MenuItem menuItem = mToolbar.getMenu().findItem(1);
        if (null != menuItem) {
            menuItem.setVisible(mNeedShowRefreshMenu);
        }
    }


    /**
     * app may be null here; its name is only recorded for statistics when it is not.
     */
    @Override
    public void onItemClick(AppCategoryItem app) {
        // The display name attached as the ext object is built from mCurUserInfo, which stays null
        // until the funType 0 callback arrives.
        if (null != app) {
            app.setExtObj(AppUtil.getDisplayName(mCurUserInfo, UserAdapterHelper.getCurrentUserUid()));
        }
        Map<String, String> mapExt = new ArrayMap<String, String>(1);
        // The value is null when the screen was opened without a bizContextId extra.
        mapExt.put(PARAM_BIZ_CONTEXT_ID, getIntent().getStringExtra(PARAM_BIZ_CONTEXT_ID));
        AppLaunchAgency.launchApp(this, app, mapExt);
        Map<String, String> params = new ConcurrentHashMap<>();
        if (null != app) {
            params.put("app_name", app.getName());
        }
        // Clicks in search mode log one extra event before the general launch event.
        if (mInSearchMode) {
            EventAspect.statisticsEvent(this, "application_app001001001001001", params);
        }
        EventAspect.statisticsEvent(this, "social_appbox_goto_application", params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appbox_search_btn:
                starSearch();
                break;
        }
    }

    // 通过 RbacAspect 做权限校验，校验通过后执行 starSearchBody
    @RbacCheck(componentId = "com.nd.social.appbox", code = "com.nd.social.applist.search_bar")
    private void starSearch() {
        // Packs the same two values as getRbacAuthritys. checkRbac receives a StarSearchClosure
        // whose run calls starSearchBody with them.
        try {
            JoinPoint point = Factory.makeJP(starSearchStaticPart, this, this);
            RbacAspect aspect = RbacAspect.aspectOf();
            Object[] os = {this, point};
            aspect.checkRbac(new StarSearchClosure(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw AppboxActivity.<RuntimeException>sneakyThrow(throwable);
        }
    }

    /**
     * The search uses the trimmed text, while the statistics record the raw text. For example, "
     * mail " searches for "mail" but is logged with its spaces.
     */
    static final void starSearchBody(AppboxActivity activity, JoinPoint joinPoint) {
        activity.requestAppSearch(activity.mSearchText.getText().toString().trim());
        Map<String, String> paramMap = new ConcurrentHashMap<String, String>();
        paramMap.put("searchText", activity.mSearchText.getText().toString());
        EventAspect.statisticsEvent(activity, "social_appbox_search", paramMap);
    }

    /**
     * Blank input only shows a toast and leaves the mode unchanged. Otherwise the search runs
     * synchronously over mApps through AppUtil.searchFromLocal. The loading view shown first is
     * hidden again in both branches, by showTipView or directly.
     */
    private void requestAppSearch(String sKeyword) {
        if (TextUtils.isEmpty(sKeyword)) {
            AppUtil.showToast(this, R.string.appbox_search_keyword_empty);
        } else {
            mInSearchMode = true;
            updateRefreshMenu(false);
            mLvApps.setVisibility(View.GONE);
            // Forces the back arrow on so the user can leave search mode even when the intent hid
            // it.
            updateBackView(true);
            mFlLoading.setVisibility(View.VISIBLE);
            List<AppCategory> searchResult = AppUtil.searchFromLocal(mApps, sKeyword);
            if (searchResult.isEmpty()) {
                // Example: the keyword mail becomes the argument ' "mail" '. begin and end land on
                // its two quotes, and end + 1 is passed because setSpan's end is exclusive. So the
                // 1.5x size covers both quotes and the word.
                String wholeStr = String.format(getString(R.string.appbox_search_noresult_tip1), " \"" + sKeyword + "\" ");
                SpannableString tip = new SpannableString(wholeStr);
                int begin = wholeStr.indexOf("\"");
                int end = wholeStr.lastIndexOf("\"");
                if (begin != -1 && end != -1) {
                    tip.setSpan(new RelativeSizeSpan(1.5f), begin, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                showTipView(tip, R.drawable.general_not_icon_seach, getString(R.string.appbox_search_noresult_tip2));
            } else {
                mFlLoading.setVisibility(View.GONE);
                mNoDataLayout.setVisibility(View.GONE);
                mLvAppSearch.setVisibility(View.VISIBLE);
                if (null == mAppSearchAdapter) {
                    mAppSearchAdapter = new AppListAdapter(this, this);
                    mLvAppSearch.setAdapter(mAppSearchAdapter);
                }
                mAppSearchAdapter.setDates(searchResult, true);
                mAppSearchAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Hides both grids and the loading view so the tip is the only content shown. Its visibility
     * is what later makes the list callbacks discard results.
     */
    private void showTipView(CharSequence tip, int imgRes, String tip2) {
        mNoDataLayout.setVisibility(View.VISIBLE);
        mTipView.setText(tip);
        mIvNoResult.setImageResource(imgRes);
        mTvToAddApp.setText(tip2);
        mLvAppSearch.setVisibility(View.GONE);
        mLvApps.setVisibility(View.GONE);
        mFlLoading.setVisibility(View.GONE);
    }


    /**
     * The toolbar arrow and the hardware back key both go through performBackPressed.
     */
    private final View.OnClickListener mNavigationOnClickListener = new View.OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View navigationView) {
            performBackPressed();
        }
    };

    /**
     * The event is logged on every press. In search mode back only restores the main grid and the
     * refresh item, and hides the arrow again if the intent did not ask for it. Otherwise the
     * activity's normal back handling runs.
     */
    private void performBackPressed() {
        EventAspect.statisticsEvent(AppboxActivity.this, "application_app001001001001002", null);
        if (mInSearchMode) {
            mInSearchMode = false;
            mLvAppSearch.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.GONE);
            mLvApps.setVisibility(View.VISIBLE);
            updateRefreshMenu(true);
            if (!mNeedBackBtn) {
                updateBackView(false);
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Unlike the cache callback, this neither hides the loading view nor changes mRefreshState;
     * onLoadAppListFinish does both.
     */
    @Override
    public void onGetServerAppListFinish(AppList result) {
        if (null == result || mNoDataLayout.getVisibility() != View.GONE ||
                mLvAppSearch.getVisibility() != View.GONE) {
            //缓存列表显示后用户可能已进行搜索等操作，此时不再刷新列表
            return;
        }

        mLvApps.setVisibility(View.VISIBLE);

        mApps = result.getCategoryList();
        mAppsAdapter.setDates(mApps, false);
        mAppsAdapter.notifyDataSetChanged();
        badgeDoWidth();
    }

    /**
     * The state advances to LOADING_NET even when the cached result is null or ignored.
     * requestAppData therefore keeps refusing new loads until onLoadAppListFinish.
     */
    @Override
    public void onGetCacheAppListFinish(AppList result) {
        if (null != result && mNoDataLayout.getVisibility() == View.GONE && mLvAppSearch.getVisibility() == View.GONE) {
            mLvApps.setVisibility(View.VISIBLE);

            mApps = result.getCategoryList();
            mAppsAdapter.setDates(mApps, false);
            mAppsAdapter.notifyDataSetChanged();
            badgeDoWidth();
            mFlLoading.setVisibility(View.GONE);
        }

        synchronized (this) {
            mRefreshState = RefreshState.LOADING_NET;
        }
    }

    /**
     * Collects badge ids for every item in the current mApps and starts the presenter's badge
     * lookup. It is skipped when there is no presenter.
     */
    private void badgeDoWidth() {
        if (null != mPresenter) {
            List<BadgeIdsValues> badgeIds = mPresenter.getBadgeIds(mApps);
            mPresenter.getBadeValueObervable(badgeIds);
        }

    }

    /**
     * Only shows a toast; it changes neither the views nor mRefreshState.
     */
    @Override
    public void onGetAppListFail(Throwable e) {
        AppUtil.showToast(this, AppUtil.getErrorMsg(this, e));
    }

    /**
     * Example: a result with no categories leaves mApps empty, so the search bar is hidden and the
     * tip offers the add-app text. A null mApps shows the retry message with an empty second line
     * instead. Returning to NORMAL last is what lets the next requestAppData proceed.
     */
    @Override
    public void onLoadAppListFinish() {
        mFlLoading.setVisibility(View.GONE);
        updateRefreshMenu(true);
        if (mApps == null) {
            mSearchLayout.setVisibility(View.GONE);
            showTipView(getString(R.string.appbox_get_err_retry), R.drawable.general_not_icon_social, "");
        } else if (mApps.isEmpty()) {
            mSearchLayout.setVisibility(View.GONE);
            showTipView(getString(R.string.appbox_get_no_result), R.drawable.general_not_icon_social, getString(R.string.appbox_add_app));
        } else if (AppboxComponent.isShowSearchBar()) {
            mSearchLayout.setVisibility(View.VISIBLE);
        }

        synchronized (this) {
            mRefreshState = RefreshState.NORMAL;
        }
    }

    /**
     * Clears the stored dialog only when the dismissed dialog has the same tag. Closing an older
     * dialog therefore does not drop the reference to a newer one.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dialog instanceof UpgradeDialog) {
            UpgradeDialog temp = (UpgradeDialog) dialog;
            if (mUpgradeDialog != null && temp.getTag().equals(mUpgradeDialog.getTag())) {
                mUpgradeDialog = null;
            }
        }
    }

    /**
     * The dialog is stored first so that onLoadVersionNoteFinish can find it when the controller
     * returns the note.
     */
    @Override
    public void onAsyncLoadVersionNote(AppCategoryItem app, UpgradeDialog upgradeDialog) {
        mUpgradeDialog = upgradeDialog;
        mController.getAppVersionNote(app);
    }

    @Override
    public void onLoadVersionNoteFinish(AppCategoryItem app, String note) {
        // A note is dropped when the dialog is gone or its tag is another app's id. A null note is
        // shown as empty text.
        if (mUpgradeDialog == null || !mUpgradeDialog.getTag().equals(app.getId())) {
            return;
        }

        String nodeTemp = note;
        if (nodeTemp == null) {
            nodeTemp = "";
        }

        mUpgradeDialog.updateVersionHistory(nodeTemp);
    }

    @Override
    public Handler getUiHandler() {
        return mInternalHandler;
    }

    /**
     * The app argument is ignored. The whole main grid is rebound, and the search grid is not.
     */
    @Override
    public void notifyDataChanged(AppCategoryItem app) {
        mAppsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        performBackPressed();
    }

    /**
     * On ACTION_DOWN the keyboard is hidden if AppUtil.isShouldHideInput approves the focused
     * view, and then normal dispatch runs. Other actions go to the window first and then to
     * onTouchEvent, the same route Activity.dispatchTouchEvent takes except for its
     * ACTION_DOWN-only onUserInteraction call.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (AppUtil.isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * isInit true lets this reload proceed without a network. It is still refused while a load is
     * running.
     */
    @Override
    public void onLogin() {
        requestAppData(true, false);
        getDisplayName();
    }

    /**
     * Guest mode skips the request, so the advert view then gets no URL parameters.
     */
    private void getDisplayName() {
        if (!UserAdapterHelper.isGuestMode()) {
            mPresenter.getDisplayNameAsync(UserAdapterHelper.getCurrentUserUid(), 1);
        }
    }

    @Override
    public void onGetDisplayName(UserInfo userInfo, int funType) {
        dealWithGetDislpayNameCallback(userInfo, funType);
    }

    /**
     * funType tells the two requests apart. 0 comes from requestAppData and stores the user. 1
     * comes from getDisplayName and fills the advert URL values with the current uid and display
     * name.
     */
    private void dealWithGetDislpayNameCallback(UserInfo userInfo, int funType) {
        switch (funType) {
            case 0://客户端拿到名字赋值
                mCurUserInfo = userInfo;
                break;
            case 1://客户端传给广告服务
                UrlMacroparameterUtils.UrlParamValue urlParamValue = new UrlMacroparameterUtils.UrlParamValue();
                urlParamValue.toUid = UserAdapterHelper.getCurrentUserUid();
                urlParamValue.displayName = AppUtil.getDisplayName(userInfo, UserAdapterHelper.getCurrentUserUid());
                mAdvertView.setUrlParamValue(urlParamValue);
                break;
            default:
                break;
        }

    }


    @Override
    public void onLoginCancel() {
    }

    /**
     * Mirrors onResume: the analytics session and page end before the advert stops.
     */
    @Override
    protected void onPause() {
        EventAspect.endSession(this);
        EventAspect.endPage(this, this.getClass().getName());
        mAdvertView.stopPlayAdvert();
        super.onPause();
    }

    /**
     * Undoes initEvent's registrations, releases the controller's listener and detaches the
     * presenter.
     */
    @Override
    protected void onDestroy() {
        SocialLoginListenerUtils.getInstance().unregister("appbox_login_listener", this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mUpdateDataReceiver);
        mController.recycleGetAppsListener();
        mPresenter.detach();
        if (null != mPresenter) {
            mPresenter.onDestry();
        }
        super.onDestroy();
    }

    /**
     * Live badge changes and one-off badge lookups share this single path into the adapters.
     */
    @Override
    public void onChange(List<BadgeValue> values) {
        setBageDataToAdapterData(values);
    }

    @Override
    public void onGetBadgeValues(List<BadgeValue> values) {
        setBageDataToAdapterData(values);
    }

    @Override
    public void onError(Throwable e) {
        Logger.e(TAG, e.getMessage());
    }

    /**
     * Null or empty lists are ignored. The target adapter follows the current mode, so badges that
     * arrive during a search update the search grid.
     */
    public void setBageDataToAdapterData(List<BadgeValue> badgeValues) {
        if (null == badgeValues || badgeValues.isEmpty() || mPresenter == null) {
            return;
        }
        if (mInSearchMode) {
            mPresenter.setBadgeDataToAdapterData(mAppSearchAdapter, badgeValues);
        } else {
            mPresenter.setBadgeDataToAdapterData(mAppsAdapter, badgeValues);
        }

    }

    private static final JoinPoint.StaticPart getRbacAuthritysStaticPart;
    private static final JoinPoint.StaticPart starSearchStaticPart;

    static {
        // Builds the static join-point descriptors once, when the class loads. getRbacAuthritys
        // and starSearch pass them to Factory.makeJP on every call.
        Factory factory = new Factory("AppboxActivity.java", AppboxActivity.class);
        getRbacAuthritysStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "getRbacAuthritys",
                "com.nd.android.sdp.extend.appbox_ui.activity.AppboxActivity", "", "", "", "void"), 209);
        starSearchStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "starSearch", "com.nd.android.sdp.extend.appbox_ui.activity.AppboxActivity",
                "", "", "", "void"), 369);
    }

    /**
     * Has an empty body; the whole effect of getRbacAuthritys lies in the updateRbac call that
     * wraps this method.
     */
    static final void getRbacAuthritysBody(AppboxActivity activity, JoinPoint joinPoint) {
        return;
    }

    // 不经检查地重新抛出切面中的任意异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is not checked at runtime, so the original throwable leaves
        // unchanged, checked or not. Callers write throw before the call so that Java's flow rules
        // see the path end.
        throw (T) thrown;
    }

}
