/*
 * Base activity for the inviting screens. onCreate runs subclass hooks in a fixed order, and the
 * protected fields appConfig, orgname and inviteCode must be filled before showShare can open the
 * social share menu. showShare goes through RbacAspect: it builds a join point and a
 * ShowShareClosure, and the closure's run calls showShareBody. When sharing is enabled, initCustom
 * builds the JSON for the extra QR and copy-URL menu entries once and registers on the default
 * EventBus, which onDestroy undoes. onResume and onPause open and close a statistics session and
 * page.
 */
package com.nd.sdp.android.inviting.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.sdp.android.inviting.RBACConstants;
import com.nd.sdp.android.inviting.StatisticsConst;
import com.nd.sdp.android.inviting.entity.CustomIcon;
import com.nd.sdp.android.inviting.entity.ShareMenu;
import com.nd.sdp.android.inviting.util.ToastUtil;
import com.nd.sdp.android.inviting.util.UserUtil;
import com.nd.sdp.android.invitsdk.config.InviteConfig;
import com.nd.sdp.android.invitsdk.entity.AppConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.social.rbac.aspect.RbacAspect;
import com.nd.social.rbac.aspect.annotation.RbacCheck;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import utils.EventAspect;

public abstract class InviteBaseActivity extends SocialBaseCompatActivity {
	protected Toolbar toolbar;
	protected boolean mIsFirstGradePage;
	protected Bundle mSavedBundle;
	/**
	 * JSON for the extra share menu entries. It stays empty until initCustom serializes one, and
	 * while it is empty initCustom will build it again.
	 */
	protected String customIconJson = "";
	protected String inviteCode;// 应用邀请码
	/**
	 * Null means the config is not loaded; showShareBody then calls reGetConfig and shows a toast
	 * instead of sharing.
	 */
	protected AppConfig appConfig = null;
	/**
	 * Goes into the share URL built by getUrl; when it is empty, sharing is blocked in
	 * showShareBody.
	 */
	protected String orgname = null;

	public InviteBaseActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Exposed to subclasses so their init hooks can read the saved state; it is null on a
		// fresh start.
		mSavedBundle = savedInstanceState;
        // Order matters: the layout must be set before initToolBar looks up R.id.toolbar and
        // before initView finds its views, and initIntent runs before the other hooks so they can
        // use intent values.
        setContentView(setViewResId());
		initIntent();
		initToolBar();
		initView();
		initListener();
		initData();
		// initCustom runs last, and only for screens that share.
		if (isNeedShare()) {
			initCustom();
		}
	}

	/***
	 * Given bundle
	 */
	protected abstract void initIntent();

	protected abstract int setViewResId();


	/***
	 * 初始化控件
	 */
	protected abstract void initView();

	/***
	 * 初始化事件监听
	 */
	protected abstract void initListener();

	/**
	 * init data in activity
	 */
	protected abstract void initData();

	protected abstract boolean isNeedShare();

	/**
	 * share custom
	 */
	private void initCustom() {
		// The menu is built only once: if customIconJson is already non-empty, nothing runs, not
		// even the EventBus registration.
		if (TextUtils.isEmpty(customIconJson)) {
			CustomIcon customIcon = new CustomIcon();
			List<ShareMenu> shareMenuList = new ArrayList<>();
			// Paired with the isRegistered check in onDestroy.
			EventBus.getDefault().register(this);

			// Each entry is added unless its InviteConfig flag is false. Both flags default to
			// true, so with no config the list holds the QR entry, then the copy-URL entry.
			boolean isQrOpen = InviteConfig.getPropertyBoolean("openShareQR", true);
			if (isQrOpen) {
				ShareMenu shareMenu = new ShareMenu();
				shareMenu.setMenuTitleId(R.string.inviting_by_qr);
				shareMenu.setMenuId("inviting_by_qr");
				shareMenu.setMenuIcon(R.drawable.inviting_bottompopup_icon_barcode_normal);
				shareMenu.setMenuClickEventName("inviting_by_qr");
				shareMenuList.add(shareMenu);
			}
			boolean isUrlOpen = InviteConfig.getPropertyBoolean("openCopyURL", true);
			if (isUrlOpen) {
				ShareMenu shareMenu = new ShareMenu();
				shareMenu.setMenuTitleId(R.string.inviting_by_url);
				shareMenu.setMenuId("inviting_by_url");
				shareMenu.setMenuIcon(R.drawable.inviting_bottompopup_icon_copy_normal);
				shareMenu.setMenuClickEventName("inviting_by_url");
				shareMenuList.add(shareMenu);
			}
			customIcon.setAppShare(shareMenuList);
			// If serialization fails, the trace is printed and customIconJson stays empty, so
			// showShareBody passes an empty customIcon.
			try {
				customIconJson = new ObjectMapper().writeValueAsString(customIcon);
			} catch (JsonProcessingException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters only if initCustom registered, since isNeedShare may be false.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	// the body runs through the RBAC aspect, which checks the permission first
	@RbacCheck(code = RBACConstants.ND_INVITE_INVITE_CODE, componentId = RBACConstants.COMPONENT_NAME)
	protected void showShare() {
		try {
			// Binds the static join point prepared in preClinit to this instance, as both this and
			// target.
			JoinPoint point = Factory.makeJP(showShareJoinPoint, this, this);
			RbacAspect aspect = RbacAspect.aspectOf();
			Object[] state = {this, point};
			// The closure carries this activity and the join point; the aspect decides whether to
			// call the closure's run, which calls showShareBody.
			aspect.checkRbac(new ShowShareClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared) {
			// rethrow passes on any Throwable, checked or not, without wrapping it.
			throw rethrow(undeclared);
		}
	}

	/**
	 * Called by showShareBody when orgname is empty. It does nothing here, so a subclass must
	 * override it for anything to reload.
	 */
	protected void reGetOrgName() {}

	/**
	 * Called by showShareBody when appConfig is null; a no-op unless overridden.
	 */
	protected void reGetConfig() {}

	/**
	 * Returns the configured shareJumpWebURL when it is set. Otherwise it builds the URL and
	 * stores it back in InviteConfig, so later calls reuse it even if inviteCode changes. For
	 * example, orgname acme and inviteCode X1 give
	 * downloadUrl?type=share&orgname=acme&name=invite-register&biz_type=INVITEREGISTER&inviteCode=X1&uid=currentUserId.
	 * If orgname is empty, the empty config value is returned unchanged.
	 */
	private String getUrl(){
		String url = InviteConfig.getProperty("shareJumpWebURL");
		if (TextUtils.isEmpty(url)) {
			if (!TextUtils.isEmpty(orgname)) {
				url = InviteConfig.getDownloadUrl() + "?type=share&orgname=" + orgname
						+ "&name=invite-register" + "&biz_type=INVITEREGISTER"+"&inviteCode="+inviteCode+"&uid="
						+ UserUtil.getCurrentUserId();
				InviteConfig.setProperty("shareJumpWebURL", url);
			}
		}
		return url;
	}

	/**
	 * 初始化toolBar
	 */
	protected void initToolBar() {
		//如果参数为first，主页返回键不显示箭头
		mIsFirstGradePage = "first".equals(getIntent().getStringExtra("first"));
		// A screen without a toolbar view skips the whole setup and leaves toolbar null, which
		// turns setToolBarTitle into a no-op.
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayHomeAsUpEnabled(!mIsFirstGradePage);
			}
			// Navigation clicks go to handleBackEvent rather than to the system up navigation.
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onClick(View v) {
					handleBackEvent();
				}
			});
		}
	}

	/**
	 * 设置toolbar的title
	 *
	 */
	protected void setToolBarTitle(int resId) {
		// Ignored when there is no toolbar or action bar, or when resId is zero or negative.
		if (toolbar != null && getSupportActionBar() != null && resId > 0) {
			getSupportActionBar().setTitle(getString(resId));
		}
	}

	/**
	 * 处理返回的事件，子类可以覆写该方法处理自己的返回事件
	 */
	protected void handleBackEvent() {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The session begins on every resume and ends on every pause, while the page is tracked
		// only when getStatisticPageId is non-empty.
		EventAspect.beginSession(getBaseContext());
		if (!TextUtils.isEmpty(getStatisticPageId())) {
			EventAspect.startPage(getBaseContext(), getStatisticPageId());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventAspect.endSession(getBaseContext());
		if (!TextUtils.isEmpty(getStatisticPageId())) {
			EventAspect.endPage(getBaseContext(), getStatisticPageId());
		}
	}

	/**
	 * 设置统计页面id
	 * 
	 * @return
	 */
	protected abstract String getStatisticPageId();

	/**
	 * Set once in preClinit during class initialisation; showShare needs it to be non-null.
	 */
	private static JoinPoint.StaticPart showShareJoinPoint;

	//添加aop
	static {
		preClinit();
	}

	private static void preClinit() {
		// Describes showShare as a method-execution join point; modifier string "4" is the
		// protected bit.
		Factory factory = new Factory("InviteBaseActivity.java", InviteBaseActivity.class);
		showShareJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("4", "showShare", "com.nd.sdp.android.inviting.base.InviteBaseActivity", "", "", "", "void"), 116);
	}

	/**
	 * Checks the preconditions in order (config, orgname, invite code) and stops at the first
	 * missing one with a toast. Only when all three are present does it record the click statistic
	 * and ask the app factory to present the share menu, passing title, description, URL, logo,
	 * biz type and the custom icon JSON.
	 */
	static final void showShareBody(InviteBaseActivity invitebaseactivity, JoinPoint joinpoint)  {
		if(invitebaseactivity.appConfig==null){
			invitebaseactivity.reGetConfig();
			ToastUtil.showToast(invitebaseactivity,R.string.inviting_app_config_fail);
		}
		else if(TextUtils.isEmpty(invitebaseactivity.orgname)){
			invitebaseactivity.reGetOrgName();
			ToastUtil.showToast(invitebaseactivity, R.string.inviting_orgname_fail);
		}
		else if(TextUtils.isEmpty(invitebaseactivity.inviteCode)){
			ToastUtil.showToast(invitebaseactivity, R.string.inviting_app_config_fail);
		}
		else{
			EventAspect.statisticsEvent(invitebaseactivity, StatisticsConst.OPERATE_INVITE_CLICK_INVITE, null);
			MapScriptable<String, Object> param = new MapScriptable<>();
			param.put("shareTitle", invitebaseactivity.appConfig.getHeadInfo());
			param.put("shareContent",invitebaseactivity.appConfig.getAppDesc());
			// getUrl may build and cache the URL here; orgname and inviteCode are known to be
			// non-empty at this point.
			param.put("shareJumpWebURL", invitebaseactivity.getUrl());
			param.put("shareImgDentryId", invitebaseactivity.appConfig.getAppLogo());
			param.put("shareBizType", "INVITEREGISTER");
			param.put("customIcon", invitebaseactivity.customIconJson);
			AppFactory.instance().getIApfEvent().triggerEvent(invitebaseactivity, "event_socialshare_present_menu", param);
		}
	}

	/**
	 * The cast to the erased type parameter lets checked exceptions pass undeclared, and the
	 * return type lets callers write throw rethrow(...).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
