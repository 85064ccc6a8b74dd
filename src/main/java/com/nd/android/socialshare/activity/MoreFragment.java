/*
 * Shows a grid of share menu items for one share object and runs the share flow when an item is
 * tapped. The getInstance factory packs the menu list and the share object into the fragment
 * arguments, and onCreateView unpacks them into fields before building the grid. A tapped item
 * sends guests to login. For other users it shows a blocking progress dialog, hides the panel over
 * the event bus and asks for a short form of the target URL. Whether that request succeeds or
 * fails, the item then either opens a ShareDialog or fires its registered event and posts the exit
 * event.
 */
package com.nd.android.socialshare.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.socialshare.ShareObject;
import com.nd.android.socialshare.bean.SocialShareMenu;
import com.nd.android.socialshare.command.CmdRequest;
import com.nd.android.socialshare.utils.PostCommandUtils;
import com.nd.android.socialshare.utils.ShortUrlManager;
import com.nd.android.socialshare.utils.ToolsUtil;
import com.nd.android.socialshare.view.LineGridView;
import com.nd.android.socialshare.view.LoadDataProgressDialog;
import com.nd.android.socialshare.view.ShareDialog;
import com.nd.android.socialshare.view.SocialShareAdapter;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.command.CommandCallback;

import java.io.Serializable;
import java.util.List;

public class MoreFragment extends Fragment
{
    /**
     * Bundle keys that getInstance writes and onCreateView reads back, so both sides must use the
     * same key.
     */
    private static final String KEY_SHARE_OBJECT = "KEY_SHARE_OBJECT";
    private static final String KEY_SHARE_MENU_LIST = "KEY_SHARE_MENU_LIST";

    private ShareObject mShareObject;
    private List<SocialShareMenu> mMenuList;

    private LineGridView gridView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    public MoreFragment()
    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The list is stored through a Serializable cast, so the caller must pass a serializable list
     * implementation; ShareActivity passes a fresh ArrayList.
     */
    public static MoreFragment getInstance(List<SocialShareMenu> menulist,ShareObject shareObject)
    {
        MoreFragment instance = new MoreFragment();

        Bundle args = new Bundle();
        args.putSerializable(KEY_SHARE_OBJECT, shareObject);
        args.putSerializable(KEY_SHARE_MENU_LIST, (Serializable)menulist);
        instance.setArguments(args);

        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(R.layout.share_social_component_share_dialog, null);

        // getArguments is only non-null when the fragment was made by getInstance, so a fragment
        // built with the bare constructor fails here.
        Bundle bundle = getArguments();
        mShareObject = (ShareObject)bundle.getSerializable(KEY_SHARE_OBJECT);
        mMenuList = (List<SocialShareMenu>)bundle.getSerializable(KEY_SHARE_MENU_LIST);

        initViews(contentView);

        return contentView;
    }

    private void initViews(View contentView)
    {
        View shadeLayout = contentView.findViewById(R.id.shade_layout);
        // Tapping the shade outside the grid posts EVENTBUS_EXIST, which ShareActivity handles by
        // finishing, so the whole share screen closes.
        shadeLayout.setOnClickListener(new View.OnClickListener()
        {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v)
            {
                EventBus.postEvent("EVENTBUS_EXIST", null);
            }
        });

        // gridView is assigned here, and setLineGridViewColumnsNum dereferences it, so that method
        // only works after this view has been built.
        gridView = (LineGridView) contentView.findViewById(R.id.grid_view);
        ToolsUtil.setShareGridViewColumnsNum(this);

        SocialShareAdapter adapter = new SocialShareAdapter(getActivity());
        adapter.setData(mMenuList);
        adapter.setItemListener(new SocialShareAdapter.ItemListener()
        {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(SocialShareMenu menu)
            {
                // Hands off to the static flow with the hosting activity and the share object read
                // from the arguments.
                OnCmpMenuItemClick(getActivity(), menu,mShareObject);
            }
        });
        gridView.setAdapter(adapter);
    }

    private static  void showShareDlg(Activity activity,SocialShareMenu socialShareMenu, ShareObject shareObject){
        ShareDialog mShareDialog = new ShareDialog(activity);
        mShareDialog.setData(shareObject, socialShareMenu);
        mShareDialog.show();
    }

    public void setLineGridViewColumnsNum(int columnsNum)
    {
        gridView.setNumColumns(columnsNum);
    }

    public static void OnCmpMenuItemClick(final Activity activity, final SocialShareMenu menu, final ShareObject shareObject)
    {
        // Guests never reach URL shortening or sharing; they are only sent to login.
        if (UCManager.getInstance().isGuest()){
            ToolsUtil.goToLogin(activity);
        }
        else{
            // The dialog is locked before the request and unlocked in both callbacks. If the
            // activity is already finishing, each callback returns early and nothing further is
            // shown.
            final LoadDataProgressDialog progressDialog = new LoadDataProgressDialog(activity);
            progressDialog.lockLoadData("");
            // Hides the panel at once, because ShareActivity handles this event by setting the
            // panel container to GONE.
            EventBus.postEvent("EVENTBUS_DISMISS_PANEL", null);
            PostCommandUtils.postCommand(activity, new CmdRequest<String>(activity){
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public String executeRequest() throws Exception
                {
                    // Asks for a short form of the target URL for this share type; the returned
                    // value is handed to onSuccess, and a thrown exception leads to onFail.
                    String url =  ShortUrlManager.getShortUrl(shareObject.getTargetUrl(),shareObject.getShareBizType());
                    return url;
                }
            },new CommandCallback<String>()
            {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onSuccess(String result)
                {
                    if (activity != null && activity.isFinishing())
                    {
                        return;
                    }
                    progressDialog.unLockLoadData();
                    // A null or empty short URL leaves the original target URL in place, so
                    // sharing still goes ahead.
                    if (!TextUtils.isEmpty(result)){
                        shareObject.setTargetUrl(result);
                    }
                    showDialogOrTriggerEvent(activity,menu,shareObject);
                }

                @Override
                public void onFail(Exception e)
                {
                    if (activity != null && activity.isFinishing())
                    {
                        return;
                    }
                    progressDialog.unLockLoadData();
                    // A failed shortening does not block the share, which goes on with the
                    // original target URL.
                    showDialogOrTriggerEvent(activity, menu, shareObject);
                }
            },true);
        }
    }

    /**
     * 查看是否需要用户选择分享目标以展示对话框，否则触发自定义菜单点击事件
     *
     * @param socialShareMenu
     * @param shareObject
     */
    private static void showDialogOrTriggerEvent(Activity activity,final SocialShareMenu socialShareMenu, final ShareObject shareObject)
    {

        // Menus that need a target choice open a ShareDialog. All others fire the menu's
        // registered event at once with an empty extra argument, then post the exit event, which
        // finishes ShareActivity.
        if (socialShareMenu.isNeedDialog())
        {
            showShareDlg(activity,socialShareMenu, shareObject);
        }
        else
        {
            ShareDialog.triggerEventToRegisterMenu(activity,socialShareMenu, shareObject,"");
            EventBus.postEvent("EVENTBUS_EXIST", null);
        }
    }

}
