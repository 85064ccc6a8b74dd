/*
 * Supplies the all-types network search: it turns each search condition into a paged query for the
 * search client, converts the returned items into learning cards and renders them through the
 * LearningCard helpers. The view returned by getCustomView is a tab strip filled from a group
 * request for the keyword. Picking a tab calls the widget handler's doSearch with that group's
 * unit types under group_type, the same key getSearchObservable reads from the condition's extra
 * params. The fields resultTotal and isResearch carry state from one query to the next, so each
 * result depends on earlier calls on the same instance.
 */
package com.nd.hy.ele.android.search.view.aggregate.provider;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.refactor.elearning.carlibrary.LearningCard;
import com.nd.hy.ele.android.search.module.KeyWordReportBody;
import com.nd.hy.ele.android.search.module.PagerResultResource4GlobalVo;
import com.nd.hy.ele.android.search.module.QueryExtra;
import com.nd.hy.ele.android.search.module.Resource4GlobalGroupQueryVo;
import com.nd.hy.ele.android.search.module.Resource4GlobalGroupVo;
import com.nd.hy.ele.android.search.module.Resource4GlobalQueryVo;
import com.nd.hy.ele.android.search.request.ClientApi;
import com.nd.hy.ele.android.search.request.CounterClientApi;
import com.nd.hy.ele.android.search.request.EleSearchServiceManager;
import com.nd.hy.ele.android.search.view.widget.ExtTabLayout;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.common.search_widget.provider.ISearchProviderCustomViewGetter;
import com.nd.sdp.android.common.search_widget.provider.ISearchWidgetHandler;
import com.nd.sdp.android.common.ui.tablayout.view.OnTabChangeListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 搜索
 */
public class GlobalSearchProvider implements ISearchProvider<Object>, ISearchProviderCustomViewGetter {

    private static final String LOG = GlobalSearchProvider.class.getSimpleName();
    private ExtTabLayout mExtTabLayout;

    /**
     * Bundle key shared by the tab listener, which writes the selected group's unit types under
     * it, and getSearchObservable, which reads them back.
     */
    private String keyGroupType = "group_type";
    private ISearchWidgetHandler iSearchWidgetHandler;

    /**
     * Total hit count from the latest response, used to stop paging once the requested offset
     * reaches it. It starts at 0, and the stop check also needs a positive offset, so the check
     * cannot fire before a response has arrived.
     */
    private int resultTotal = 0;

    /**
     * True only until the first getSearchObservable call, so the first query on a new instance
     * ignores any group_type filter.
     */
    private boolean isResearch = true;

    public GlobalSearchProvider() {
    }

    @Override
    public String getSearchSourceCode() {
        return "ele_all_provider_id";
    }

    @Override
    public Observable<List<Object>> getSearchObservable(ISearchCondition iSearchCondition) {
        // The page index comes from int division, e.g. offset 20 with count 10 gives page 2; a
        // count of 0 throws ArithmeticException.
        int offset = iSearchCondition.getOffset();
        int pageSize = iSearchCondition.getCount();
        int pageNumber = (int) Math.floor(offset / pageSize);
        String searchKeyWord = iSearchCondition.getKeyword();

        // Past the last item: with a total of 30 and pages of 10, offset 30 equals resultTotal, so
        // an empty page is emitted and no request is made.
        if (offset > 0 && offset == resultTotal) {
            return Observable.create(new Observable.OnSubscribe<List<Object>>() {
                @Override
                public void call(Subscriber<? super List<Object>> subscriber) {
                    subscriber.onNext(new ArrayList<Object>());
                    subscriber.onCompleted();
                }
            });
        }

        Resource4GlobalQueryVo query = new Resource4GlobalQueryVo(pageNumber, searchKeyWord, pageSize, "mark");
        QueryExtra queryExtra = new QueryExtra();
        queryExtra.setAppType("system_android");
        query.setQueryExtra(queryExtra);
        Bundle bundle = iSearchCondition.getExtraParams();

        // A group_type list means a tab picked this search; its unit types narrow the query unless
        // the list is empty or this is the first call on the instance.
        if (bundle != null && bundle.getStringArrayList(keyGroupType) != null) {
            List<String> groupTypeList = bundle.getStringArrayList(keyGroupType);
            if (!groupTypeList.isEmpty() && !isResearch) {
                query.setUnitTypes(groupTypeList);
            }

        } else if (offset == 0) {
            // Only a fresh keyword search, one with no group_type list and at offset 0, reports
            // the keyword; tab switches and later pages do not.
            keyWordReport(searchKeyWord);
        }

        isResearch = false;

        return getClientApi().querySearchResult(query)
                .map(new Func1<PagerResultResource4GlobalVo, List<Object>>() {
                    @Override
                    public List<Object> call(PagerResultResource4GlobalVo pagerResultResource4GlobalVo) {
                        // Stored for the next page's stop check above.
                        resultTotal = pagerResultResource4GlobalVo.getTotal();
                        // Items are converted to card data for the Scenes10 scene, the same scene
                        // used for view types and binding below.
                        return (List<Object>) LearningCard.getDataCardConversion(pagerResultResource4GlobalVo.getItems(), "Scenes10");
                    }
                });

    }

    /**
     * 添加关键词
     *
     * @param keyWord 关键字
     */
    private void keyWordReport(String keyWord) {
        // Fire-and-forget: both callbacks ignore their input, and passing an error callback keeps
        // a failed report from surfacing as an RxJava OnErrorNotImplementedException.
        getRecommendClientApi().reportKeyWord(new KeyWordReportBody().getReportBody(keyWord, "CHANNEL"))
                .subscribe(new Action1<Void>() {
                               @Override
                               public void call(Void aVoid) {
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });
    }

    /**
     * Like getClientApi, this builds a new service manager on every call; no client is cached.
     */
    public CounterClientApi getRecommendClientApi() {
        return new EleSearchServiceManager().getCounterClientApi();
    }

    public ClientApi getClientApi() {
        return new EleSearchServiceManager().getClientApi();
    }

    @Override
    public int getSectionHeaderStringResId() {
        return 0;
    }

    @Override
    public int getSectionFooterStringResId() {
        return 0;
    }

    /**
     * View type and binding both use the Scenes10 scene, matching the conversion in
     * getSearchObservable.
     */
    @Override
    public int getItemViewType(Object o) {
        return LearningCard.getViewTypeByUnit(o, "Scenes10");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return LearningCard.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object channelResourceItem) {
        LearningCard.bindViewHolder(channelResourceItem, "Scenes10", viewHolder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public View getSearchNoneView(ViewGroup parent, String keyword) {
        return null;
    }

    @Override
    public SearchMode getSearchMode() {
        return SearchMode.NET;

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Turns a tab choice into a new search by putting the group's unit types into a fresh bundle
     * under group_type. If getCustomView has not yet supplied a handler, the choice is dropped.
     */
    private OnTabChangeListener<Resource4GlobalGroupVo> mOnTabChangeListener = new OnTabChangeListener<Resource4GlobalGroupVo>() {
        @Override
        public void onTabChange(Resource4GlobalGroupVo data) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList(keyGroupType, data.getUnitType());

            if (iSearchWidgetHandler != null) {
                iSearchWidgetHandler.doSearch(bundle);
            }
        }
    };

    @Override
    public View getCustomView(Context context, String kewWord, ISearchWidgetHandler iSearchWidgetHandler) {
        // The tab layout is created once, hidden and empty, and reused by later calls; only the
        // handler and the tab data are refreshed.
        if (mExtTabLayout == null) {
            mExtTabLayout = new ExtTabLayout<>(context);
            mExtTabLayout.setVisibility(View.GONE);
            mExtTabLayout.init(new ArrayList<Resource4GlobalGroupVo>());
        }
        this.iSearchWidgetHandler = iSearchWidgetHandler;
        // The listener stays detached until new group data arrives, so tab changes while the
        // groups reload start no search; updateTabData attaches it again.
        mExtTabLayout.setTabChangeListener(null);
        requestGroupData(kewWord);
        return mExtTabLayout;
    }

    /**
     * 请求Group数据
     */
    private void requestGroupData(String mSearchKeyWord) {
        Resource4GlobalGroupQueryVo resource4GlobalGroupQueryVo = new Resource4GlobalGroupQueryVo(mSearchKeyWord);
        QueryExtra queryExtra = new QueryExtra();
        queryExtra.setAppType("system_android");
        resource4GlobalGroupQueryVo.setQueryExtra(queryExtra);
        // Results are delivered on the main thread because both callbacks change the tab layout; a
        // failed request hides the tabs.
        getClientApi().getSearchGroup(resource4GlobalGroupQueryVo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Resource4GlobalGroupVo>>() {
                    @Override
                    public void call(List<Resource4GlobalGroupVo> list) {
                        updateTabData(list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mExtTabLayout.setVisibility(View.GONE);
                    }
                });
    }

    private void updateTabData(List<Resource4GlobalGroupVo> list) {
        // Non-empty groups get a leading "all" tab, inserted into the caller's list itself, and
        // the listener is attached only after the tabs are updated. A null or empty list hides the
        // strip.
        if (mExtTabLayout != null && list != null && list.size() > 0) {
            list.add(0, new Resource4GlobalGroupVo("all"));
            mExtTabLayout.updateTabs(list);
            mExtTabLayout.setTabChangeListener(mOnTabChangeListener);
            mExtTabLayout.setVisibility(View.VISIBLE);
        } else {
            mExtTabLayout.setVisibility(View.GONE);
        }
    }
}
