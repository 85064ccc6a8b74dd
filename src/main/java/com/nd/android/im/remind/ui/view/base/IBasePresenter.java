package com.nd.android.im.remind.ui.view.base;

/**
 * A presenter of the reminder screens, and the view it reports to.
 */
public interface IBasePresenter {

    /**
     * Drops what the presenter still waits for.
     */
    void destroy();

    /**
     * BaseActivity implements this view with one shared pending dialog.
     */
    interface IBaseView {
        void showPending(int strResId);

        void dismissPending();

        void toast(int strResId);

        void toast(String message);

        /**
         * Tells the error's message, or the default text when it has none.
         */
        void toast(Throwable e, int defaultStrResId);
    }
}
