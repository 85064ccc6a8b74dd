/*
 * Checks whether a user is logged in through UCManagerUtil and, if not, either shows a confirm
 * dialog or opens the login page directly. Both loginValidate variants return true only when a
 * user is logged in. Otherwise they start a prompt and return false, so callers should stop the
 * guarded action on false. The dialog is built lazily by a builder handed to
 * ExerciseViewUtil.safeShowDialogFragment. Its right button dismisses it, routes to the login
 * component through ExerciseGopageUtil, and then forwards to any caller listener.
 */
package com.nd.ele.exercise.utils;

import android.support.v4.app.FragmentManager;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.exercise.view.widget.CommonConfirmDlg;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * 习题登录相关验证工具类
 *
 */
public class ExerciseLoginValidateUtil {
    public ExerciseLoginValidateUtil() {
    }

    /**
     * 验证用户登录
     *
     * @param fragmentManager fragmentManager
     *
     * @return 是否登录
     */
    public static boolean loginValidate(FragmentManager fragmentManager) {
        if (UCManagerUtil.isUserLogin()) {
            return true;
        } else {
            // The false result comes back at once and does not wait for the user's choice in the
            // dialog, which is hosted by the caller's fragmentManager.
            showLoginDialog(fragmentManager);
            return false;
        }
    }

    /**
     * 验证用户登录 UCSDK
     *
     * @return 是否登录
     */
    public static boolean loginValidate() {
        if (UCManagerUtil.isUserLogin()) {
            return true;
        } else {
            // This variant skips the dialog and goes straight to the login page, so it needs no
            // FragmentManager.
            showUcLogin();
            return false;
        }
    }

    /**
     * 显示登陆对话框
     *
     * @param fragmentManager
     */
    public static void showLoginDialog(FragmentManager fragmentManager) {
        // A null listener means clicks run only the built-in dismiss and login handling.
        showLoginDialog(fragmentManager, null);
    }


    /**
     * 显示登陆对话框
     *
     * @param fragmentManager fragmentManager
     * @param listener        OnBtnClickListener
     */
    public static void showLoginDialog(FragmentManager fragmentManager, final CommonConfirmDlg.OnBtnClickListener listener) {
        // Construction is deferred into the builder, so a dialog is created only when the helper
        // calls build(). CommonConfirmDlg.TAG is passed as the fragment tag.
        ExerciseViewUtil.safeShowDialogFragment(fragmentManager, new ExerciseViewUtil.IDialogBuilder<CommonConfirmDlg>() {
            @Override
            public CommonConfirmDlg build() {
                return getLoginConfirmDlg(listener);
            }
        }, CommonConfirmDlg.TAG);
    }

    /**
     * 获取登陆对话框
     *
     * @param listener OnBtnClickListener
     *
     * @return Dialog
     */
    private static CommonConfirmDlg getLoginConfirmDlg(final CommonConfirmDlg.OnBtnClickListener listener) {

        final CommonConfirmDlg loginConfirmDlg = new CommonConfirmDlg();
        loginConfirmDlg.setTitle(R.string.ele_exercise_login_validate_title);
        loginConfirmDlg.setContent(R.string.ele_exercise_login_use_alert);
        loginConfirmDlg.setRightBtn(R.string.ele_exercise_login_validate_right_text);
        // The wrapper runs the built-in steps first, then forwards each click to the caller's
        // listener, guarding every forward because the listener may be null.
        loginConfirmDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            @Override
            public void OnSingleClickListener() {
                // A single click neither dismisses the dialog nor opens login. It only forwards.
                if (listener != null) {
                    listener.OnSingleClickListener();
                }
            }

            @Override
            public void OnLeftClickListener() {
                loginConfirmDlg.dismiss();
                if (listener != null) {
                    listener.OnLeftClickListener();
                }
            }

            @Override
            public void OnRightClickListener() {
                // The dialog is dismissed before navigating, and the caller is notified only after
                // the login page has been requested.
                loginConfirmDlg.dismiss();
                showUcLogin();
                if (listener != null) {
                    listener.OnRightClickListener();
                }
            }
        });
        return loginConfirmDlg;
    }

    private static CommonConfirmDlg getLoginConfirmDlg() {
        return getLoginConfirmDlg(null);
    }

    /**
     * 打开登录页面
     */
    private static void showUcLogin() {
        // The application context is used, so this works without an Activity. The route sets
        // open_guest_mode=false.
        ExerciseGopageUtil.goPage(AppContextUtils.getContext(), "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
    }

}
