/*
 * Contract for a paged gift list: the presenter requests from an offset, and the view replaces its
 * list, appends to it, or is told through notifyNoMore or requestListError that no more items come
 * or the request failed.
 */
package com.nd.sdp.livepush.core.mlivepush.presenter;

import com.nd.sdp.livepush.core.base.presenter.BaseContractPresenter;
import com.nd.sdp.livepush.core.base.presenter.BaseContractView;
import com.nd.sdp.livepush.core.mlivepush.entity.LiveGiftReceiveItems;

import java.util.List;

/**
 * The gifts the anchor received in a broadcast, in pages of 10.
 */
public interface ILiveGiftReceiveListContract {

    interface View extends BaseContractView {

        void setLiveGiftReceiveList(List<LiveGiftReceiveItems> items);

        void addLiveGiftReceiveList(List<LiveGiftReceiveItems> items);

        void notifyNoMore();

        void requestListError();
    }

    interface Presenter extends BaseContractPresenter {

        void requestGiftReceiveList(int offset);
    }
}
