/*
 * The constructor sets the layout and both button handlers; setData must run before the dialog is
 * shown, because the send button passes the menu and share stored there. Send reads the typed
 * text, hands it to the static trigger method with the stored menu and share, then closes. Cancel
 * only closes. Closing dismisses the dialog and then posts an event. The trigger method is static,
 * so other code can raise the same menu event without showing the dialog.
 */
package com.nd.android.socialshare.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.socialshare.ShareObject;
import com.nd.android.socialshare.bean.SocialShareMenu;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Asks for the user's message before a share through one of the app's own menus: sending triggers
 * the menu's event with the share and the message; either button closes the share activity.
 */
public class ShareDialog extends Dialog {

    private final Activity mActivity;
    private ShareObject mShareObject;
    private SocialShareMenu mMenu;

    public ShareDialog(Activity activity) {
        super(activity);
        mActivity = activity;
        setContentView(R.layout.share_dialog);
        findViewById(R.id.share_dialog_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time, so an empty field is sent as an empty string.
                String input = ((EditText) findViewById(R.id.share_dialog_input)).getText().toString();
                // Needs setData to have run first: the trigger reads both the menu and the share.
                triggerEventToRegisterMenu(mActivity, mMenu, mShareObject, input);
                close();
            }
        });
        findViewById(R.id.share_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    public void setData(ShareObject shareObject, SocialShareMenu menu) {
        mShareObject = shareObject;
        mMenu = menu;
        // The window title comes from the menu's string resource, while the title view inside the
        // layout shows the share's own title.
        setTitle(menu.getMenuTitleId());
        ((TextView) findViewById(R.id.share_dialog_title)).setText(shareObject.getTitle());
    }

    private void close() {
        dismiss();
        // Only the event name carries the signal; no data is sent with it.
        EventBus.postEvent("EVENTBUS_EXIST", null);
    }

    /**
     * Triggers the menu's click event with the share (the keys of the share events) and the
     * user's message (inputContent).
     */
    public static void triggerEventToRegisterMenu(Activity activity, SocialShareMenu menu, ShareObject shareObject,
                                                  String input) {
        // Eight keys in all: seven copied from the share's getters and one for the typed message.
        MapScriptable<String, Object> param = new MapScriptable<>();
        param.put("shareTitle", shareObject.getTitle());
        param.put("shareContent", shareObject.getContent());
        param.put("shareImgURL", shareObject.getImageUrl());
        param.put("shareImgDentryId", shareObject.getImageDentryId());
        param.put("shareJumpWebURL", shareObject.getTargetUrl());
        param.put("shareJumpCmpURL", shareObject.getCmpUrl());
        param.put("shareBizType", shareObject.getShareBizType());
        param.put("inputContent", input);
        // The event is raised under the name the menu supplies, with the given activity as its
        // context.
        AppFactory.instance().triggerEvent(activity, menu.getClickEventName(), param);
    }
}
