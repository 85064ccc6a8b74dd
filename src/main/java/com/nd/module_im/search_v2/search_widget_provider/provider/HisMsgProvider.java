/*
 * Searches this device's message index for the keyword and keeps the hits whose conversation the
 * IM manager still returns. Each hit becomes a one-line row with the conversation's name and match
 * count, and a tap opens that chat. The query runs inside a callable, so it happens only when the
 * observable is subscribed, on whatever scheduler the subscriber chooses. Binding looks the
 * conversation up again, and nameOf picks the name shown through a chain of fallbacks.
 */
package com.nd.module_im.search_v2.search_widget_provider.provider;

import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.coresdk.message.db.MessageSearchDb;
import com.nd.android.coresdk.message.search.history.SoughtMessage;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.serviceloader.annotation.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupCacheManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import rx.Observable;

/**
 * 聊天记录搜索提供者: the conversations whose messages hold the keyword (the message search index
 * on this device), newest first, each with the number of its messages found; a tap opens the
 * conversation.
 * <br><br>
 * <strong>外部接口</strong><br>
 * {@linkplain #HIS_MSG_PROVIDER ["im_his_msg"]} 聊天记录数据源码
 */
@Service(ISearchProvider.class)
@Keep
public class HisMsgProvider implements ISearchProvider<SoughtMessage> {

    /**
     * 聊天记录源码
     */
    public static final String HIS_MSG_PROVIDER = "im_his_msg";

    @Override
    public String getSearchSourceCode() {
        return HIS_MSG_PROVIDER;
    }

    @Override
    public Observable<List<SoughtMessage>> getSearchObservable(final ISearchCondition condition) {
        // fromCallable waits until subscription to query the database, and any exception thrown by
        // the query reaches the subscriber's onError.
        return Observable.fromCallable(new Callable<List<SoughtMessage>>() {
            @Override
            public List<SoughtMessage> call() {
                List<SoughtMessage> found = new ArrayList<>();
                // The keyword, count and offset come straight from the condition. Because hits are
                // filtered after the query, a returned page can hold fewer items than
                // condition.getCount() asked for.
                for (SoughtMessage message : MessageSearchDb.searchMessageByKey(condition.getKeyword(),
                        Long.MAX_VALUE, condition.getCount(), condition.getOffset())) {
                    // messages of a conversation no longer on the device are left out
                    if (_IMManager.instance.getConversation(message.getConversationId()) != null) {
                        found.add(message);
                    }
                }
                return found;
            }
        });
    }

    @Override
    public int getSectionHeaderStringResId() {
        return R.string.im_search_his_msg;
    }

    @Override
    public int getSectionFooterStringResId() {
        return R.string.im_search_his_msg_more;
    }

    @Override
    public SearchMode getSearchMode() {
        return SearchMode.LOCAL;
    }

    @Override
    public int getItemViewType(SoughtMessage data) {
        // There is a single view type, 0, so onCreateViewHolder never reads viewType and always
        // inflates the same layout.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // It uses BaseSearchProvider's shared row holder, which onBindViewHolder checks for before
        // it binds anything.
        return new BaseSearchProvider.ResultViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.common_list_item_vertical, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, SoughtMessage data) {
        // The conversation is fetched again at bind time because it may have gone since the search
        // ran. A missing conversation, or a holder of another kind, leaves the row unbound.
        final IConversation conversation = _IMManager.instance.getConversation(data.getConversationId());
        if (!(holder instanceof BaseSearchProvider.ResultViewHolder) || conversation == null) {
            return;
        }
        BaseSearchProvider.ResultViewHolder row = (BaseSearchProvider.ResultViewHolder) holder;
        final String name = nameOf(conversation);
        // The string resource is filled with the name and the match count, for example "Team" and
        // 3. The subtitle is then hidden, so the row has a single line.
        row.titleView.setText(row.itemView.getContext().getString(R.string.im_search_his_msg_count, name,
                data.getMatchCount()));
        row.subtitleView.setVisibility(View.GONE);
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last argument is true only for group-type conversations, which makes the
                // chat open as a group chat.
                ActivityUtil.goChatActivity(v.getContext(), conversation.getChatterURI(),
                        conversation.getConversationId(), name,
                        conversation.getEntityGroupTypeValue() == EntityGroupType.GROUP.getValue());
            }
        });
    }

    /** The conversation's name, else its group's name, else the chatter. */
    private static String nameOf(IConversation conversation) {
        if (!TextUtils.isEmpty(conversation.getName())) {
            return conversation.getName();
        }
        // Example: a group conversation with an empty name is matched by conversation id against
        // every group in the user's group cache. If no cached group matches, it falls through to
        // the chatter URI.
        if (conversation.getEntityGroupTypeValue() == EntityGroupType.GROUP.getValue()) {
            for (Group group : GroupCacheManager.getInstance().getMyAllGroup()) {
                if (conversation.getConversationId().equals(group.getConvid())) {
                    return group.getGroupName();
                }
            }
        }
        return conversation.getChatterURI();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    @Override
    public View getSearchNoneView(ViewGroup parent, String keyword) {
        return null;
    }

    @Override
    public void onDestroy() {
    }
}
