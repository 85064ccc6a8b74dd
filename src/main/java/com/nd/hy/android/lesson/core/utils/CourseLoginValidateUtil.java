/*
 * Gates actions on user login: loginValidate returns true when the user is logged in, and
 * otherwise prompts and returns false. The FragmentManager overload shows a confirm dialog through
 * CourseViewUtil.safeShowDialogFragment, while the no-argument overload opens the login page
 * directly. In the dialog, the right button dismisses it and opens login, and the left button only
 * dismisses it. Each button then forwards to the optional caller listener.
 */
package com.nd.hy.android.lesson.core.utils;

import android.support.v4.app.FragmentManager;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.lesson.core.views.widget.CommonConfirmDlg;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.smartcan.frame.util.AppContextUtils;

public class CourseLoginValidateUtil {
    public CourseLoginValidateUtil() {}

    public static boolean loginValidate(FragmentManager fm) {
        boolean isLogin = false;
        if (UCManagerUtil.isUserLogin()) {//验证登录状态
            isLogin = true;
        } else {
            // Returns false right away, since showing the dialog does not log anyone in; callers
            // must check again after the user logs in.
            showLoginDialog(fm);
        }
        return isLogin;
    }

    public static boolean loginValidate() {
        boolean isLogin = false;
        if (UCManagerUtil.isUserLogin()) {//验证登录状态
            isLogin = true;
        } else {
            showUcLogin();
        }
        return isLogin;
    }

    public static void showLoginDialog(FragmentManager fm) {
        showLoginDialog(fm, null);
    }

    public static void showLoginDialog(FragmentManager fm, final CommonConfirmDlg.OnBtnClickListener l) {
        // The dialog is built only inside build(), and CommonConfirmDlg.TAG is passed as its
        // fragment tag.
        CourseViewUtil.safeShowDialogFragment(fm, new CourseViewUtil.IDialogBuilder<CommonConfirmDlg>() {
            @Override
            public CommonConfirmDlg build() {
                return getLoginConfirmDlg(l);

            }
        }, CommonConfirmDlg.TAG);
    }

    private static CommonConfirmDlg getLoginConfirmDlg() {
        return getLoginConfirmDlg(null);
    }

    private static CommonConfirmDlg getLoginConfirmDlg(final CommonConfirmDlg.OnBtnClickListener l) {
        final CommonConfirmDlg confirmDlg = new CommonConfirmDlg();
        confirmDlg.setTitle(R.string.e_lesson_core_login_validate_title);
        confirmDlg.setContent(R.string.e_lesson_core_login_use_alert);
        confirmDlg.setRightBtn(R.string.e_lesson_core_login_validate_right_text);
        confirmDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            @Override
            public void OnSingleClickListener() {//按钮个数为1时
                // The single-button callback does not dismiss the dialog; it only forwards to the
                // caller.
                if (l != null) {
                    l.OnSingleClickListener();
                }
            }

            @Override
            public void OnLeftClickListener() {
                confirmDlg.dismiss();
                if (l != null) {
                    l.OnLeftClickListener();
                }
            }

            @Override
            public void OnRightClickListener() {
                confirmDlg.dismiss();
                // The login page opens after dismiss and before the caller's right-button listener
                // runs.
                showUcLogin();
                if (l != null) {
                    l.OnRightClickListener();
                }
            }
        });
        return confirmDlg;
    }

    private static void showUcLogin() {
        // Opens the login component with guest mode turned off through the open_guest_mode=false
        // query.
        ELessonGoPageUtil.goPage(AppContextUtils.getContext(), "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
    }
}
