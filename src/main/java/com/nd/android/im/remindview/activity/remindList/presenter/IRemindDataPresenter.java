/*
 * Contract between a remind list screen and its data presenter: the view asks getListData for a
 * page and gets back either running and finished lists with the same page index, or a failure
 * callback.
 */
package com.nd.android.im.remindview.activity.remindList.presenter;

import com.nd.android.im.remind.sdk.domainModel.base.IRemind;
import com.nd.android.im.remind.sdk.domainModel.remindList.IRemindList;
import com.nd.android.im.remind.ui.view.base.IBasePresenter;

import java.util.List;

public interface IRemindDataPresenter extends IBasePresenter {

    public interface IRemindView extends IBasePresenter.IBaseView {
        /**
         * 加载列表数据成功后的回调处理
         *
         * @param pRunning running
         * @param pFinished finished
         */
        void loadCreateListDataSuccess(List<IRemind> pRunning, List<IRemind> pFinished, int pOffsetIndex);

        /**
         * 加载列表数据失败后的回调处理
         */
        void loadListDataFailed();
    }

    void getListData(IRemindList pRemindList, int pOffsetIndex);
}
