/*
 * Selects public-number conversations whose account name, spell or spell index match the keyword.
 * A conversation must have a numeric chatter URI and the PUBLIC_NUMBER entity, and must not be an
 * agent kind. Its OfficialAccountDetail is read from the PSP contact cache. The best
 * MatchEvaluator result over the three fields becomes the match type of a PublicNumberResult.
 */
package com.nd.module_im.search_v2.matcher;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.search_v2.pojo.PublicNumberResult;
import com.nd.module_im.search_v2.utils.MatchEvaluator;
import com.nd.module_im.search_v2.utils.MatchTypes;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 从会话列表中过滤但前关键字匹配的公众号会话
 *
 */
public class OfficialAccountMatcher implements Matcher2<PublicNumberResult> {

    @Override
    public List<PublicNumberResult> match(List<IConversation> conversations, final String keyword, boolean exactMatch) {
        List<PublicNumberResult> rst = new ArrayList<PublicNumberResult>();
        if (conversations != null && conversations.size() > 0) {
            for (IConversation conv : conversations) {
                try {
                    // The parsed value is discarded; parsing only rejects conversations whose URI
                    // is not a number.
                    Long.valueOf(conv.getChatterURI());
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                MessageEntity type = conv.getChatterEntity();
                if (!SearchEngine.isAgent(type) && type == MessageEntity.PUBLIC_NUMBER) {

                    OfficialAccountDetail oficialAccountDetail = null;

                    try {
                        // On any cache exception the detail stays null and the conversation is
                        // skipped.
                        oficialAccountDetail = (OfficialAccountDetail) ContactCacheManagerProxy.getInstance().getContact(ContactCacheType.PSP, conv.getChatterURI());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if(oficialAccountDetail != null) {
                        MatchTypes matchtype = matchAccount(keyword, oficialAccountDetail);
                        if (matchtype != MatchTypes.NO_MATCH) {
                            // The stored URI comes from the account detail, not from the
                            // conversation.
                            rst.add(PublicNumberResult.newInstance(
                                    String.valueOf(oficialAccountDetail.getUri())
                                    , oficialAccountDetail.getPsp_name()
                                    , conv.getConversationId()
                                    , oficialAccountDetail.getType()
                                    , matchtype));
                        }
                    }
                }
            }
        }
        return rst;
    }

    private MatchTypes matchAccount(String key, OfficialAccountDetail oficialAccount) {
        // Only the keyword is upper-cased; the name and spell fields are passed to the evaluator
        // as stored.
        key = SearchEngine.normalize(key);
        MatchTypes match = MatchTypes.NO_MATCH;
        // A null account yields NO_MATCH.
        if (oficialAccount != null) {
            String name = oficialAccount.getPsp_name();
            MatchTypes typeName = new MatchEvaluator(key)
                    .match(name)
                    .match(oficialAccount.getSpell())
                    .match(oficialAccount.getSpell_idx())
                    .getBestMatch();
            match = typeName;
        }
        return match;
    }
}
