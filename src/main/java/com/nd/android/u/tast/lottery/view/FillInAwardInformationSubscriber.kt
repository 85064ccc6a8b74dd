/*
 * Acts on the result of getAwardInformation by reading the owning builder's shared state rather
 * than the emitted string. A success status dismisses the dialog and hands mInformationList to the
 * listener. The incomplete and error statuses show a toast naming the failing field and leave the
 * dialog open. Any other status does nothing. Errors are logged and close the dialog.
 */
package com.nd.android.u.tast.lottery.view

import com.afollestad.materialdialogs.MaterialDialog
import com.nd.android.u.tast.lottery.util.ToastHelper
import com.nd.app.factory.gdzyxxtd.R
import com.nd.smartcan.commons.util.logger.Logger
import rx.Subscriber

/**
 * Subscriber handling the award information collected from a dialog
 *
 */
class FillInAwardInformationSubscriber(private val owner: FillInAwardInformationDialog,
                                       private val dialog: MaterialDialog) : Subscriber<String>() {

    public override fun onCompleted() {

    }

    public override fun onError(e: Throwable) {
        Logger.e(owner.TAG, e.message)
        // The click flag was already set by SetListenerPositiveCallback, so this dismissal is not
        // reported as a cancel.
        dialog.dismiss()
    }

    public override fun onNext(s: String) {
        // Both failure statuses use the same message format, filled with errorName from the field
        // that failed first.
        when (owner.mSuccessComplete) {
            "AWARD_INFORMATION_COMPLETE_SUCCESS" -> {
                dialog.dismiss()
                owner.onFillInCompleteListener!!.onFillInComplete(owner.mInformationList)
            }
            "AWARD_INFORMATION_UNCOMPLETE" -> ToastHelper.showToast(owner.mContext,
                    String.format(owner.mContext.resources
                            .getString(R.string.lot_ward_information_fill_in_error),
                            owner.errorName))
            "AWARD_INFORMATION_ERROR" -> ToastHelper.showToast(owner.mContext,
                    String.format(owner.mContext.resources
                            .getString(R.string.lot_ward_information_fill_in_error),
                            owner.errorName))
        }


    }
}
