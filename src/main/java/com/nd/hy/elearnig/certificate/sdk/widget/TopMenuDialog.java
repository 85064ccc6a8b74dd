/*
 * Shows a dialog with two menu entries; a tap closes it and reports Constant.SHARE or
 * Constant.DOWNLOAD to the MenuClick given to open.
 */
package com.nd.hy.elearnig.certificate.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.elearnig.certificate.sdk.config.Constant;

/**
 * The detail page's menu under its title bar: share or download the certificate.
 */
public class TopMenuDialog extends Dialog {

    /**
     * Private, so open is the only way in. menuClick is called with no null check, so it must not
     * be null.
     */
    private TopMenuDialog(Activity activity, final MenuClick menuClick) {
        super(activity);
        setContentView(R.layout.ele_ctf_top_menu);
        findViewById(R.id.tv_menu_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                menuClick.clickMenu(Constant.SHARE);
            }
        });
        findViewById(R.id.tv_menu_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                menuClick.clickMenu(Constant.DOWNLOAD);
            }
        });
    }

    /**
     * Shows the dialog at once and returns it so the caller can dismiss it.
     */
    public static TopMenuDialog open(Activity activity, MenuClick menuClick) {
        TopMenuDialog dialog = new TopMenuDialog(activity, menuClick);
        dialog.show();
        return dialog;
    }

    public interface MenuClick {
        void clickMenu(int serveCode);
    }
}
