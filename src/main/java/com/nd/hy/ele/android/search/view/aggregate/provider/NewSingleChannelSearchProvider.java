/*
 * Supplies a network search restricted to one unit type. Each search condition becomes a paged
 * query whose unit types hold exactly one entry, the search type kept by EleSearchAppHelper. The
 * response items are rendered with the LearningCard helpers in the Scenes10 scene. When the
 * condition's extra params carry a non-empty group_type list, it replaces that stored type before
 * the query is built. The total from each response is kept in resultTotal so the next page request
 * can stop at the end.
 */
package com.nd.hy.ele.android.search.view.aggregate.provider;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.refactor.elearning.carlibrary.LearningCard;
import com.nd.hy.ele.android.search.EleSearchAppHelper;
import com.nd.hy.ele.android.search.module.PagerResultResource4GlobalVo;
import com.nd.hy.ele.android.search.module.QueryExtra;
import com.nd.hy.ele.android.search.module.Resource4GlobalQueryVo;
import com.nd.hy.ele.android.search.request.ClientApi;
import com.nd.hy.ele.android.search.request.EleSearchServiceManager;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 搜索结果列表Item显示,搜索的数据源是单模
 */
public class NewSingleChannelSearchProvider implements ISearchProvider<Object> {

    private static final String LOG = NewSingleChannelSearchProvider.class.getSimpleName();
    /**
     * Bundle key whose first entry sets the stored search type.
     */
    private String keyGroupType = "group_type";

    /**
     * Total from the latest non-null response; a null response leaves it unchanged.
     */
    private int resultTotal = 0;

    public NewSingleChannelSearchProvider() {
    }

    @Override
    public String getSearchSourceCode() {
        return "ele_single_provider_id";
    }

    @Override
    public Observable<List<Object>> getSearchObservable(ISearchCondition iSearchCondition) {
        int offset = iSearchCondition.getOffset();
        int pageSize = iSearchCondition.getCount();
        // The page comes from int division, e.g. offset 40 with count 20 gives page 2; a count of
        // 0 throws ArithmeticException.
        final int pageNumber = (int) Math.floor(offset / pageSize);

        // At the end of the results (offset equal to the last total, e.g. 25 of 25), an empty list
        // is emitted without a request. The positive-offset check keeps this from firing before
        // any response.
        if (offset > 0 && offset == resultTotal) {
            return Observable.create(new Observable.OnSubscribe<List<Object>>() {
                @Override
                public void call(Subscriber<? super List<Object>> subscriber) {
                    subscriber.onNext(new ArrayList<Object>());
                    subscriber.onCompleted();
                }
            });
        }

        String searchKeyWord = iSearchCondition.getKeyword();
        Resource4GlobalQueryVo query = new Resource4GlobalQueryVo(pageNumber, searchKeyWord, pageSize, "mark");
        QueryExtra queryExtra = new QueryExtra();
        queryExtra.setAppType("system_android");
        query.setQueryExtra(queryExtra);

        // The portal's group_type, when it names one, is the unit type the search keeps to.
        Bundle bundle = iSearchCondition.getExtraParams();
        // Only the first element is used. It is stored in the shared helper, so it also applies to
        // later calls that carry no bundle, including later pages.
        if (bundle != null && bundle.getStringArrayList(keyGroupType) != null && !bundle.getStringArrayList(keyGroupType).isEmpty()) {
            EleSearchAppHelper.getInstance().setSearchType(bundle.getStringArrayList(keyGroupType).get(0));
        }
        // The query always has exactly one unit type: whatever the helper holds now, set just
        // above or by an earlier call.
        List<String> unitTypes = new ArrayList<>();
        unitTypes.add(EleSearchAppHelper.getInstance().getSearchType());
        query.setUnitTypes(unitTypes);

        return getClientApi().querySearchResult(query)
                .map(new Func1<PagerResultResource4GlobalVo, List<Object>>() {
                    @Override
                    public List<Object> call(PagerResultResource4GlobalVo pagerResultResource4GlobalVo) {
                        // Items are passed on as returned, with no card conversion; a null
                        // response yields a null list.
                        List<Object> objects = null;
                        if (pagerResultResource4GlobalVo != null) {
                            resultTotal = pagerResultResource4GlobalVo.getTotal();
                            objects = pagerResultResource4GlobalVo.getItems();
                        }
                        return objects;
                    }
                });

    }

    /**
     * Builds a new service manager on each call.
     */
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
     * View type and binding both use the Scenes10 scene.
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
}
