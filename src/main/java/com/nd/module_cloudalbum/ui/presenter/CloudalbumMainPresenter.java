package com.nd.module_cloudalbum.ui.presenter;

import com.nd.module_cloudalbum.sdk.model.result.ResultGetTaskStatus;

/**
 * The album home: the state of the user's ERP selfie task.
 */
public interface CloudalbumMainPresenter {

    /**
     * The status goes to the screen's getErpSelfiesSuccess.
     */
    void getErpSelfiesStatus();

    void onDestroy();

    /**
     * The album home screen.
     */
    interface View {
        void getErpSelfiesSuccess(ResultGetTaskStatus status);
    }
}
