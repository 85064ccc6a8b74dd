/*
 * Searches recent conversations locally for app assistants. The RecentSearchType matcher keeps
 * conversations whose chatter is an APP_AGENT that AgentUserManager knows, that has a non-empty
 * name, and that isWanted accepts. It matches the keyword against that name and turns each hit
 * into a MessageSearchResult. A tap on the row or the avatar opens the chat with the assistant.
 * Subclasses narrow the set of agents through isWanted.
 */
package com.nd.module_im.search_v2.search_widget_provider.provider;

import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.View;

import com.nd.android.coresdk.agent.AgentUser;
import com.nd.android.coresdk.agent.AgentUserManager;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.search_v2.matcher.Matcher2;
import com.nd.module_im.search_v2.pojo.MessageSearchResult;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.searchtype.RecentSearchType;
import com.nd.module_im.search_v2.searchtype.SearchType;
import com.nd.module_im.search_v2.utils.MatchEvaluator;
import com.nd.module_im.search_v2.utils.MatchTypes;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.serviceloader.annotation.Service;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 应用助手搜索提供者: the app assistants (agents) the user chats with, found by their conversation's
 * name; a tap opens the chat with the assistant.
 * <br><br>
 * <strong>外部接口</strong><br>
 * {@linkplain #AGENT_PROVIDER ["im_agent"]} 应用助手数据源码
 */
@Service(ISearchProvider.class)
@Keep
public class AgentProvider extends BaseSearchProvider {

    /**
     * 应用助手源码
     */
    public static final String AGENT_PROVIDER = "im_agent";

    @Override
    public String getSearchSourceCode() {
        return AGENT_PROVIDER;
    }

    @Override
    public int getSectionHeaderStringResId() {
        return R.string.im_search_agent;
    }

    @Override
    public SearchMode getSearchMode() {
        return SearchMode.LOCAL;
    }

    @Override
    protected SearchType getSearchType() {
        // Each call builds a new search type and matcher.
        return new RecentSearchType<>(new Matcher2<MessageSearchResult>() {
            @Override
            public List<MessageSearchResult> match(List<IConversation> conversations, String keyword, boolean exactMatch) {
                List<MessageSearchResult> results = new ArrayList<>();
                for (IConversation conversation : conversations) {
                    // Conversations of any other entity kind are skipped.
                    if (conversation.getChatterEntity() != MessageEntity.APP_AGENT) {
                        continue;
                    }
                    // the assistant is known by its conversation's name
                    String name = conversation.getName();
                    AgentUser agent = AgentUserManager.getAgentUser(conversation.getChatterURI());
                    // An agent the manager does not know, or a conversation with an empty name,
                    // gives no result.
                    if (agent == null || TextUtils.isEmpty(name) || !isWanted(agent)) {
                        continue;
                    }
                    // Both sides are upper-cased, so case is ignored: the keyword "desk" and the
                    // name "Help Desk" are compared as "DESK" and "HELP DESK".
                    MatchTypes match = new MatchEvaluator(keyword.toUpperCase()).match(name.toUpperCase()).getBestMatch();
                    if (match != MatchTypes.NO_MATCH) {
                        // The result keeps the chatter URI and the conversation id, which a tap
                        // later uses to open the chat.
                        results.add(MessageSearchResult.newInstance(MessageEntity.APP_AGENT, conversation.getChatterURI(),
                                conversation.getConversationId(), name, match));
                    }
                }
                return results;
            }
        }, null);
    }

    /** Whether the assistant is one this provider lists (all of them here). */
    protected boolean isWanted(AgentUser agent) {
        // Subclasses override this to narrow the list.
        return true;
    }

    @Override
    public int getItemViewType(SearchResult object) {
        // All rows share one view type.
        return 0;
    }

    @Override
    void onAvatarClick(View v, SearchResult object) {
        // A tap on the avatar does the same as a tap on the row.
        onSearchResultClick(v, object);
    }

    @Override
    void onSearchResultClick(View v, SearchResult object) {
        // This cast relies on the results being the MessageSearchResult objects this provider's
        // matcher makes.
        MessageSearchResult agent = (MessageSearchResult) object;
        ActivityUtil.goChatActivity(v.getContext(), agent.getAid(), agent.getConvId(), agent.getName(), false);
    }
}
