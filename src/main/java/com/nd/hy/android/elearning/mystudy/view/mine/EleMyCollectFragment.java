/*
 * Shows the user's collections as a paged tab list. requestData fetches one page from the
 * collection API, records the server total and hands the items to the base class's request
 * subscriber. Tapping a row opens the collected content's link through the app router.
 */
package com.nd.hy.android.elearning.mystudy.view.mine;

import android.os.Bundle;

import com.nd.hy.android.elearning.mystudy.module.CollectionInfo;
import com.nd.hy.android.elearning.mystudy.module.CollectionList;
import com.nd.hy.android.elearning.mystudy.request.CollectClientApi;
import com.nd.hy.android.elearning.mystudy.request.EleMyStudyServiceManager;
import com.nd.hy.android.elearning.mystudy.request.common.SchedulerFactory;
import com.nd.hy.android.elearning.mystudy.view.base.BaseTabRecycleFragment;
import com.nd.hy.android.elearning.mystudy.view.base.adapter.BaseTabAdapter;
import com.nd.hy.android.elearning.mystudy.view.mine.adapter.EleMyCollectTabAdapter;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class EleMyCollectFragment extends BaseTabRecycleFragment<CollectionInfo> {

    public EleMyCollectFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        // The API client is created after the base setup, and requestData uses it.
        api = new EleMyStudyServiceManager().mCollectClientApi();
    }

    @Override
    public void bindDefer() {

    }

    @Override
    public void requestData() {
        // The call runs on the IO scheduler, and observeOn comes before map, so the mapping below,
        // including the totalCount write, runs on the main thread. mPageNo and page_Size from the
        // base class pick the page.
        api.getMyCollectionList(null, mPageNo, page_Size).subscribeOn(SchedulerFactory.getIoScheduler()).
                observeOn(AndroidSchedulers.mainThread()).map(new Func1<CollectionList, List<CollectionInfo>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public List<CollectionInfo> call(CollectionList collectionList) {

                if(collectionList == null)
                {
                    // A null response passes a null list to the subscriber, not an error.
                    return null;
                }

                // Stores the server's total count in the field shared with the base class.
                totalCount = collectionList.getTotal();

                return collectionList.getItems();
            }
        }).subscribe(getRequestSubscriber(false));

    }

    @Override
    public BaseTabAdapter<CollectionInfo> getBaseTabAdapter(boolean isNewUi) {
        return new EleMyCollectTabAdapter(getActivity(), data,this);
    }

    @Override
    public void onTabListItemClick(int position ) {
        CollectionInfo info = mAdapter.getItem(position);
        // Navigates only when the item, its content and its link are all present; otherwise the
        // tap is ignored.
        if (info != null && info.getContent()!=null && info.getContent().getLink()!=null)
        EleAppFactory.getInstance().goPage(getActivity(),info.getContent().getLink());
    }


    CollectClientApi api;

}
