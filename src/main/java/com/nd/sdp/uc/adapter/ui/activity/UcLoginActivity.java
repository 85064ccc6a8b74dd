/*
 * Login page. It prefills the login name from the login page config property user_name and shows
 * the agreement text under the form. On first use, or when the agreement has changed, it asks the
 * user to agree, and disagreeing closes the page. Login runs a single command that signs the same
 * account into the UC SDK and then into UCManager. On success it notifies the components, opens
 * the configured login_success_page if any, and returns RESULT_OK.
 */
package com.nd.sdp.uc.adapter.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.uc.adapter.AgreementManager;
import com.nd.sdp.uc.adapter.UcAdapterComponent;
import com.nd.sdp.uc.adapter.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;
import com.nd.uc.account.NdUc;

/**
 * UC 登录页：登录名和密码登录，登录页下方为协议说明；首次或协议更新时先请用户同意协议
 */
public class UcLoginActivity extends UcBaseActivity {

    private EditText mEtLoginName;
    private EditText mEtPassword;
    /**
     * Kept so onDestroy can cancel a login still in flight.
     */
    private RequestCommand<CurrentUser> mLoginCommand;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_component_activity_login);
        mEtLoginName = (EditText) findViewById(R.id.et_login_name);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mEtLoginName.setText(UcComponentUtils.getLoginPageConfig().getProperty("user_name", ""));
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        // Shown at once and rebuilt after the user agrees, so the text reflects the state after
        // the dialog.
        showAgreementText();
        AgreementManager.getInstance().showAgreementDialogIfFirstOrUpdate(this, new AgreementManager.OnAgreementListener() {
            @Override
            public void agree(int result) {
                if (result == DISAGREE) {
                    finish();
                } else {
                    showAgreementText();
                }
            }
        });
    }

    private void showAgreementText() {
        TextView tvAgreement = (TextView) findViewById(R.id.tv_agreement);
        SpannableStringBuilder text = AgreementManager.getInstance().spanAgreementLoginPageText(this, null);
        tvAgreement.setText(text);
        // A null span hides the agreement line entirely.
        tvAgreement.setVisibility(text == null ? View.GONE : View.VISIBLE);
        // Without LinkMovementMethod, the clickable spans in the text would not receive taps.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void login() {
        final String loginName = mEtLoginName.getText().toString().trim();
        // The password is untrimmed, unlike the login name.
        final String password = mEtPassword.getText().toString();
        if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.uc_component_login_input_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        showDialog();
        mLoginCommand = new RequestCommand<CurrentUser>() {
            @Override
            public CurrentUser execute() throws Exception {
                // UC SDK 也登录同一账号（绑定手机等页面用 SDK 的当前用户）
                NdUc.getIAuthenticationManager().login(loginName, password, null, null);
                // The SDK login runs first. If it throws, UCManager is never called and onFail
                // shows the exception message.
                return UCManager.getInstance().login(loginName, password);
            }
        };
        mLoginCommand.post(new CommandCallback<CurrentUser>() {
            @Override
            public void onSuccess(CurrentUser user) {
                dismissDialog();
                UcAdapterComponent.onLoginSuccess();
                // An empty or missing login_success_page just finishes the page with RESULT_OK.
                String successPage = UcComponentUtils.getLoginPageConfig().getProperty("login_success_page", "");
                if (!TextUtils.isEmpty(successPage)) {
                    AppFactory.instance().goPage(UcLoginActivity.this, successPage);
                }
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(Exception e) {
                dismissDialog();
                Toast.makeText(UcLoginActivity.this, getString(R.string.uc_component_login_fail, e.getMessage()),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mLoginCommand != null) {
            mLoginCommand.cancel();
        }
        super.onDestroy();
    }
}
