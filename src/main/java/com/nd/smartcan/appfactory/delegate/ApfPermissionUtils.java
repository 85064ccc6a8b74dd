/*
 * Wraps runtime permission requests and a follow-up dialog that sends the user to this app's
 * system settings page. requestPermission asks for every given permission through RxPermissions
 * and reports one combined outcome to the listener. showSettingDialog shows a dialog that can only
 * be closed with its confirm button, which opens the app details screen with
 * startActivityForResult, so the caller can check again in onActivityResult under the code it
 * passed.
 */
package com.nd.smartcan.appfactory.delegate;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.smartcan.commons.util.system.SystemInfoUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * 权限请求工具类
 *
 */
public class ApfPermissionUtils {

    /**
     * 请求权限
     *
     * @param permissions app需要使用到的权限集
     */
    public static void requestPermission(FragmentActivity context, final OnPermissionResultListener listener, String... permissions) {

        // RxPermissions is bound to the given activity, which hosts the request and its result.
        RxPermissions rxPermissions = new RxPermissions(context);

        // request emits one Boolean that is true only when every listed permission is granted; a
        // single denial leads to onFail.
        rxPermissions.request(permissions).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // With a null listener the request still runs but its outcome is dropped.
                if (listener != null) {
                    if (aBoolean) {
                        listener.onSuccess();
                    } else {
                        listener.onFail();
                    }
                }
            }
        });
    }

    /**
     * 显示设置对话框
     */
    public static void showSettingDialog(final FragmentActivity activity, final int resultCode) {
        // cancelable(false) blocks back and outside taps, so the confirm button is the only way
        // out; the content template is filled with the app name and the storage permission text.
        new MaterialDialog.Builder(activity)
                .title(activity.getString(R.string.apfassemble_permission_dialog_title))
                .content(activity.getString(R.string.apfassemble_permission_dialog_content, SystemInfoUtil.getAppName(activity), activity.getString(R.string.apfassemble_storage_permissiom)))
                .positiveText(R.string.apfassemble_confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A "package" URI with this app's package name opens this app's own
                        // details page.
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        // resultCode is passed as the request code, so onActivityResult receives
                        // it back.
                        activity.startActivityForResult(intent, resultCode);

                    }
                })
                .cancelable(false)
                .show();
    }
}
