/*
 * Searches the current user's groups held in the local group cache for a keyword. Each group is
 * scored against its name and two pinyin forms, and the best of the three scores is kept. Matches
 * are then sorted and cut to the requested page, and this work runs only when the observable from
 * getSearchObservable is subscribed. Tapping a result opens that group's chat, while a tap on its
 * avatar is handled by the result object itself.
 */
package com.nd.module_im.search_v2.search_widget_provider.provider;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.search_v2.pojo.BaseSearchResult;
import com.nd.module_im.search_v2.pojo.GroupSearchResult;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.searchtype.SearchType;
import com.nd.module_im.search_v2.utils.MatchTypes;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.serviceloader.annotation.Service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupCacheManager;

import rx.Observable;

/**
 * 群组搜索提供者: searches the current user's groups kept on this device by name (or its pinyin);
 * a tap opens the group's chat.
 * <br><br>
 * <strong>外部接口</strong><br>
 * {@linkplain #GROUP_PROVIDER ["im_group"]} 群组数据源码
 */
@Service(ISearchProvider.class)
@Keep
public class GroupProvider extends BaseSearchProvider {

    /**
     * 群组源码
     */
    public static final String GROUP_PROVIDER = "im_group";

    @Override
    public String getSearchSourceCode() {
        return GROUP_PROVIDER;
    }

    @Override
    public int getSectionHeaderStringResId() {
        return R.string.im_search_group_section;
    }

    @Override
    public int getSectionFooterStringResId() {
        return R.string.im_search_group_more;
    }

    @Override
    public SearchMode getSearchMode() {
        return SearchMode.LOCAL;
    }

    /** Groups are searched here, not through a search type. */
    @Override
    protected SearchType getSearchType() {
        return null;
    }

    /**
     * The groups whose name, name pinyin or pinyin initials hold the keyword, best matches first,
     * the page of the condition's offset and count.
     */
    @Override
    public Observable<List<SearchResult>> getSearchObservable(final ISearchCondition condition) {
        // fromCallable waits until subscription to scan the cache and sends any exception to
        // onError; the scan runs on whichever scheduler the subscriber chooses.
        return Observable.fromCallable(new Callable<List<SearchResult>>() {
            @Override
            public List<SearchResult> call() {
                return search(condition.getKeyword(), condition.getOffset(), condition.getCount());
            }
        });
    }

    private List<SearchResult> search(String keyword, int offset, int count) {
        List<SearchResult> page = new ArrayList<>();
        // An empty or null keyword, or a count of zero or less, returns an empty page without
        // reading the cache.
        if (TextUtils.isEmpty(keyword) || count <= 0) {
            return page;
        }
        List<GroupSearchResult> hits = new ArrayList<>();
        for (Group group : GroupCacheManager.getInstance().getMyAllGroup()) {
            // A lower sort value counts as the better match. The comparisons are strict, so on a
            // tie the earlier candidate stays: the name wins over full pinyin, and full pinyin
            // wins over initials.
            MatchTypes best = MatchTypes.getMatchTypes(keyword, group.getGroupName());
            MatchTypes byPinyin = MatchTypes.getMatchTypes(keyword, group.getFullSequencer());
            MatchTypes byInitials = MatchTypes.getMatchTypes(keyword, group.getSequencer());
            if (BaseSearchResult.getSortValue(byPinyin) < BaseSearchResult.getSortValue(best)) {
                best = byPinyin;
            }
            if (BaseSearchResult.getSortValue(byInitials) < BaseSearchResult.getSortValue(best)) {
                best = byInitials;
            }
            // Groups that match none of the three strings are left out.
            if (best != MatchTypes.NO_MATCH) {
                hits.add(GroupSearchResult.newInstance(String.valueOf(group.getGid()), group.getConvid(),
                        group.getGroupName(), best));
            }
        }
        // Results order themselves by how well they match.
        Collections.sort(hits);
        // Paging happens after the full sort. A negative offset starts at 0, and with 7 hits,
        // offset 5 and count 10 the loop adds hits 5 and 6 and stops at the end of the list.
        for (int i = Math.max(offset, 0); i < hits.size() && page.size() < count; i++) {
            page.add(hits.get(i));
        }
        return page;
    }

    @Override
    public int getItemViewType(SearchResult object) {
        // Every group result uses the same view type.
        return 0;
    }

    /**
     * The avatar tap is handled by the result object's own click method.
     */
    @Override
    void onAvatarClick(View v, SearchResult object) {
        ((GroupSearchResult) object).onClick(v);
    }

    @Override
    void onSearchResultClick(View v, SearchResult object) {
        GroupSearchResult result = (GroupSearchResult) object;
        // The gid is stored as text in the result; if it does not parse as a long, the tap does
        // nothing.
        long gid;
        try {
            gid = Long.parseLong(result.getGid());
        } catch (NumberFormatException e) {
            return;
        }
        jumpToGroupChatUI(v.getContext(), gid);
    }

    /** Opens the chat of the group. */
    protected void jumpToGroupChatUI(Context context, long gid) {
        // Protected, so a subclass can open the chat in a different way.
        ActivityUtil.goChatActivity(context, String.valueOf(gid), "", "", true);
    }
}
