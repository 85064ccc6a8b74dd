/*
 * Asks the user to accept the app's agreement before continuing, and reports the answer to
 * PageManager under this class's name. The mode extra (0, 1 or 2) selects the title, tip and
 * reconfirm strings. The agreement text comes from AgreementManager; when that returns null, the
 * activity finishes without showing anything. Agree reports RESULT_OK and finishes. Disagree opens
 * a reconfirm dialog, whose first button shows the agreement again and whose second reports
 * RESULT_CANCELED and finishes. Both dialogs are built once, reused, and not cancelable, so only
 * their buttons move the flow on.
 */
package com.nd.sdp.uc.adapter.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.uc.adapter.AgreementManager;
import com.nd.sdp.uc.adapter.PageManager;
import com.nd.sdp.uc.adapter.UcComponentConst;

/**
 * UC 协议确认对话框
 */
public class UcAgreementDialogActivity extends AppCompatActivity {
    private static final String TAG = "AgreementDialogActivity";

    /**
     * The application label from the package manager, placed into the agreement text and into the
     * reconfirm message.
     */
    private String mAppName;

    /**
     * String resource ids chosen per mode in initData and applied when the agreement dialog is
     * first built.
     */
    private int mTipId;
    private int mTitleId;

    private AlertDialog mAlertDialog;
    private AlertDialog mReconfirmDialog;

    private String positiveButtonText;
    private String negativeButtonText;
    private SpannableStringBuilder agreementText;
    /**
     * Read from the intent, 0 when absent. Mode 2 uses the register strings, 1 the update strings,
     * 0 the default ones.
     */
    private int mMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean showDialog = initData();

        // initData() returns false only when there is no agreement text, and then no dialog is
        // shown at all.
        if (!showDialog){
            finish();
        }else{
            showAgreementDialog();
        }
    }

    /**
     * 二重确认对话框
     */
    private void showReconfirmDialog(){
        if (mReconfirmDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            // A mode other than 0, 1 or 2 keeps this default. For example, mode 5 shows the plain
            // reconfirm message.
            int msgId =R.string.uc_component_agreement_reconfirm;
            if (mMode == 0){
                msgId = R.string.uc_component_agreement_reconfirm;
            } else if(mMode == 2){
                msgId = R.string.uc_component_agreement_reconfirm_register;
            }else if (mMode == 1){
                msgId = R.string.uc_component_agreement_reconfirm_uodate;
            }

            // mAppName fills the format argument of the chosen string. setCancelable(false) means
            // back cannot skip this choice.
            builder.setMessage(String.format(getResources().getString(msgId),mAppName))
                    .setCancelable(false)
                    .setPositiveButton(R.string.uc_component_agreement_know, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Shows the cached agreement dialog again, so the user can still
                            // agree.
                            showAgreementDialog();
                        }
                    })
                    .setNegativeButton(R.string.uc_component_agreement_exit, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Only this button reports a cancel; disagreeing in the first dialog
                            // alone reports nothing.
                            PageManager.getInstance().onActivityResult(UcAgreementDialogActivity.class.getName(), Activity.RESULT_CANCELED, null);
                            finish();
                        }
                    });
            mReconfirmDialog = builder.create();
        }
        mReconfirmDialog.show();
    }

    /**
     * 协议对话框
     */
    private void showAgreementDialog(){
        if (mAlertDialog == null) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View dialogIntroductionView = getLayoutInflater().inflate(R.layout.uc_component_dialog_agreement, null,
                    false);
            TextView tvAgreementIntroduction = (TextView) dialogIntroductionView
                    .findViewById(R.id.tv_agreement_introduction);
            TextView tvAgreementIntroductionTip = (TextView) dialogIntroductionView
                    .findViewById(R.id.tv_agreement_introduction_tip);


            tvAgreementIntroduction.setText(agreementText);
            tvAgreementIntroductionTip.setText(mTipId);
            // LinkMovementMethod lets the clickable spans in the agreement text respond to taps,
            // and the transparent highlight hides the colour shown on press.
            tvAgreementIntroduction.setMovementMethod(LinkMovementMethod.getInstance());
            tvAgreementIntroduction.setHighlightColor(getResources().getColor(android.R.color.transparent));

            builder.setView(dialogIntroductionView);
            builder
                    .setTitle(mTitleId)
                    .setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Agreement is reported before finishing, keyed by this class's name.
                            PageManager.getInstance().onActivityResult(UcAgreementDialogActivity.class.getName(), Activity.RESULT_OK, null);
                            finish();
                        }
                    })
                    .setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Disagree does not report a result; it only moves to the reconfirm
                            // step.
                            showReconfirmDialog();
                        }
                    });

            // Back and outside touches cannot dismiss the dialog, so the flow ends only through a
            // button.
            builder.setCancelable(false);

            mAlertDialog = builder.create();

        }
        mAlertDialog.show();
    }

    /**
     * 初始化数据
     * 根据不同的模式显示文案
     * @return false 不显示对话框，直接 finish()
     */
    private boolean initData() {

        Intent intent = getIntent();
        mMode = intent.getIntExtra(UcComponentConst.KEY_AGREEMENT_MODE, 0);

        mAppName = (String) getApplicationContext().getPackageManager()
                .getApplicationLabel(getApplicationInfo());

        agreementText = AgreementManager.getInstance().spanAgreementIntroductionText(getApplicationContext(), mAppName,mMode);
        if (agreementText == null){
          return  false;
        }else {
            Resources resources = getResources();
            // Only modes 0, 1 and 2 assign these ids; any other mode leaves both at 0.
            if (mMode == 0){
                mTipId = R.string.uc_component_agreement_introduction_tip;
                mTitleId = R.string.uc_component_agreement_dialog_title;
            } else if (mMode == 2){
                mTipId = R.string.uc_component_agreement_introduction_tip_register;
                mTitleId = R.string.uc_component_agreement_dialog_title;
            }else if (mMode == 1){
                mTitleId = R.string.uc_component_agreement_dialog_title_update;
                mTipId = R.string.uc_component_agreement_introduction_tip_update;
            }

            positiveButtonText = resources.getString(R.string.uc_component_agree);
            negativeButtonText = resources.getString(R.string.uc_component_disagree);

        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs still showing are dismissed so they do not outlive the activity's window.
        if (mAlertDialog !=null && mAlertDialog.isShowing()){
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }

        if (mReconfirmDialog !=null && mReconfirmDialog.isShowing()){
            mReconfirmDialog.dismiss();
            mReconfirmDialog = null;
        }
    }

}
