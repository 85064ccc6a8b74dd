/*
 * Provides the contact search section on top of BaseSearchProvider, which runs the base search
 * from a PersonSearchType. getSearchObservable post-filters that base result so that, for requests
 * of count 7, people already among the first few recent-contact matches are removed. Each row
 * renders a user-info group view keyed by the result's uid, reusing the view kept in the row
 * container's tag on rebinds. Tapping a row looks up the P2P conversation on an IO thread and then
 * opens the chat screen on the main thread.
 */
package com.nd.module_im.search_v2.search_widget_provider.provider;

import android.os.Bundle;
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
import com.nd.module_im.search_v2.searchtype.PersonSearchType;
import com.nd.module_im.search_v2.matcher.FriendMatcher;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.pojo.UserSearchResult;
import com.nd.module_im.search_v2.provider.ConversationSearchProvider;
import com.nd.module_im.search_v2.search_widget_provider.viewholder.PersonViewHolder;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.common.search_widget.provider.ISearchProviderConfig;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.im.common.executor.ImComExecutor;
import com.nd.sdp.userinfoview.group.GroupRequestBuilder;
import com.nd.sdp.userinfoview.group.IGroupRequestFactory;
import com.nd.sdp.userinfoview.group.IGroupViewManager;
import com.nd.sdp.userinfoview.group.IUserInfoGroupView;
import com.nd.sdp.userinfoview.group.di.UserInfoGroupDagger;
import com.nd.sdp.userinfoview.single.default_params.DefaultNicknameBuilder;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 人员搜索提供者
 * <br><br>
 * <strong>外部接口</strong><br>
 * {@link #PERSON_PROVIDER ["im_contact"]} 人员数据源码
 * {@link #NEED_FILTER_RECENT_PERSON ["filterRecent"]} 过滤常用联系人参数名称
 *
 */
@Service(ISearchProvider.class)
@Keep
public class PersonProvider extends BaseSearchProvider implements ISearchProviderConfig {
    /**
     * 人员数据源码
     */
    public static final String PERSON_PROVIDER = "im_contact";

    /**
     * 过滤常用人员的参数名称
     * <p>if(该参数为false)：不过滤</p>
     * <p>else：过滤常用联系人</p>
     */
    public static final String NEED_FILTER_RECENT_PERSON = "filterRecent";

    /**
     * Used both as the default section size and by the filter, which trims the recent-contact
     * matches to this many before comparing, so both work with the same three entries.
     */
    private static final int SECTION_COUNT = 3;


    @Override
    protected SearchType getSearchType() {
        return new PersonSearchType(null);
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.im_chat_layout_searchwidget_item_userinfo, parent, false);
        return new PersonViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final SearchResult object) {
        if (holder instanceof PersonViewHolder) {
            PersonViewHolder personViewHolder = (PersonViewHolder) holder;
            FrameLayout container = personViewHolder.container;
            // 直接从缓存获取优先于网络获取
            IUserInfoGroupView infoGroupView;
            // The request is rebuilt on every bind: view type 6 and component id A03 are passed as
            // given, the uid is parsed from the result key with StringUtils.getLong, and the
            // context comes from the row container.
            UserInfoCfgParamBuilder builder = UserInfoCfgParamBuilder.defaultBuilder();

            IGroupViewManager manager = UserInfoGroupDagger.instance.getUserInfoGroupCmp().manager();
            IGroupRequestFactory factory = UserInfoGroupDagger.instance.getUserInfoGroupCmp().getDefaultParamsFactory();
            GroupRequestBuilder requestBuilder = factory.obtainGroupRequestBuilder();
            requestBuilder.setDefaultViewType(6);
            requestBuilder.setComponentId("A03");
            requestBuilder.setUid(StringUtils.getLong(object.getKey()));
            requestBuilder.setExtraParam(builder.build());
            requestBuilder.setContext(container.getContext());

            // The default nickname starts from the search result, but a cached user's display name
            // from the org-tree adapter overrides it; when the name is still null or empty, no
            // default nickname builder is set.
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

            // The container's tag holds the group view created for this row. On the first bind it
            // is created, added and tagged; later binds reuse it through setRecycleUIV and
            // bindGroupView, so a recycled row never gains a second child view.
            if (container.getTag() == null) {
                infoGroupView = manager.getGroupView(requestBuilder);
                container.addView(infoGroupView.getView(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                container.setTag(infoGroupView);
            } else {
                infoGroupView = (IUserInfoGroupView) container.getTag();
                requestBuilder.setRecycleUIV(infoGroupView);
                manager.bindGroupView(requestBuilder);
            }

            // Replacing the listener on each bind keeps the click tied to the result now shown in
            // the row.
            personViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSearchResultClick(v, object);
                }
            });
        }
    }


    @Override
    public Observable<List<SearchResult>> getSearchObservable(final ISearchCondition condition) {
        // The base observable's list passes through filterResults via map, so its threading and
        // errors carry over unchanged.
        return super.getSearchObservable(condition).map(new Func1<List<SearchResult>, List<SearchResult>>() {
            @Override
            public List<SearchResult> call(List<SearchResult> searchResults) {
                return filterResults(searchResults);
            }

            // 请求数量为7时，去掉已出现在常用联系人前几项中的结果
            List<SearchResult> filterResults(List<SearchResult> originSearchResults) {
                // The filter applies only when count is exactly 7 and the filterRecent extra is
                // not false; a missing bundle or a missing key both count as true. Every other
                // case returns the base list unchanged.
                if (condition.getCount() == 7) {
                    Bundle bundle = condition.getExtraParams();
                    boolean need = bundle == null ? true : bundle.getBoolean(NEED_FILTER_RECENT_PERSON, true);
                    if (need) {
                        List<SearchResult> recentResults = new ArrayList<>();
                        // Recent matches come from a conversation search with a FriendMatcher at
                        // offset 0 for up to SECTION_COUNT entries; if it throws, the error is
                        // printed, the list stays empty and the base results are returned
                        // unfiltered.
                        try {
                            recentResults = new ConversationSearchProvider(new FriendMatcher()).search(condition.getKeyword(), 0, SECTION_COUNT);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                        if (recentResults.size() == 0) {
                            return originSearchResults;
                        }
                        // Trimming caps the comparison at SECTION_COUNT entries even if the
                        // conversation search returns more.
                        if (recentResults.size() > SECTION_COUNT) {
                            recentResults = recentResults.subList(0, SECTION_COUNT);
                        }

                        // Removal uses List.contains, so it depends on SearchResult equality, and
                        // the base order is kept. Example: base [A, B, C, D] with recent [B, D]
                        // gives [A, C].
                        List<SearchResult> filtedResults = new ArrayList<>();
                        for (SearchResult searchResult : originSearchResults) {
                            if (!recentResults.contains(searchResult)) {
                                filtedResults.add(searchResult);
                            }
                        }
                        return filtedResults;
                    } else {
                        return originSearchResults;
                    }
                } else {
                    return originSearchResults;
                }
            }
        });
    }

    @Override
    void onSearchResultClick(View v, SearchResult object) {
        onPersonClick(v, object);
    }

    @Override
    void onAvatarClick(View v, SearchResult object) {
        // do nothing
    }

    /**
     * Assumes the result is a UserSearchResult; any other type fails the cast before the lookup
     * starts.
     */
    protected void onPersonClick(final View v, SearchResult object) {
        final UserSearchResult userSearchResult = (UserSearchResult) object;
        // The conversation lookup runs on the IM IO scheduler and its result is delivered on the
        // main thread, where the chat screen is then opened.
        Observable
                .create(new Observable.OnSubscribe<IConversation>() {
                    @Override
                    public void call(Subscriber<? super IConversation> subscriber) {
                        subscriber.onNext(_IMManager.instance.getConversation(
                                String.valueOf(userSearchResult.getUid()), EntityGroupType.P2P));
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(ImComExecutor.getInstance().getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<IConversation>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A failed lookup ends here, so no chat screen is opened.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(IConversation conversation) {
                        onConversation(conversation);
                    }

                    // A null conversation still opens the chat, with a null conversation id plus
                    // the uid and nickname from the result.
                    private void onConversation(IConversation conversation) {
                        String conversationId = null;
                        if (conversation != null) {
                            conversationId = conversation.getConversationId();
                        }
                        ActivityUtil.goChatActivity(v.getContext(), String.valueOf(userSearchResult.getUid()), conversationId, userSearchResult.getNickname(), false);
                    }


                });

    }


    @Override
    public String getSearchSourceCode() {
        return PERSON_PROVIDER;
    }

    @Override
    public int getSectionHeaderStringResId() {
        return R.string.im_chat_search_type_contact;
    }

    @Override
    public SearchMode getSearchMode() {
        return SearchMode.LOCAL;
    }

    @Override
    public int getSectionFooterStringResId() {
       return R.string.im_chat_view_more_contact;
    }


    @Override
    public int getDefaultSectionItemCount() {
        return SECTION_COUNT;
    }

    @Override
    public int getItemViewType(SearchResult object) {
        return 0;
    }


}
