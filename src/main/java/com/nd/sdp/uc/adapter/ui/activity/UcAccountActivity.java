/*
 * One activity serves several account pages, chosen by the page extra. The third-login-success
 * page shows no layout and only carries the SDK's current user over to the app's UCManager login.
 * The other pages share one form: account, code, and a password field that is hidden on the
 * bind-mobile page. The send-code and submit buttons each build a RequestCommand and hand it to
 * run, which shows the progress dialog and keeps the command so onDestroy can cancel it. Whether
 * the account is treated as an email or a mobile number decides which SDK call is made.
 */
package com.nd.sdp.uc.adapter.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.uc.adapter.AgreementManager;
import com.nd.sdp.uc.adapter.UcAdapterComponent;
import com.nd.sdp.uc.adapter.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;
import com.nd.uc.account.NdUc;
import com.nd.uc.account.interfaces.ICurrentUser;
import com.nd.uc.account.interfaces.ISessionManager;
import com.nd.uc.account.internal.util.SecurityUtil;

/**
 * UC 账号页（register、setup_password、bind_mobile、third_login_success，页名为参数 page）：
 * 注册页先请用户同意协议；注册与找回密码为手机号或邮箱（含 @）加验证码，绑定手机为 SDK 当前用户换绑手机号；
 * 第三方登录成功页把 SDK 当前用户的登录交给各组件
 */
public class UcAccountActivity extends UcBaseActivity {

    public static final String EXTRA_PAGE = "page";

    private String mPage;
    private EditText mEtAccount;
    private EditText mEtCode;
    private EditText mEtPassword;
    /**
     * Holds the most recently posted command. Each new one replaces it, so only the latest is
     * cancelled in onDestroy.
     */
    private RequestCommand<Object> mCommand;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = getIntent().getStringExtra(EXTRA_PAGE);
        // Returns before setContentView, so on this page the EditText fields stay null and no form
        // method may run.
        if (UcAdapterComponent.PAGE_THIRD_LOGIN_SUCCESS.equals(mPage)) {
            onThirdLoginSuccess();
            return;
        }
        setContentView(R.layout.uc_component_activity_account);
        mEtAccount = (EditText) findViewById(R.id.et_account);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        // Visibility here also drives submit's check: a hidden password is not required.
        mEtPassword.setVisibility(UcAdapterComponent.PAGE_BIND_MOBILE.equals(mPage) ? View.GONE : View.VISIBLE);
        ((Button) findViewById(R.id.btn_submit)).setText(UcAdapterComponent.PAGE_REGISTER.equals(mPage)
                ? R.string.uc_component_register : R.string.uc_component_confirm);
        findViewById(R.id.btn_send_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        if (UcAdapterComponent.PAGE_REGISTER.equals(mPage)) {
            // 注册前请用户同意协议，不同意则不注册
            AgreementManager.getInstance().showRegisterAgreementDialog(this, new AgreementManager.OnAgreementListener() {
                @Override
                public void agree(int result) {
                    // Only DISAGREE closes the page; any other result leaves the form open.
                    if (result == DISAGREE) {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * 第三方登录后：SDK 已有当前用户时，本应用的账号客户端（UCManager）也以 SDK 的登录凭据登录同一用户（另取自己的令牌），
     * 如同登录页登录，再交给各组件并打开登录成功页；SDK 没有当前用户或账号客户端登录失败时打开登录页
     */
    private void onThirdLoginSuccess() {
        final ICurrentUser user = NdUc.getIAuthenticationManager().getCurrentUser();
        // With no SDK user there is nothing to carry over, so the user is sent to the login page,
        // which also finishes this activity.
        if (user == null) {
            goLoginPage();
            return;
        }
        mCommand = new RequestCommand<Object>() {
            @Override
            public Object execute() throws Exception {
                // The SDK's stored login token goes through SecurityUtil.desDecrypt before
                // UCManager uses it. Any exception here reaches onFail.
                return UCManager.getInstance().loginByToken(SecurityUtil.desDecrypt(user.getLoginToken()));
            }
        };
        mCommand.post(new CommandCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                // Unlike the login page, this passes the SDK user's id to onLoginSuccess.
                UcAdapterComponent.onLoginSuccess(user.getCurrentUserId());
                goConfiguredPage("login_success_page");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(Exception e) {
                Toast.makeText(UcAccountActivity.this, getString(R.string.uc_component_login_fail, e.getMessage()),
                        Toast.LENGTH_SHORT).show();
                // After the failure toast, goLoginPage also finishes this activity.
                goLoginPage();
            }
        });
    }

    private void goLoginPage() {
        AppFactory.instance().goPage(this, "cmp://com.nd.sdp.uc_component/" + UcAdapterComponent.PAGE_LOGIN);
        finish();
    }

    private boolean isEmail(String account) {
        // Only the presence of '@' is checked, so "a@" counts as an email and everything else is
        // treated as a mobile number.
        return account.contains("@");
    }

    private void sendCode() {
        final String account = mEtAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(this, R.string.uc_component_account_input_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        run(new RequestCommand<Object>() {
            @Override
            public Object execute() throws Exception {
                ISessionManager sessions = NdUc.getISessionManager();
                // Choice of code type. An email gets EMAIL_REGISTER on the register page and
                // EMAIL_RESET_PASSWORD anywhere else, including bind_mobile. A non-email gets
                // MOBILE_REGISTER on the register page, MOBILE_UPDATE on bind_mobile, and
                // MOBILE_RESET_PASSWORD otherwise.
                boolean register = UcAdapterComponent.PAGE_REGISTER.equals(mPage);
                if (isEmail(account)) {
                    sessions.sendEmailCode(register ? ISessionManager.EMAIL_REGISTER : ISessionManager.EMAIL_RESET_PASSWORD, account, null);
                } else {
                    sessions.sendSmsCode(register ? ISessionManager.MOBILE_REGISTER : UcAdapterComponent.PAGE_BIND_MOBILE.equals(mPage)
                            ? ISessionManager.MOBILE_UPDATE : ISessionManager.MOBILE_RESET_PASSWORD, account, null, null);
                }
                // The result is unused. Passing a non-zero doneText makes run show the sent toast
                // and keep the page open.
                return null;
            }
        }, R.string.uc_component_code_sent);
    }

    private void submit() {
        final String account = mEtAccount.getText().toString().trim();
        final String code = mEtCode.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces stay part of it; the account
        // and code are trimmed.
        final String password = mEtPassword.getText().toString();
        // The password counts only while its field is visible, so on bind_mobile an account and a
        // code are enough.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(code)
                || (mEtPassword.getVisibility() == View.VISIBLE && TextUtils.isEmpty(password))) {
            Toast.makeText(this, R.string.uc_component_account_input_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        run(new RequestCommand<Object>() {
            @Override
            public Object execute() throws Exception {
                if (UcAdapterComponent.PAGE_REGISTER.equals(mPage)) {
                    if (isEmail(account)) {
                        NdUc.getIAuthenticationManager().registerByEmail(account, code, password, null);
                    } else {
                        NdUc.getIAuthenticationManager().registerByMobile(account, code, password, null);
                    }
                    // 注册后以新账号登录本应用
                    UCManager.getInstance().login(account, password);
                } else if (UcAdapterComponent.PAGE_BIND_MOBILE.equals(mPage)) {
                    ICurrentUser user = NdUc.getIAuthenticationManager().getCurrentUser();
                    if (user == null) {
                        // This message reaches the user through run's onFail toast.
                        throw new IllegalStateException(getString(R.string.uc_component_not_login));
                    }
                    // The account field holds the new mobile number here, passed with a fixed
                    // "+86" argument.
                    user.updateMobile(account, code, "+86", null);
                } else if (isEmail(account)) {
                    NdUc.getIAccountManager().resetPasswordByEmail(account, code, password);
                } else {
                    NdUc.getIAccountManager().resetPasswordByMobile(account, code, password, null);
                }
                return null;
            }
        }, 0);
    }

    /**
     * 在后台执行；成功时提示 doneText，为 0 时（提交成功）结束本页
     */
    private void run(RequestCommand<Object> command, final int doneText) {
        // The dialog is shown before posting, and both callbacks dismiss it.
        showDialog();
        mCommand = command;
        mCommand.post(new CommandCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                dismissDialog();
                // A non-zero doneText means the send-code path: show the toast and stay on the
                // page. Zero means submit: finish the page.
                if (doneText != 0) {
                    Toast.makeText(UcAccountActivity.this, doneText, Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(UcAccountActivity.this, R.string.uc_component_done, Toast.LENGTH_SHORT).show();
                // Only registration counts as a login and may open register_success_page. The
                // other pages just return RESULT_OK.
                if (UcAdapterComponent.PAGE_REGISTER.equals(mPage)) {
                    UcAdapterComponent.onLoginSuccess();
                    goConfiguredPage("register_success_page");
                }
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(Exception e) {
                dismissDialog();
                Toast.makeText(UcAccountActivity.this, getString(R.string.uc_component_fail, e.getMessage()),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void goConfiguredPage(String key) {
        // The property defaults to "", so a missing key means no navigation.
        String page = UcComponentUtils.getLoginPageConfig().getProperty(key, "");
        if (!TextUtils.isEmpty(page)) {
            AppFactory.instance().goPage(this, page);
        }
    }

    @Override
    protected void onDestroy() {
        if (mCommand != null) {
            mCommand.cancel();
        }
        super.onDestroy();
    }
}
