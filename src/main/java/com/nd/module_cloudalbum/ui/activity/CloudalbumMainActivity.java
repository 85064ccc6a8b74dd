/*
 * Hosts the cloud album's main screen, where two tabs switch between an album fragment and a
 * timeline fragment in one container, under a toolbar whose title, Select and Cancel controls
 * depend on the owner type and permission codes. onCreate reads the intent extras, then sets up
 * the toolbar, registers bus events, wires the views and tabs, and finally restores or creates the
 * fragments and presenters; later steps use views found by earlier ones. Picked photos come back
 * through onActivityResult: one photo goes to an upload activity, and several go to the
 * multi-upload presenter, whose progress shows in a dialog updated by bus events. Refresh requests
 * from activity results, bus events and finished uploads are passed on to the fragments.
 * mCurrentPos is saved across recreation and ties together the selected tab, the visible fragment
 * and what the back button does.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.realm.PhotoTask;
import com.nd.module_cloudalbum.sdk.domain.analyze.CloudalbumEventTracker;
import com.nd.module_cloudalbum.sdk.domain.analyze.CloudalbumSdkInitializer;
import com.nd.module_cloudalbum.sdk.domain.rbac.RBACHelper;
import com.nd.module_cloudalbum.sdk.http.cache.CacheConfig;
import com.nd.module_cloudalbum.sdk.model.result.ResultGetTaskStatus;
import com.nd.module_cloudalbum.sdk.util.CloudalbumAppUtil;
import com.nd.module_cloudalbum.ui.activity.abs.CloudalbumAnalyzeActivity;
import com.nd.module_cloudalbum.ui.fragments.CloudalbumMainFragment;
import com.nd.module_cloudalbum.ui.fragments.CloudalbumTimeLineFragment;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumMainPresenter;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumMultiUploadPresenter;
import com.nd.module_cloudalbum.ui.presenter.basic.BaseAction;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumMainPresenterImpl;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumMultiUploadPresenterImpl;
import com.nd.module_cloudalbum.ui.util.DialogFactory;
import com.nd.module_cloudalbum.ui.util.PermissionUtil;
import com.nd.module_cloudalbum.ui.util.PhotoPickerHelper;
import com.nd.module_cloudalbum.ui.util.ReflUtils;
import com.nd.module_cloudalbum.ui.util.SharedPreferenceUtil;
import com.nd.module_cloudalbum.ui.util.ToastUtils;
import com.nd.module_cloudalbum.ui.util.im.ImUtil;
import com.nd.module_cloudalbum.ui.widget.DialogGotoErpClaimPoints;
import com.nd.module_cloudalbum.ui.widget.tab.TabData;
import com.nd.sdp.android.support.TabLayoutCompat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * Serves as the view for both presenters and as a BaseAction, so presenters can reach a Context
 * and start activities for results through it. Fields such as mOwnerType, mOwnerUri, mBizContextId
 * and mPhotoTaskId are not declared here and come from the superclass.
 */
public class CloudalbumMainActivity extends CloudalbumAnalyzeActivity implements View.OnClickListener,
		CloudalbumMainPresenter.View, CloudalbumMultiUploadPresenter.View, BaseAction {
	/**
	 * Request code for the photo picker, matched in onActivityResult alongside 1001 for the upload
	 * screen and 1111.
	 */
	private final int REQUEST_CODE_CHOOSE_PICTURE = 19;
	/**
	 * Positions serve as keys of mFragmentMap, indices into FRAGMENT_TAG and tab indices, so all
	 * three must keep the same order.
	 */
	private final int POS_ALBUM = 0;
	private final int POS_TIME_LINE = 1;
	/**
	 * Used as fragment manager tags, so fragments can be found again after recreation, and as the
	 * TabData ids that the tab listener matches on.
	 */
	private static final String[] FRAGMENT_TAG = new String[] { "albumFrag", "timeLineFrag" };
	/**
	 * Boolean extra in the upload screen's result; true refreshes both fragments.
	 */
	public static final String EXT_REFRESH_ALBUM_LIST = "refreshAlbumList";
	/**
	 * Key under which mCurrentPos is saved and later restored in initData.
	 */
	private static final String BUNDLEKEY_POSITION = "bundlekey_position";
	/**
	 * Extra that only launchClassmate sets.
	 */
	private static final String KEY_LAUNCH_MODE = "key_launch_mode";
	private static final String LAUNCH_MODE_CLASSMATE = "launch_mode_classmate";

	// 当前显示的fragment位置
	private int mCurrentPos = POS_ALBUM;
	/**
	 * Shown only on the timeline tab, and hidden there as well for community owners who lack the
	 * delete and download codes.
	 */
	public TextView mTvSelection;
	/**
	 * Visible only while the timeline adapter is selecting; the toolbar's navigation button is
	 * made invisible while it shows.
	 */
	public TextView mTvCancelSelect;
	/**
	 * Upload button; it is visible for community owners with the add permission code, or when the
	 * owner is the current user.
	 */
	public ImageView mFabSelectPhoto;

	/**
	 * Kept between results, so a new batch does not stack a second reminder dialog while one is
	 * still showing.
	 */
	private Dialog mUploadRemindDialog;
	private CloudalbumMainPresenter mMainPresenter;
	private CloudalbumMultiUploadPresenter mMultiUploadPresenter;
	/**
	 * Created by the first startMultiUploading and reused for later batches; bus events update its
	 * text and cleanMultiUploading dismisses it.
	 */
	private MaterialDialog mProgressDlg;
	private Toolbar mToolbar;

	/**
	 * Bus action that refreshes only the album fragment, unlike action_refresh_main, which
	 * refreshes both.
	 */
	public static final String EVENT_MAIN_FRAGMENT_REFRESH = "event_main_fragment_refresh";

	public CloudalbumMainActivity() {
	}

	// 显示的fragment集合
	private final Map<Integer, Fragment> mFragmentMap = new HashMap<>();

	/**
	 * Sets the visibility of the toolbar's navigation button by reading the Toolbar's private
	 * mNavButtonView field through ReflUtils. Nothing happens without a toolbar or when the field
	 * holds no View, and an IllegalAccessException is only logged.
	 */
	private void hackTopBarNavBtn(int visibility) {
		if (mToolbar != null) {
			Field field;
			try {
				field = ReflUtils.getDeclaredField(mToolbar, "mNavButtonView");
				field.setAccessible(true);
				Object obj = field.get(mToolbar);
				if (obj != null && obj instanceof View) {
					((View) obj).setVisibility(visibility);
				}
			} catch (IllegalAccessException e) {
				Log.e("CloudalbumMainActivity", "Exception: ", e);
			}
		}
	}

	// 点击tab"相册"时跳转的方法
	private void switchTabAlbuum() {
		// After the switch, Select and Cancel are hidden and the timeline's operation bar is
		// closed, so no selection UI from the timeline tab remains visible over the album.
		replaceFragment(0);
		mTvSelection.setVisibility(View.GONE);
		showOrHideCancel(false);
		if (mCloudalbumTimeLineFragment != null) {
			mCloudalbumTimeLineFragment.dismissOperation();
		}
	}

	// 点击tab"时间轴"时跳转的方法
	private void switchTabTimeLine() {
		replaceFragment(1);
		// 将mCloudalbumMainFragment中获取到的AlbumList传递给TimeLine
		if (mCloudalbumTimeLineFragment != null && mCloudalbumTimeLineFragment.mAlbumList == null
				&& mCloudalbumMainFragment != null) {
			// The list is handed over only while the timeline has none yet; later album reloads do
			// not reach the timeline through this path.
			mCloudalbumTimeLineFragment.setAlbumList(mCloudalbumMainFragment.getAlbumList());
		}
		mTvSelection.setVisibility(View.VISIBLE);
		// 社区检查下权限
		if ("OWNER_TYPE_COMMUNITY".equalsIgnoreCase(mOwnerType)) {
			List<String> codes = new ArrayList<>();
			codes.add("com.nd.social.cloudalbum.community_photo_delete");
			codes.add("com.nd.social.cloudalbum.community_photo_download");
			// 不具备上述权限时隐藏"选择"
			if (!RBACHelper.contains(mBizContextId, codes)) {
				mTvSelection.setVisibility(View.GONE);
			}
		}
		// 根据当前选中的状态显示"取消选择"
		if (mCloudalbumTimeLineFragment != null && mCloudalbumTimeLineFragment.mAdapter != null) {
			// Rebuilds the selection UI from the adapter's current state: if it is still selecting
			// from an earlier visit, the operation bar and Cancel reappear.
			if (mCloudalbumTimeLineFragment.mAdapter.isSelecting()) {
				mCloudalbumTimeLineFragment.showOperation();
				showOrHideCancel(true);
			} else {
				mCloudalbumTimeLineFragment.dismissOperation();
				showOrHideCancel(false);
			}
		}
	}

	// 当前取消按钮显示或隐藏
	public void showOrHideCancel(boolean isShowing) {
		// Without a toolbar nothing changes, not even mTvCancelSelect. INVISIBLE, rather than
		// GONE, keeps the navigation button's space in the toolbar layout while Cancel is shown.
		if (mToolbar != null) {
			if (isShowing) {
				if (getSupportActionBar() != null) {
					hackTopBarNavBtn(View.INVISIBLE);
				}
				mTvCancelSelect.setVisibility(View.VISIBLE);
			} else {
				if (getSupportActionBar() != null) {
					hackTopBarNavBtn(View.VISIBLE);
				}
				mTvCancelSelect.setVisibility(View.GONE);
			}
		}
	}

	// 恢复或创建两个fragment, 并显示当前位置的fragment
	private void initData(Bundle savedInstanceState) {
		FragmentManager fm = getSupportFragmentManager();
		// After recreation the fragment manager has already restored the fragments under their
		// tags, so they are looked up rather than created again, which avoids duplicates in the
		// container.
		if (savedInstanceState != null) {
			mCloudalbumMainFragment = (CloudalbumMainFragment) fm.findFragmentByTag(FRAGMENT_TAG[0]);
			mCloudalbumTimeLineFragment = (CloudalbumTimeLineFragment) fm.findFragmentByTag(FRAGMENT_TAG[1]);
			if (savedInstanceState.containsKey(BUNDLEKEY_POSITION)) {
				mCurrentPos = savedInstanceState.getInt(BUNDLEKEY_POSITION);
			}
		}

		// Only freshly created fragments get owner, task and force-request settings; restored ones
		// are used as they are found. The timeline fragment never receives the force-request flag.
		if (mCloudalbumMainFragment == null) {
			mCloudalbumMainFragment = CloudalbumMainFragment.newInstance(mBizContextId);
			mCloudalbumMainFragment.setOwnerUri(mOwnerUri);
			mCloudalbumMainFragment.setOwnerType(mOwnerType);
			mCloudalbumMainFragment.setPhotoTaskId(mPhotoTaskId);
			mCloudalbumMainFragment.setPhotoTaskName(mPhotoTaskName);
			mCloudalbumMainFragment.setPhotoTaskNameMulti(mPhotoTaskNameMulti);
			mCloudalbumMainFragment.setForceRequestWhenInit(mForceRequestWhenInit);
		}
		mFragmentMap.put(POS_ALBUM, mCloudalbumMainFragment);

		if (mCloudalbumTimeLineFragment == null) {
			mCloudalbumTimeLineFragment = CloudalbumTimeLineFragment.newInstance(mBizContextId);
			mCloudalbumTimeLineFragment.setOwnerUri(mOwnerUri);
			mCloudalbumTimeLineFragment.setOwnerType(mOwnerType);
			mCloudalbumTimeLineFragment.setPhotoTaskId(mPhotoTaskId);
			mCloudalbumTimeLineFragment.setPhotoTaskName(mPhotoTaskName);
			mCloudalbumTimeLineFragment.setPhotoTaskNameMulti(mPhotoTaskNameMulti);
		}
		mFragmentMap.put(POS_TIME_LINE, mCloudalbumTimeLineFragment);

		// Only the current fragment goes into the container here; replaceFragment adds the other
		// on the first switch. An already added fragment gets no transaction.
		Fragment selectedFragment = mFragmentMap.get(mCurrentPos);
		if (!selectedFragment.isAdded()) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, selectedFragment, FRAGMENT_TAG[mCurrentPos]).commit();
		}
		// With a restored position of 1 the timeline tab is selected. The listener from initView
		// may fire, but replaceFragment then does nothing because mCurrentPos already equals 1.
		// The selection UI is reset to idle afterwards.
		if (POS_TIME_LINE == mCurrentPos) {
			((TabLayout) findViewById(R.id.tabs)).getTabAt(POS_TIME_LINE).select();
			mTvSelection.setVisibility(View.VISIBLE);
			mCloudalbumTimeLineFragment.dismissOperation();
			showOrHideCancel(false);
		}

		// The presenters are created last, once the views exist, and both take this activity as
		// their view.
		mMainPresenter = new CloudalbumMainPresenterImpl(this, mBizContextId);
		mMultiUploadPresenter = new CloudalbumMultiUploadPresenterImpl(this, mBizContextId);
	}

	/**
	 * Must run before initView, which sets the community title on mToolbar without a null check.
	 */
	private void initToolBar() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
		(getSupportActionBar()).setDisplayShowTitleEnabled(false);
	}

	/**
	 * Passes the owner, the force-refresh flag and bizContextId as extras; a null photoTask leaves
	 * the three task extras out.
	 */
	public static void launch(Context context, boolean forceRequestWhenInit, String ownerUri, String ownerType,
			PhotoTask photoTask, String bizContextId) {
		Intent intent = new Intent(context, CloudalbumMainActivity.class);
		intent.putExtra("cloudalbum_key_force_request_when_init", forceRequestWhenInit);
		intent.putExtra("cloudalbum_key_owner_uri", ownerUri);
		intent.putExtra("cloudalbum_key_owner_type", ownerType);
		if (photoTask != null) {
			intent.putExtra("cloudalbum_key_photo_task_id", photoTask.getTaskId());
			intent.putExtra("cloudalbum_key_photo_task_name", photoTask.getTaskName());
			intent.putExtra("cloudalbum_key_photo_task_name_multi", photoTask.getTaskNameMulti());
		}
		intent.putExtra("bizContextId", bizContextId);
		context.startActivity(intent);
	}

	/**
	 * Like launch, but it adds the classmate launch-mode extra and omits the force-refresh flag,
	 * which onCreate then reads as false.
	 */
	public static void launchClassmate(Context context, String ownerUri, String ownerType,
			PhotoTask photoTask, String bizContextId) {
		Intent intent = new Intent(context, CloudalbumMainActivity.class);
		intent.putExtra(KEY_LAUNCH_MODE, LAUNCH_MODE_CLASSMATE);
		intent.putExtra("cloudalbum_key_owner_uri", ownerUri);
		intent.putExtra("cloudalbum_key_owner_type", ownerType);
		if (photoTask != null) {
			intent.putExtra("cloudalbum_key_photo_task_id", photoTask.getTaskId());
			intent.putExtra("cloudalbum_key_photo_task_name", photoTask.getTaskName());
			intent.putExtra("cloudalbum_key_photo_task_name_multi", photoTask.getTaskNameMulti());
		}
		intent.putExtra("bizContextId", bizContextId);
		context.startActivity(intent);
	}

	@Override
	public void onPostCreate(@Nullable Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after onCreate and any state restore have completed.
		CloudalbumSdkInitializer.init(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudalbum_activity_main);

		// The force flag starts from the intent extra and may be raised by the stored marker
		// below.
		if (getIntent() != null) {
			mForceRequestWhenInit = getIntent().getBooleanExtra("cloudalbum_key_force_request_when_init", false);
			Context context = getApplicationContext();
			try {
				// 开启强制刷新且标记存在时, 本次进入强制请求, 并清除标记
				if (CacheConfig.getInstance().isForceRefresh() && SharedPreferenceUtil.getBooleanPreference(context, "cachedao_force_refresh_when_enter", "force_refresh_main", false)) {
					mForceRequestWhenInit = true;
					SharedPreferenceUtil.saveBooleanPreference(context, "cachedao_force_refresh_when_enter", "force_refresh_main", false);
				}
			} catch (Exception se) {
				// Any failure reading or writing the preference is logged and ignored, and the
				// intent's value stays in force.
				Log.i("云相册", "getBooleanPreference CACHEDAO_FORCE_REFRESH_WHEN_ENTER FORCE_REFRESH_MAIN", se);
			}
		}
		// The order matters: initView needs mToolbar, and initData needs mTvSelection,
		// mTvCancelSelect and the tab layout that initView prepares.
		initToolBar();
		registerEvents();
		initView();
		initData(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops the bus from delivering to a receiver that refers to this activity's
		// fragments and dialog.
		super.onDestroy();
		if (mMainPresenter != null) {
			mMainPresenter.onDestroy();
		}
		if (mMultiUploadPresenter != null) {
			mMultiUploadPresenter.onDestroy();
		}
		unregisterEvents();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The toolbar's up button goes through onBackPressed, so it also clears selections
			// before the screen closes.
			case android.R.id.home:
				onBackPressed();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	// 任务状态为1时弹出ERP积分领取对话框
	@Override
	public void getErpSelfiesSuccess(ResultGetTaskStatus result) {
		// Nothing is shown when the ERP claim feature is off, the result is null, or the status is
		// anything other than 1.
		if (CloudalbumAppUtil.isErpClaimEnabled() && result != null) {
			if (result.getStatus() == 1) {
				new DialogGotoErpClaimPoints(mBizContextId).show(getSupportFragmentManager(), "DialogGotoErpClaimPoints");
			}
		}
	}

	@Override
	public void startMultiUploading(int total) {
		// For a total of 5 the placeholder becomes "（0/5）" and is formatted into the uploading
		// string; bus events later replace it as uploads progress.
		String uploadNum = "（0/" + total + "）";
		String message = String.format(getResources().getString(R.string.cloudalbum_multi_photos_uploading), uploadNum);
		// Built once, as a non-cancelable dialog with indeterminate progress, and reused with new
		// text for later batches.
		if (mProgressDlg == null) {
			mProgressDlg = new MaterialDialog.Builder(this)
					.progress(true, 0)
					.cancelable(false)
					.content(message)
					.build();
		} else {
			mProgressDlg.setContent(message);
		}
		mProgressDlg.show();
	}

	@Override
	public void addAlbumForPilot(Album album, ArrayList<String> picPaths, boolean needFile) {
	}

	@Override
	public void multiUploadDone(int totalNum, ArrayList<String> remainFilePaths) {
		// The success count is the total minus the remaining paths: a total of 5 with 2 remaining
		// formats the toast with 3 and 2.
		int successNum = totalNum - remainFilePaths.size();
		ToastUtils.display(this, String.format(getString(R.string.cloudalbum_multi_photos_upload_done),
				successNum, remainFilePaths.size()));

		// The ERP status check and refreshes run only when at least one photo went up; with 5 of 5
		// remaining nothing reloads.
		if (remainFilePaths.size() < totalNum) {
			mMainPresenter.getErpSelfiesStatus();
			if (mCloudalbumMainFragment != null) {
				mCloudalbumMainFragment.onRefresh();
			}
			if (mCloudalbumTimeLineFragment != null) {
				mCloudalbumTimeLineFragment.onRefresh();
			}
		}
	}

	@Override
	public void cleanMultiUploading() {
		// Does nothing if no batch has ever started.
		if (mProgressDlg != null) {
			mProgressDlg.dismiss();
		}
	}

	@NonNull
	@Override
	public Context getContextAction() {
		return getContext();
	}

	@Override
	public void startActivityForResultAction(@NonNull Intent intent, int requestCode,
			@Nullable Bundle options) {
		startActivityForResult(intent, requestCode, options);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the tab position so initData can restore both the fragment and the tab after
		// recreation.
		outState.putInt(BUNDLEKEY_POSITION, mCurrentPos);
	}

	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		// This overload is called only for persistable activities; it writes the same key before
		// delegating.
		outState.putInt(BUNDLEKEY_POSITION, mCurrentPos);
		super.onSaveInstanceState(outState, outPersistentState);
	}

	@Override
	public void onBackPressed() {
		// Back first clears the album's long-click state, then the timeline's selection, and each
		// of these uses up the press; only when neither applies does the screen close.
		if (mCurrentPos == 0 && mCloudalbumMainFragment != null && mCloudalbumMainFragment.isLongClickPositionEnable()) {
			mCloudalbumMainFragment.resetLongClickPosition();
		} else if (mCurrentPos == 1 && mCloudalbumTimeLineFragment != null
				&& mCloudalbumTimeLineFragment.isAdapterSelecting()
				&& mTvCancelSelect != null) {
			// 时间轴处于选择状态时, 取消选择
			mTvCancelSelect.performClick();
		}
		else {
			resetSelectedOnBackPressed();
			finish();
		}
	}

	/**
	 * At position 0 the Cancel click has an effect only if the timeline adapter is still
	 * selecting; at the other position the album's long-click state is reset.
	 */
	private void resetSelectedOnBackPressed() {
		if (mCurrentPos == 0 && mTvCancelSelect != null) {
			mTvCancelSelect.performClick();
		} else {
			if (mCloudalbumMainFragment != null) {
				mCloudalbumMainFragment.resetLongClickPosition();
			}
		}
	}

	/**
	 * 鉴权之后调用本地相册
	 */
	private void selectPicWithPermission() {
		// The picker opens from PermissionUtil's deal callback for the storage write permission.
		PermissionUtil.clickWithPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				new PermissionUtil.DealEvent() {
					@Override
					public void deal() {
						selectPicFromLocal();
					}
				});
	}

	/**
	 * 从本地选取图片
	 */
	public void selectPicFromLocal() {
		// The picker is configured by PhotoPickerHelper.buildPicker(100), and its result returns
		// under REQUEST_CODE_CHOOSE_PICTURE.
		PhotoPickerActivity.startWithConfig(this, REQUEST_CODE_CHOOSE_PICTURE,
				PhotoPickerHelper.buildPicker(100));
	}

	private void initView() {
		mFabSelectPhoto = (ImageView) findViewById(R.id.fab_select_photo);
		//根据实际情况是否显示拍照菜单
		showAddPhotoButton();
		mTvSelection = (TextView) findViewById(R.id.tv_main_selection);
		mTvSelection.setVisibility(View.GONE);

		mTvCancelSelect = (TextView) findViewById(R.id.tv_main_cancelselection);
		mTvCancelSelect.setVisibility(View.GONE);
		mTvCancelSelect.setOnClickListener(this);
		//显示不同的Title
		if ("OWNER_TYPE_COMMUNITY".equalsIgnoreCase(mOwnerType)) {
			mToolbar.setTitle(getString(R.string.cloudalbum_album));
		} else if (ImUtil.isCurrentUser(String.valueOf(mOwnerUri))) {
			if (mToolbar != null) {
				mToolbar.setTitle(getString(R.string.cloudalbum_my_album));
			}
		} else {//如果ImUtil获取不到相应数据，显示UID
			// Copied into a final local for the anonymous subscriber, which formats the title with
			// this value when the fetched name is empty.
			final String ownerUri = mOwnerUri;
			ImUtil.getDisplayUserNameByIdRx(ownerUri)
					.subscribe(new Subscriber<String>() {
						@Override
						public void onCompleted() {
						}

						@Override
						public void onError(Throwable e) {
						}

						@Override
						public void onNext(String name) {
							showTitle(name);
						}

						/**
						 * 显示title
						 * @param name
						 */
						public void showTitle(String name) {
							String str = getString(R.string.cloudalbum_xxxs_album);
							str = TextUtils.isEmpty(name) ? String.format(str
									, ownerUri) : String.format(str, name);
							if (null != mToolbar) {
								mToolbar.setTitle(str);
							}
						}
					});
		}

		// Tabs are built in position order, with TabData ids taken from FRAGMENT_TAG, so the
		// listener routes by id rather than by index.
		List<TabData> datasTab = new ArrayList<>();
		datasTab.add(new TabData(FRAGMENT_TAG[POS_ALBUM], getString(R.string.cloudalbum_album)));
		datasTab.add(new TabData(FRAGMENT_TAG[POS_TIME_LINE], getString(R.string.cloudalbum_timeline)));

		TabLayout tab = (TabLayout) findViewById(R.id.tabs);
		tab.removeAllTabs();

		for (final TabData data : datasTab) {
			TabLayout.Tab tb = tab.newTab().setText(data.title);
			tb.setTag(data);
			tab.addTab(tb);
		}
		TabLayoutCompat.addOnTabSelectedListener(tab, new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {

				// A tab without a TabData tag is ignored.
				if (tab == null || !(tab.getTag() instanceof TabData)) {
					return;
				}
				String tag = ((TabData) tab.getTag()).id;
				if (FRAGMENT_TAG[POS_ALBUM].equals(tag)) {
					switchTabAlbuum();
				} else if (FRAGMENT_TAG[POS_TIME_LINE].equals(tag)) {
					switchTabTimeLine();
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
	}

	/**
	 * Switches by hiding and showing instead of replacing, so both fragments keep their views and
	 * state. Going from 0 to 1 the first time hides the album and adds the timeline with the tag
	 * "timeLineFrag"; later switches only show it. The same index does nothing.
	 */
	private void replaceFragment(int index) {
		if (index != mCurrentPos) {
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			trans.hide(mFragmentMap.get(mCurrentPos));
			Fragment fragment = mFragmentMap.get(index);
			if (fragment.isAdded()) {
				trans.show(fragment).commit();
			} else {
				trans.add(R.id.container, fragment, FRAGMENT_TAG[index]).commit();
			}
			mCurrentPos = index;
		}
	}

	/**
	 * A click listener is attached only when the button is made visible.
	 */
	private void showAddPhotoButton() {
		//社区
		if ("OWNER_TYPE_COMMUNITY".equalsIgnoreCase(mOwnerType)) {
			if (RBACHelper.hasRbac(mBizContextId, "com.nd.social.cloudalbum.community_photo_add")) {
				mFabSelectPhoto.setVisibility(View.VISIBLE);
				mFabSelectPhoto.setOnClickListener(this);
			} else {
				mFabSelectPhoto.setVisibility(View.GONE);
			}
		} else if (ImUtil.isCurrentUser(mOwnerUri)) {
			mFabSelectPhoto.setVisibility(View.VISIBLE);
			mFabSelectPhoto.setOnClickListener(this);
		} else {
			mFabSelectPhoto.setVisibility(View.GONE);
		}
	}

	/**
	 * Assigned in initData and null before it, which is why most callers check these fields.
	 */
	private CloudalbumMainFragment mCloudalbumMainFragment = null;
	private CloudalbumTimeLineFragment mCloudalbumTimeLineFragment = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Opens the permission-gated picker and records a tracking event.
			case R.id.fab_select_photo://选择本地图片上传
				selectPicWithPermission();
				CloudalbumEventTracker.track(this, "cloudalbum_photo_upload", "个人相册");
				break;
			case R.id.tv_main_cancelselection://时间轴 点击取消
				// Acts only while the timeline is selecting: it ends the selection, hides the
				// operation bar, resets the Select text and restores the navigation button.
				if (mCloudalbumTimeLineFragment != null
						&& mCloudalbumTimeLineFragment.mAdapter != null
						&& mCloudalbumTimeLineFragment.mAdapter.isSelecting()) {
					mCloudalbumTimeLineFragment.mAdapter.setSelecting(false);
					mCloudalbumTimeLineFragment.dismissOperation();
					mTvSelection.setText(R.string.cloudalbum_select);
					showOrHideCancel(false);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that are not RESULT_OK are ignored for every request code.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_CHOOSE_PICTURE) {
				//来自图片选择界面
				if (data != null) {
					final PhotoPickerResult result = data.getParcelableExtra("SELECTED_PHOTOS_V2");
					if ((result == null) || (result.getPathList() == null) || result.getPathList().isEmpty()) {
						return;
					}
					// A single photo goes to the upload screen, where an album can be chosen;
					// several photos go straight to the multi-upload presenter.
					if (result.getPathList().size() == 1) {
						String filePath = result.getPathList().get(0);
						//从本地相册选择的图片上传时，要带过去几个参数
						boolean isOriginChecked = result.isOriginal();
						// The cast relies on initData always storing a CloudalbumMainFragment
						// under POS_ALBUM.
						CloudalbumMainFragment fragment = (CloudalbumMainFragment) mFragmentMap.get(POS_ALBUM);
						ArrayList<Album> albumList = fragment.getAlbumList();
						if (albumList != null) { // 去除category为3的分组
							// Copied so the removal leaves the fragment's own list unchanged; only
							// the first match is dropped, so [A(1), B(3), C(3)] becomes [A, C].
							albumList = new ArrayList<>(albumList);
							for (int i = 0; i < albumList.size(); i++) {
								if (albumList.get(i).getCategory() == 3) {
									albumList.remove(i);
									break;
								}
							}
						}
						//跳转到图片上传界面, 图片来自本地选择
						CloudalbumUploadPhotoActivity.launchForResult(CloudalbumMainActivity.this, filePath, isOriginChecked
								, albumList, fragment.getPilotAlbumExts() != null ? fragment.getPilotAlbumExts() : null,
								1001, mOwnerUri, mOwnerType, getPhotoTask(),  mBizContextId);
					} else {
						// Several photos need a non-empty album list, and they go to the first
						// album's id; with an empty or missing list nothing happens.
						if (mCloudalbumMainFragment != null
								&& mCloudalbumMainFragment.getAlbumList() != null
								&& !mCloudalbumMainFragment.getAlbumList().isEmpty()
								&& mCloudalbumMainFragment.getAlbumList().get(0) != null) {
							// Wrapped in a Runnable so it can run at once or from the reminder
							// dialog.
							Runnable run = new Runnable() {
								@Override
								public void run() {
									String albumId = mCloudalbumMainFragment
											.getAlbumList().get(0).getAlbumId();
									mMultiUploadPresenter.multiUpload(CloudalbumMainActivity.this, albumId,
											result.getPathList(), result.isOriginal());
								}
							};
							//存在照片任务, 弹出提示对话框
							if (!TextUtils.isEmpty(mPhotoTaskId)) {
								// The reminder dialog is created for each batch unless it is
								// already showing, so it runs the Runnable of the current selection.
								if (mUploadRemindDialog == null || !mUploadRemindDialog.isShowing()) {
									mUploadRemindDialog = DialogFactory.createPhotoTaskMultiUploadDialog(this, run);
								}
								if (!mUploadRemindDialog.isShowing()) {
									mUploadRemindDialog.show();
								}
							} else { // 不存在照片任务, 直接进行多文件上传
								run.run();
							}
						}
					}
				}
			} else if (requestCode == 1001) {//图片上传界面返回
				if (data != null) {
					// The ERP status is checked again only when the upload screen returned a
					// photo.
					Photo photo = data.getParcelableExtra("photoInfo");
					if(photo != null){
						mMainPresenter.getErpSelfiesStatus();
					}
					boolean refreshAlbumList = data.getBooleanExtra(EXT_REFRESH_ALBUM_LIST, false);
					//刷新主界面列表
					if (refreshAlbumList) {
						if (mCloudalbumMainFragment != null) {
							mCloudalbumMainFragment.onRefresh();
						}
						if (mCloudalbumTimeLineFragment != null) {
							mCloudalbumTimeLineFragment.onRefresh();
						}
					}
				}
			}else if(1111 == requestCode && data != null){
				// Either flag refreshes both fragments, even if only one of them was asked for.
				boolean refreshAlbum = data.getBooleanExtra("bundlekey_shouldrefresh_album", false);
				boolean refreshTimeLine = data.getBooleanExtra("bundlekey_shouldrefresh_timeline", false);
				if(refreshAlbum || refreshTimeLine){
					if (mCloudalbumMainFragment != null) {
						mCloudalbumMainFragment.onRefresh();
					}
					if (mCloudalbumTimeLineFragment != null) {
						mCloudalbumTimeLineFragment.onRefresh();
					}
				}
			}
		}
	}

	/**
	 * Handles the three actions listed in registerEvents; events arriving while the activity is
	 * finishing, or with a null action, are dropped.
	 */
	private final EventReceiver mEventReceiver = new EventReceiver() {
		@Override
		public void onEvent(String action, Object event) {
			if (CloudalbumMainActivity.this == null || CloudalbumMainActivity.this.isFinishing()
					|| action == null) {
				return;
			}
			if ("action_refresh_main".equals(action)) {
				if (mCloudalbumMainFragment != null) {
					mCloudalbumMainFragment.onRefresh();
				}
				if (mCloudalbumTimeLineFragment != null) {
					mCloudalbumTimeLineFragment.onRefresh();
				}
			} else if ("action_upload_photo_success".equals(action)) {
				if (event != null && mProgressDlg != null && mProgressDlg.isShowing()) {
					// The payload is the progress text, cast to String and placed into the same
					// uploading string that startMultiUploading uses; it is ignored unless the
					// dialog is showing.
					String progressStr = (String) event;
					mProgressDlg.setContent(String.format(getResources().getString(
							R.string.cloudalbum_multi_photos_uploading), progressStr));
				}
			}else if(EVENT_MAIN_FRAGMENT_REFRESH.equals(action)){
				if(mCloudalbumMainFragment != null){
					mCloudalbumMainFragment.onRefresh();
				}
			}
		}
	};

	/**
	 * This list must match the receiver's branches: an action added in only one place is either
	 * never delivered or ignored.
	 */
	public void registerEvents() {
		final String[] actions = {
				"action_refresh_main"
				, "action_upload_photo_success"
				, EVENT_MAIN_FRAGMENT_REFRESH
		};
		EventBus.registerReceiver(mEventReceiver, actions);
	}

	/**
	 * Called from onDestroy, pairing with registerEvents in onCreate.
	 */
	public void unregisterEvents() {
		EventBus.unregisterReceiver(mEventReceiver);
	}
}
