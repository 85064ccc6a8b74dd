/*
 * Provides the recent-contact search section: BaseSearchProvider runs a RecentSearchType with a
 * FriendMatcher, and only the first page is served. Rows are bound the same way as in
 * PersonProvider, with a user-info group view cached in the row container's tag and a default
 * nickname taken from the contact cache or the result. A tap opens the chat screen directly, with
 * no conversation lookup.
 */
package com.nd.module_im.search_v2.search_widget_provider.provider;

import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.im.contactscache.ContactCacheManager;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.helper.UserInfoCfgParamBuilder;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.search_v2.searchtype.SearchType;
import com.nd.module_im.search_v2.searchtype.RecentSearchType;
import com.nd.module_im.search_v2.matcher.FriendMatcher;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.pojo.UserSearchResult;
import com.nd.module_im.search_v2.search_widget_provider.viewholder.PersonViewHolder;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.userinfoview.group.GroupRequestBuilder;
import com.nd.sdp.userinfoview.group.IGroupRequestFactory;
import com.nd.sdp.userinfoview.group.IGroupViewManager;
import com.nd.sdp.userinfoview.group.IUserInfoGroupView;
import com.nd.sdp.userinfoview.group.di.UserInfoGroupDagger;
import com.nd.sdp.userinfoview.single.default_params.DefaultNicknameBuilder;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.utils.StringUtils;

import rx.Observable;

/**
 * 常用人员搜索提供者
 * <br><br>
 * <strong>外部接口</strong><br>
 * {@linkplain #RECENT_PROVIDER ["im_recent"]} 常用人员数据源码
 *
 */
@Service(ISearchProvider.class)
@Keep
public class RecentPersonProvider extends BaseSearchProvider {
    /**
     * 常用人员数据源码
     */
    public static final String RECENT_PROVIDER = "im_recent";

    @Override
    public Observable<List<SearchResult>> getSearchObservable(ISearchCondition condition) {
        // Later pages return an empty list, so this section holds at most what the first request
        // returns.
        if (condition.getOffset() > 0) {
            return Observable.just(new ArrayList<SearchResult>());
        }

        return super.getSearchObservable(condition);
    }

    @Override
    public String getSearchSourceCode() {
        return RECENT_PROVIDER;
    }

    @Override
    public int getSectionHeaderStringResId() {
        return R.string.im_chat_search_type_usually;
    }

    @Override
    public SearchMode getSearchMode() {
        return SearchMode.LOCAL;
    }

    @Override
    protected SearchType getSearchType() {
        // Uses a FriendMatcher, as PersonProvider does when it queries recent conversations for
        // its filter.
        return new RecentSearchType<>(new FriendMatcher(), null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.im_chat_layout_searchwidget_item_userinfo, parent, false);
        return new PersonViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final SearchResult object) {
        // Holders other than PersonViewHolder are left unbound.
        if (holder instanceof PersonViewHolder) {
            PersonViewHolder personViewHolder = (PersonViewHolder) holder;
            FrameLayout container = personViewHolder.container;
            // 直接从缓存获取优先于网络获取
            IUserInfoGroupView infoGroupView;
            UserInfoCfgParamBuilder builder = UserInfoCfgParamBuilder.defaultBuilder();

            IGroupViewManager manager = UserInfoGroupDagger.instance.getUserInfoGroupCmp().manager();
            IGroupRequestFactory factory = UserInfoGroupDagger.instance.getUserInfoGroupCmp().getDefaultParamsFactory();
            GroupRequestBuilder requestBuilder = factory.obtainGroupRequestBuilder();
            // View type 6 and component id A03 are passed as given; the uid is parsed from the
            // result key and the context comes from the container.
            requestBuilder.setDefaultViewType(6);
            requestBuilder.setComponentId("A03");
            requestBuilder.setUid(StringUtils.getLong(object.getKey()));
            requestBuilder.setExtraParam(builder.build());
            requestBuilder.setContext(container.getContext());

            // Nickname order: the result's nickname first, replaced by the cached user's display
            // name when the contact cache holds the key; a null or empty name leaves the default
            // nickname unset.
            String name = null;
            if (object instanceof UserSearchResult) {
                name = ((UserSearchResult) object).getNickname();
            }

            IUser cacheUser = (IUser) ContactCacheManager.getInstance().getCache(ContactCacheType.USER).getFromCache(object.getKey());
            // 曾经有缓存，则直接显示，然后再获取异步信息
            if (cacheUser != null) {
                name = OrgTreeAdapterManager.getInstances().getUcOrgAdapter().getDisplayName(cacheUser);
            }
            if (!TextUtils.isEmpty(name)) {
                DefaultNicknameBuilder defaultNicknameBuilder = factory.obtainNameBuilder();
                defaultNicknameBuilder.setNickname(name);
                requestBuilder.setDefaultNicknameBuilder(defaultNicknameBuilder);
            }

            // The tag stores this row's group view: created, added and tagged on the first bind,
            // then rebound via setRecycleUIV on reuse, which keeps the container to one child.
            if (container.getTag() == null) {
                infoGroupView = manager.getGroupView(requestBuilder);
                container.addView(infoGroupView.getView(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                container.setTag(infoGroupView);
            } else {
                infoGroupView = (IUserInfoGroupView) container.getTag();
                requestBuilder.setRecycleUIV(infoGroupView);
                manager.bindGroupView(requestBuilder);
            }

            // The listener is reset on each bind so a recycled row opens the chat of the result it
            // now shows.
            personViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSearchResultClick(v, object);
                }
            });
        }
    }

    /**
     * Avatar taps get no handling here; the row listener above goes through onSearchResultClick
     * instead.
     */
    @Override
    void onAvatarClick(View v, SearchResult object) {
        // do nothing
    }

    @Override
    void onSearchResultClick(View v, SearchResult object) {
        // Assumes every result is a UserSearchResult. Unlike PersonProvider, no conversation is
        // looked up and the conversation id passed is null.
        UserSearchResult userSearchResult = (UserSearchResult) object;
        ActivityUtil.goChatActivity(v.getContext(), String.valueOf(userSearchResult.getUid()), null, userSearchResult.getNickname(),false);
    }

    @Override
    public int getItemViewType(SearchResult object) {
        return 0;
    }


}
