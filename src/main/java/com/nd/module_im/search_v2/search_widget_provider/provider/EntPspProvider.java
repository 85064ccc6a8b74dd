/*
 * Keeps only the enterprise-type official accounts from the parent provider's results and shows
 * them under their own source code and section header. The query itself is the parent's. This
 * class only adds a map step that filters each list the parent emits.
 */
package com.nd.module_im.search_v2.search_widget_provider.provider;

import android.support.annotation.Keep;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.search_v2.pojo.PublicNumberResult;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.serviceloader.annotation.Service;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;

import rx.Observable;
import rx.functions.Func1;

/**
 * 服务号提供者: the official accounts of the enterprise kind among those PspProvider finds.
 * <br><br>
 * <strong>外部接口</strong><br>
 * {@linkplain #ENT_PSP_PROVIDER ["im_ent_psp"]} 服务号数据源码
 */
@Service(ISearchProvider.class)
@Keep
public class EntPspProvider extends PspProvider {

    /**
     * 服务号源码
     */
    public static final String ENT_PSP_PROVIDER = "im_ent_psp";

    @Override
    public String getSearchSourceCode() {
        return ENT_PSP_PROVIDER;
    }

    @Override
    public int getSectionHeaderStringResId() {
        return R.string.im_search_ent_psp;
    }

    @Override
    public int getSectionFooterStringResId() {
        // No footer string is given. Android resource ids are never 0, so 0 names no resource.
        return 0;
    }

    @Override
    public Observable<List<SearchResult>> getSearchObservable(ISearchCondition condition) {
        return super.getSearchObservable(condition).map(new Func1<List<SearchResult>, List<SearchResult>>() {
            @Override
            public List<SearchResult> call(List<SearchResult> searchResults) {
                // The filter builds a new list and leaves the parent's list as it was. An empty
                // input gives an empty list.
                List<SearchResult> entResults = new ArrayList<>();
                for (SearchResult searchResult : searchResults) {
                    // Every result is cast to PublicNumberResult, so the parent must emit only
                    // that kind. The comparison is called on the enum's value, so a result with a
                    // null type fails the match and is dropped.
                    if (OfficialAccountType.TYPE_ENT.getValue().equals(((PublicNumberResult) searchResult).getType())) {
                        entResults.add(searchResult);
                    }
                }
                return entResults;
            }
        });
    }
}
