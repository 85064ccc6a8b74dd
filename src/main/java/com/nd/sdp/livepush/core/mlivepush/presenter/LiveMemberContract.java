/*
 * Declares the online-member count exchange: the presenter is started and stopped, and the view is
 * given the current number.
 */
package com.nd.sdp.livepush.core.mlivepush.presenter;

import com.nd.sdp.livepush.core.base.presenter.BaseContractPresenter;
import com.nd.sdp.livepush.core.base.presenter.BaseContractView;

public class LiveMemberContract {

    public interface View extends BaseContractView {

        void refreshLiveMember(int number);

    }

    public interface Presenter extends BaseContractPresenter {

        public void startRequestMember();

        public void stopRequestMember();

    }

}
