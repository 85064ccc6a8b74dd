/*
 * Handles the edit dialog's positive button. It marks the close as button-driven, then runs
 * validation on an IO thread and delivers the result to FillInAwardInformationSubscriber on a new
 * thread.
 */
package com.nd.android.u.tast.lottery.view

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import rx.schedulers.Schedulers

/**
 * 这个文件是收集填写信息后的点击事件所作出的反馈.
 */
class SetListenerPositiveCallback(private val owner: FillInAwardInformationDialog) : MaterialDialog.SingleButtonCallback {

    public override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        // Set before subscribing so that any dismissal the subscriber triggers is not reported as
        // a cancel by the dismiss listener.
        owner.mDismissDialogByClickButton = true
        owner.getAwardInformation()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(FillInAwardInformationSubscriber(owner, dialog))

    }


}
