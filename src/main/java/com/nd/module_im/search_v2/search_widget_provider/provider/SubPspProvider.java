/*
 * Narrows the public-account section to subscription accounts. It keeps PspProvider's
 * first-page-only search and click handling, then filters the emitted list by account type. The
 * section header and footer string ids are both 0.
 */
package com.nd.module_im.search_v2.search_widget_provider.provider;

import android.support.annotation.Keep;

import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.pojo.PublicNumberResult;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.serviceloader.annotation.Service;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;

import rx.Observable;
import rx.functions.Func1;

/**
 * 订阅号提供者
 * <br><br>
 * <strong>外部接口</strong><br>
 * {@linkplain #SUB_PSP_PROVIDER ["im_sub_psp"]} 订阅号数据源码
 *
 */
@Service(ISearchProvider.class)
@Keep
public class SubPspProvider extends PspProvider {

    /**
     * 订阅号源码
     */
    public static final String SUB_PSP_PROVIDER = "im_sub_psp";

    @Override
    public String getSearchSourceCode() {
        return SUB_PSP_PROVIDER;
    }

    @Override
    public int getSectionHeaderStringResId() {
        return 0;
    }

    @Override
    public int getSectionFooterStringResId() {
        return 0;
    }




    @Override
    public Observable<List<SearchResult>> getSearchObservable(ISearchCondition condition) {
        // The filter runs in map on the inherited observable, so an offset above 0 still yields
        // PspProvider's empty list, which filterResults returns as is.
        return super.getSearchObservable(condition).map(new Func1<List<SearchResult>, List<SearchResult>>() {
            @Override
            public List<SearchResult> call(List<SearchResult> searchResults) {
                return filterResults(searchResults);
            }

            List<SearchResult> filterResults(List<SearchResult> originSearchs) {
                // A null or empty list is returned unchanged rather than replaced by a new list.
                if (originSearchs == null || originSearchs.size() == 0) {
                    return originSearchs;
                }
                List<SearchResult> searchResultList = new ArrayList<>();
                for (SearchResult searchResult: originSearchs) {
                    // Each result is cast to PublicNumberResult and kept only if its type equals
                    // the value of OfficialAccountType.TYPE_SUB. Order is preserved; for example,
                    // types [sub, other, sub] keep the first and third results.
                    PublicNumberResult pspSearchResult = (PublicNumberResult) searchResult;
                    if (OfficialAccountType.TYPE_SUB.getValue().equals(pspSearchResult.getType())) {
                        searchResultList.add(pspSearchResult);
                    }
                }
                return searchResultList;
            }
        });
    }


}
