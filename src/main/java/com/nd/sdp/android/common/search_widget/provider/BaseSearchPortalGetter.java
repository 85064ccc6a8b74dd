/*
 * Builds search portals for the getter subclasses. One helper makes a default portal with keyword
 * and suggest status 0 and history status 1. The other returns an Rx map step that prunes the
 * portal's source codes in place and passes the same portal on. Subclasses add checkProviders() as
 * the last map of their portal observable.
 */
package com.nd.sdp.android.common.search_widget.provider;

import com.nd.sdp.android.common.search_widget.sdk.model.SearchPortal;
import com.nd.sdp.android.common.search_widget.util.ProviderUtil;
import com.nd.sdp.im.common.utils.ParamUtils;

import java.util.Iterator;
import java.util.List;

import rx.functions.Func1;

abstract class BaseSearchPortalGetter implements ISearchPortalGetter{
    /**
     * 获取默认信息
     *
     * @param searchPortalCode 搜索门户code
     * @return 默认搜索门户
     */
    protected SearchPortal getDefaultSearchPortal(String searchPortalCode) {
        SearchPortal searchPortal = new SearchPortal(searchPortalCode);
        searchPortal.setKeywordStatus(0);
        searchPortal.setSuggestStatus(0);
        searchPortal.setHistoryStatus(1);
        return searchPortal;
    }

    //过滤未安装模块的资源
    protected Func1<SearchPortal, SearchPortal> checkProviders() {
        return new Func1<SearchPortal, SearchPortal>() {
            @Override
            public SearchPortal call(SearchPortal searchPortal) {
                checkProviders(searchPortal.getSourceItems());
                return searchPortal;
            }
        };
    }
    /**
     * Removes entries through the iterator, so the list must support removal. Each code that
     * ProviderUtil.isProviderRegistered rejects is dropped: for example, [a, b, c] with b
     * unregistered becomes [a, c].
     */
    private void checkProviders(List<String> sourceItems) {
        if(!ParamUtils.isListEmpty(sourceItems)){
            Iterator<String> it = sourceItems.iterator();
            while(it.hasNext()){
                String providerCode = it.next();
                if(!ProviderUtil.isProviderRegistered(providerCode)){
                    it.remove();
                }
            }
        }
    }
}
