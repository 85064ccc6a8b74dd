/*
 * Shows a dialog that offers an upgrade, or the download of an app that is not installed, using a
 * ManualUpgradeParam. The constructor fills every view from the param at once. Calling getDialog
 * stores the negative-button listener and shows the dialog. The positive button dismisses the
 * dialog, shows a queue toast and starts IncrementalUpdatesService with the param's app name,
 * path, upgrade info and any MD5 set through setOtherMD5.
 */
package com.nd.rj.common.incrementalupdates;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.rj.common.incrementalupdates.serverinterface.ManualUpgradeParam;
import com.nd.rj.common.incrementalupdates.serverinterface.UpgradeInfo;
import com.nd.rj.common.incrementalupdates.utils.Utils;

public class UpgradeDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ManualUpgradeParam mManualUpgradeParam;
    private TextView tvVerHistory;
    private String appOtherMD5;
    private DialogInterface.OnClickListener mOnNegativeListener;

    public UpgradeDialog(Context context, ManualUpgradeParam manualUpgradeParam) {
        super(context);
        this.mContext = context;
        this.mManualUpgradeParam = manualUpgradeParam;
        // The no-title feature must be requested before setContentView, and initData needs the
        // layout for its findViewById lookups.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.inc_activity_upgrade_dialog);
        initData();
    }

    /**
     * The listener is kept for the later button; a null listener means that button simply
     * dismisses the dialog.
     */
    public void getDialog(DialogInterface.OnClickListener negativeListener) {
        mOnNegativeListener = negativeListener;
        show();
    }

    public void setOtherMD5(String otherMD5) {
        this.appOtherMD5 = otherMD5;
    }

    private void initData() {
        TextView tvVerNumber = (TextView) findViewById(R.id.tvVerNumber);
        TextView tvVerContentTip = (TextView) findViewById(R.id.tvVerContentTip);
        tvVerHistory = (TextView) findViewById(R.id.tvVerContent);
        ImageView ivForceUpgrade = (ImageView) findViewById(R.id.ivForceUpgrade);
        Button btnCancel = (Button) findViewById(R.id.btnUpdateLater);
        Button btnOK = (Button) findViewById(R.id.btnUpdateNow);
        int status;
        String versionName;
        // The button label is update when the app is installed and download when it is not.
        if (mManualUpgradeParam.appInstalled) {
            status = R.string.inc_upgrade_update_now;
        } else {
            status = R.string.inc_upgrade_download_now;
        }
        btnOK.setText(status);
        btnOK.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        UpgradeInfo vInfo = mManualUpgradeParam.upgradeInfo;
        // The force icon and force wording appear only when the app is installed and the upgrade
        // is forced; otherwise the new version name is shown.
        if (mManualUpgradeParam.appInstalled && vInfo.isForce()) {
            ivForceUpgrade.setVisibility(View.VISIBLE);
            tvVerNumber.setText(R.string.inc_please_upgrade_to_new_ver);
            tvVerContentTip.setText(R.string.inc_update_force_content_tip);
        } else {
            ivForceUpgrade.setVisibility(View.GONE);
            String wording;
            if (mManualUpgradeParam.appInstalled) {
                versionName = vInfo.getNewestVersionName();
                wording = mContext.getString(R.string.inc_update_find_new_ver, versionName);
            } else {
                versionName = vInfo.getNewestVersionName();
                // For an app that is not installed, a missing version name becomes "" so that the
                // formatted string never shows null.
                if (TextUtils.isEmpty(versionName)) {
                    versionName = "";
                }
                wording = mContext.getString(R.string.inc_download_uninstall_app, mManualUpgradeParam.appName, versionName);
            }
            tvVerNumber.setText(wording);
            tvVerContentTip.setText(R.string.inc_update_content_tip);
        }
        String mVersionHistory = vInfo.getNewestVersionHistory();
        if (TextUtils.isEmpty(mVersionHistory)) {
            // An empty history is replaced by a single space instead of being left blank.
            tvVerHistory.setText(" ");
        } else {
            tvVerHistory.setText(mVersionHistory);
        }

        TextView tvApkFullSize = (TextView) findViewById(R.id.tvApkFullSize);
        // Missing full package info counts as size 0, and any size of 0 or less hides the size
        // row.
        int packageSize = vInfo.getFullPackageInfo() == null ? 0 : vInfo.getFullPackageInfo().getPackageSize();
        if (packageSize <= 0) {
            findViewById(R.id.llApkSize).setVisibility(View.GONE);
        } else {
            findViewById(R.id.llApkSize).setVisibility(View.VISIBLE);
            tvApkFullSize.setText(Utils.getSize(packageSize));
        }
        TextView tvApkIncrementalSize = (TextView) findViewById(R.id.tvApkIncrementalSize);
        // When a patch exists, the full size is struck through and the patch size is shown next to
        // it.
        if (vInfo.hasIncrementalInfo()) {
            tvApkFullSize.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvApkIncrementalSize.setVisibility(View.VISIBLE);
            tvApkIncrementalSize.setText(Utils.getSize(vInfo.getIncrementalPackageInfo().getPackageSize()));
        } else {
            tvApkIncrementalSize.setVisibility(View.GONE);
        }
    }

    private void upgrade() {
        IncrementalUpdatesService.startService(mContext, mManualUpgradeParam.appName, mManualUpgradeParam.appPath,
                mManualUpgradeParam.upgradeInfo, appOtherMD5);
    }

    /**
     * A null history leaves the current text as it is.
     */
    public void updateVersionHistory(String versionHistory) {
        if (versionHistory != null) {
            this.tvVerHistory.setText(versionHistory);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnUpdateLater:
                // When a listener is set, dismissing the dialog is left to that listener.
                if (mOnNegativeListener != null) {
                    mOnNegativeListener.onClick(UpgradeDialog.this, DialogInterface.BUTTON_NEGATIVE);
                } else {
                    dismiss();
                }
                break;
            case R.id.btnUpdateNow:
                // The dialog is dismissed before the service starts; the MD5 passed on may be
                // null, which startService leaves out of the intent.
                dismiss();
                Toast.makeText(mContext, mContext.getString(R.string.inc_upgrade_add_to_queue), Toast.LENGTH_SHORT)
                        .show();
                upgrade();
                break;
        }
    }

    private String mTag;

    public void setTag(String tag) {
        this.mTag = tag;
    }

    public String getTag() {
        return mTag;
    }
}
