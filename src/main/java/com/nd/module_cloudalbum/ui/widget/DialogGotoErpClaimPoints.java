package com.nd.module_cloudalbum.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * Tells the user that the selfie task is done and its ERP points can be claimed.
 */
public class DialogGotoErpClaimPoints extends DialogFragment {
    private final String mBizContextId;

    /**
     * The system recreates the fragment through this constructor; mBizContextId is then null.
     */
    public DialogGotoErpClaimPoints() {
        this(null);
    }

    public DialogGotoErpClaimPoints(String bizContextId) {
        mBizContextId = bizContextId;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Confirm only closes the dialog.
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.cloudalbum_erp_claim_points)
                .setPositiveButton(R.string.cloudalbum_confirm, null)
                .create();
    }
}
