/*
 * Hosts the share screen as a full-width transparent activity whose panel container shows either
 * the platform grid or the more-menu grid. start packs the share object, two visibility flags and
 * optional custom menus into the intent. onCreate reads them, lets saved state override the object
 * and flags, then hands everything plus a panel listener to the ShareBox singleton. ShareBox
 * drives the panel through that listener, which swaps ShareFragment or MoreFragment into the
 * container or hides it. Event-bus messages from the fragments hide the panel or finish the
 * activity, and Weibo share results end in a toast and finish.
 */
package com.nd.android.socialshare.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.android.socialshare.ShareBox;
import com.nd.android.socialshare.ShareObject;
import com.nd.android.socialshare.bean.SocialShareCustomMenu;
import com.nd.android.socialshare.bean.SocialShareMenu;
import com.nd.android.socialshare.config.ShareComponent;
import com.nd.android.socialshare.sdk.utils.ToastUtil;
import com.nd.android.socialshare.utils.ToolsUtil;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends SocialBaseCompatActivity implements WbShareCallback
{
    private static final String KEY_SHARE_OBJECT = "KEY_SHARE_OBJECT";
    private static final String KEY_SHOW_SOCIAL_SHARE = "KEY_SHOW_SOCIAL_SHARE";
    private static final String KEY_SHOW_CMP_SHARE = "KEY_SHOW_CMP_SHARE";
    private static final String KEY_CUSTOM_MENUS = "KEY_CUSTOM_MENUS";
    private ShareObject mShareObject;           //分享的内容对象
    private boolean mbShowSocialShare;          //是否显示社区分享选项
    private boolean mbShowCmpShare;             //是否显示应用分享选项
    private MyShareListener myShareListener;    //应用分享选项菜单关闭、显示回调消息
    /**
     * Optional extra menus from the caller. This field is read only from the intent and is not
     * written to saved state, so after recreation it comes again from getIntent.
     */
    private SocialShareCustomMenu mSocialShareCustomMenu;

    public ShareActivity()
    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Overload without custom menus, so the more panel shows only the global menu list.
     */
    public static void start(Context context, ShareObject shareObject, boolean bShowSocialShare, boolean bShowCmpShare)
    {
        start(context,shareObject,bShowSocialShare,bShowCmpShare,null);
    }

    public static void start(Context context, ShareObject shareObject, boolean bShowSocialShare, boolean bShowCmpShare,SocialShareCustomMenu customMenu)
    {
        Intent starter = new Intent(context, ShareActivity.class);

        starter.putExtra(KEY_SHARE_OBJECT, shareObject);
        starter.putExtra(KEY_SHOW_SOCIAL_SHARE, bShowSocialShare);
        starter.putExtra(KEY_SHOW_CMP_SHARE, bShowCmpShare);
        starter.putExtra(KEY_CUSTOM_MENUS, customMenu);

        context.startActivity(starter);
    }

    /**
     * Compared against requestCode in onActivityResult; only results with this code fire the
     * authorize event and finish the activity.
     */
    private static final int SHARE_WEIBO_REQUEST_CODE = 5668;//分享到新浪微博的请求码

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //最外层布局占满屏幕宽度
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(layoutParams);

        setContentView(R.layout.share_activity);

        // Intent extras are read first. getBundle then replaces the object and both flags with
        // saved values when the activity is recreated. Both flags default to true when the extra
        // is absent.
        mShareObject = (ShareObject) getIntent().getSerializableExtra(KEY_SHARE_OBJECT);
        mbShowSocialShare = getIntent().getBooleanExtra(KEY_SHOW_SOCIAL_SHARE, true);
        mbShowCmpShare = getIntent().getBooleanExtra(KEY_SHOW_CMP_SHARE, true);
        mSocialShareCustomMenu = (SocialShareCustomMenu) getIntent().getSerializableExtra(KEY_CUSTOM_MENUS);
        getBundle(savedInstanceState);

        // The listener and every field must be ready before init, because init passes them all to
        // ShareBox.
        myShareListener = new MyShareListener(this);

        init();
        setTitle(R.string.share_read_share);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Re-applies the column count to whichever fragment currently sits in the panel container:
        // a ShareFragment, a MoreFragment, or null if no panel has been shown yet.
        ToolsUtil.setShareGridViewColumnsNum(getSupportFragmentManager().findFragmentById(R.id.panel_layout));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WbShareHandler shareHandler = new  WbShareHandler(this);
        // Handles a Weibo share result delivered as a new intent. The outcome comes back through
        // the three onWbShare callbacks below, each of which shows a toast and finishes the
        // activity.
        shareHandler.doResultIntent(intent, this);
    }

    @Override
    public void onWbShareSuccess() {
        ToastUtil.show(R.string.umeng_send_success);
        finish();
    }

    @Override
    public void onWbShareCancel() {
        ToastUtil.show(R.string.umeng_share_cancel);
        finish();
    }

    @Override
    public void onWbShareFail() {
        ToastUtil.show(R.string.umeng_share_failed);
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Only these three keys are saved, and getBundle restores exactly these three.
        outState.putSerializable(KEY_SHARE_OBJECT, mShareObject);
        outState.putBoolean(KEY_SHOW_SOCIAL_SHARE, mbShowSocialShare);
        outState.putBoolean(KEY_SHOW_CMP_SHARE, mbShowCmpShare);
    }

    private void getBundle(Bundle bundle)
    {
        if (bundle != null)
        {
            mShareObject = (ShareObject) bundle.getSerializable(KEY_SHARE_OBJECT);
            mbShowSocialShare = bundle.getBoolean(KEY_SHOW_SOCIAL_SHARE, true);
            mbShowCmpShare = bundle.getBoolean(KEY_SHOW_CMP_SHARE, true);
        }
    }

    private void init()
    {
        ShareBox.getInstance().init(this, mShareObject, mbShowSocialShare, mbShowCmpShare,myShareListener,mSocialShareCustomMenu);
        // Registered here for both panel events and unregistered in onDestroy, which keeps the
        // receiver paired with this activity's lifetime.
        EventBus.registerReceiver(mEventReceiver, "EVENTBUS_EXIST", "EVENTBUS_DISMISS_PANEL");
    }

    @Override
    protected void initTheme()
    {
        this.setTheme(R.style.share_transparent_activity);//透明主题
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 微博分享的回调
        WbShareHandler ssoHandler = ShareBox.getInstance().getSsoHandler();
        // The handler kept by ShareBox, if any, gets every result first, whatever the request
        // code.
        if (ssoHandler != null)
        {
            ssoHandler.doResultIntent(data,this);
        }
        // 新浪微博的回调
        if(requestCode == SHARE_WEIBO_REQUEST_CODE)
        {
            // Only a successful result is forwarded as an event carrying the request code, result
            // code and data intent; the activity finishes whatever the result.
            if (resultCode == RESULT_OK)
            {
                MapScriptable<String,Object> map = new MapScriptable<>();
                map.put("share_request_code", requestCode);
                map.put("share_result_code", resultCode);
                map.put("share_data", data);
                AppFactory.instance().triggerEvent(this, "event_authorize_callback", map);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.unregisterReceiver(mEventReceiver);
    }

    /**
     * Holds the activity weakly, so the listener handed to ShareBox does not keep a destroyed
     * activity reachable. Each callback does nothing once the activity has been collected.
     */
    private static class MyShareListener implements ShareBox.SharePanelListener
    {
        private WeakReference<ShareActivity> reference;
        public MyShareListener(ShareActivity reference)
        {
            this.reference = new WeakReference<ShareActivity>(reference);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
        @Override
        public void showSocialPanel()
        {
            ShareActivity shareActivity = this.reference.get();
            if (shareActivity != null)
            {
                shareActivity.findViewById(R.id.panel_layout).setVisibility(View.VISIBLE);
                FragmentManager fm = shareActivity.getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                // replace drops whichever panel fragment was shown before, so the container holds
                // only one panel at a time.
                transaction.replace(R.id.panel_layout, ShareFragment.getInstance());
                transaction.commit();
            }
        }

        @Override
        public void showMorePanel()
        {
            ShareActivity shareActivity = this.reference.get();
            if (shareActivity != null)
            {
                shareActivity.findViewById(R.id.panel_layout).setVisibility(View.VISIBLE);
                FragmentManager fm = shareActivity.getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                // A fresh ArrayList is serializable, as MoreFragment.getInstance requires. Global
                // menus come first, then custom ones; for example, 3 global and 2 custom menus
                // give 5 items in that order.
                List<SocialShareMenu> menulist = new ArrayList<>();
                menulist.addAll(ShareComponent.getSocialShareMenuList());
                if (shareActivity.mSocialShareCustomMenu != null && shareActivity.mSocialShareCustomMenu.getCustomCmpMenuList() != null)
                {
                    menulist.addAll(shareActivity.mSocialShareCustomMenu.getCustomCmpMenuList());
                }
                transaction.replace(R.id.panel_layout, MoreFragment.getInstance(menulist, shareActivity.mShareObject));
                transaction.commit();
            }
        }

        @Override
        public void dismiss()
        {
            ShareActivity shareActivity = this.reference.get();
            if (shareActivity != null)
            {
                // Only hides the container; the fragment stays attached until the next replace or
                // until the activity finishes.
                shareActivity.findViewById(R.id.panel_layout).setVisibility(View.GONE);
            }
        }
    };

    private EventReceiver mEventReceiver = new EventReceiver<MapScriptable>()
    {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onEvent(String s, MapScriptable objects)
        {
            // EVENTBUS_EXIST closes the whole share screen. EVENTBUS_DISMISS_PANEL only hides the
            // panel, which keeps the activity alive while MoreFragment fetches a short URL.
            if (s.equals("EVENTBUS_EXIST"))
            {
                finish();
            } else if (s.equals("EVENTBUS_DISMISS_PANEL"))
            {
                myShareListener.dismiss();
            }
        }
    };
}
