/*
 * Shows a one-page list of recommended broadcasts for a business id. newInstance stores the id in
 * the fragment's arguments. onViewCreated attaches an empty adapter, then creates the presenter
 * and asks it for the list. The presenter answers through the View callbacks, which append rows to
 * the adapter and decide whether a load-more row stays. The presenter exists from onViewCreated
 * until onDestroyView.
 */
package com.nd.sdp.live.impl.list.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.core.play.entity.BannerEntity;
import com.nd.sdp.live.core.list.bean.LiveSearchBean;
import com.nd.sdp.live.core.list.presenter.IRecommendListPresenter;
import com.nd.sdp.live.core.list.presenter.imp.RecommendListPresenterImpl;
import com.nd.sdp.live.impl.base.BaseFragment;
import com.nd.sdp.live.impl.list.adapter.LiveWorksAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended tab under a play screen: broadcasts and replays like the one watched.
 */
public class SmartRecommendListFragment extends BaseFragment implements IRecommendListPresenter.View {

    private static final String BUNDLE_KEY_BUSINESS_ID = "BUNDLE_KEY_BUSINESS_ID";

    private IRecommendListPresenter presenter;
    private LiveWorksAdapter adapter;

    /**
     * Use this instead of the constructor: onViewCreated reads the business id back from the
     * arguments, so a fragment built without them fails there.
     */
    public static SmartRecommendListFragment newInstance(int businessId) {
        Bundle args = new Bundle();
        args.putInt(BUNDLE_KEY_BUSINESS_ID, businessId);
        SmartRecommendListFragment fragment = new SmartRecommendListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.live_fragment_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.rv_live_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts empty so the list can be attached before any data arrives, and both
        // data callbacks only append to it.
        adapter = new LiveWorksAdapter(getActivity(), new ArrayList<LiveSearchBean>());
        list.setAdapter(adapter);
        presenter = new RecommendListPresenterImpl(this);
        presenter.getRecommendList(getArguments().getInt(BUNDLE_KEY_BUSINESS_ID));
    }

    @Override
    public void onDestroyView() {
        // The presenter is released while the views still exist, before super tears them down.
        presenter.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void addListData(List<LiveSearchBean> liveSearchBeans, long total) {
        adapter.addData(liveSearchBeans);
    }

    @Override
    public void setNoMoreData() {
        adapter.setHasMoreData(false);
    }

    @Override
    public void refreshComplete() {
    }

    @Override
    public void error(Throwable e) {
        // A failed load turns off the load-more row, so the list keeps only the rows it already
        // has.
        adapter.setHasMoreData(false);
    }

    @Override
    public void setRefreshing() {
    }

    @Override
    public void setListData(@NonNull List<BannerEntity> bannerList, @NonNull List<LiveSearchBean> liveSearchBeans, long total) {
        // More pages remain while this page is shorter than the total. For example, 10 rows of a
        // total of 25 keep the load-more row, and 25 of 25 drop it. The banner list is not used
        // here.
        adapter.setHasMoreData(liveSearchBeans.size() < total);
        adapter.addData(liveSearchBeans);
    }
}
