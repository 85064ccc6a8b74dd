/*
 * Provides the public-account search section, taking its search from BaseSearchProvider with a
 * PspSearchType and serving only the first page. A tap on the avatar is handed to the result
 * itself, while a tap on the row opens the public-account chat screen for it.
 */
package com.nd.module_im.search_v2.search_widget_provider.provider;

import android.content.Intent;
import android.support.annotation.Keep;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.psp.ui.activity.ChatFragment_Psp;
import com.nd.module_im.search_v2.searchtype.SearchType;
import com.nd.module_im.search_v2.searchtype.PspSearchType;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.pojo.PublicNumberResult;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.serviceloader.annotation.Service;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 公共账号搜索提供者
 * <br><br>
 * <strong>外部接口</strong><br>
 * {@linkplain #PSP_PROVIDER ["im_psp"]} 公众号数据源码
 *
 */
@Service(ISearchProvider.class)
@Keep
public class PspProvider extends BaseSearchProvider {

    /**
     * 公众号源码
     */
    public static final String PSP_PROVIDER = "im_psp";


    @Override
    public Observable<List<SearchResult>> getSearchObservable(ISearchCondition condition) {
        // Only offset 0 is searched; any later page gets an empty list, so the section never loads
        // more than the first request returns.
        if (condition.getOffset() > 0) {
            return Observable.just(new ArrayList<SearchResult>());
        }
        return super.getSearchObservable(condition);
    }

    @Override
    public String getSearchSourceCode() {
        return PSP_PROVIDER;
    }

    @Override
    public int getSectionHeaderStringResId() {
        return R.string.im_psp_psp_name;
    }

    @Override
    public int getSectionFooterStringResId() {
        return R.string.im_chat_view_more_psp;
    }

    @Override
    public SearchMode getSearchMode() {
        return SearchMode.LOCAL;
    }

    @Override
    protected SearchType getSearchType() {
        return new PspSearchType(null);
    }

    @Override
    public int getItemViewType(SearchResult object) {
        return 0;
    }

    /**
     * Both click handlers cast to PublicNumberResult, so every result in this section must be of
     * that type.
     */
    @Override
    void onAvatarClick(View v, SearchResult object) {
        ((PublicNumberResult) object).onClick(v);
    }

    @Override
    void onSearchResultClick(View v, SearchResult object) {
        PublicNumberResult publicNumberResult = (PublicNumberResult) object;
        // The chat intent carries the account's uri, conversation id and name and targets
        // ChatFragment_Psp; it is started from the clicked view's context.
        Intent intent = ActivityUtil.getChatIntent(v.getContext(), publicNumberResult.getUri(), publicNumberResult.getConvId(), publicNumberResult.getName(), ChatFragment_Psp.class);

        v.getContext().startActivity(intent);
    }

}
