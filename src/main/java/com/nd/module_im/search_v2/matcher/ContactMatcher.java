/*
 * Finds conversations whose chatter entity value is at least 4 and whose display name matches the
 * keyword. The name comes from the contact cache's AGENT entries, falling back to the chatter URI.
 * It is converted into full pinyin and pinyin initials. All three forms go through one
 * MatchEvaluator, and each conversation with a best match other than NO_MATCH becomes a
 * MessageSearchResult that carries that match type.
 */
package com.nd.module_im.search_v2.matcher;

import android.text.TextUtils;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChatList;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.search_v2.pojo.MessageSearchResult;
import com.nd.module_im.search_v2.utils.MatchEvaluator;
import com.nd.module_im.search_v2.utils.MatchTypes;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 从当前会话列表中获取路符合条件的人员会话
 *
 */
public class ContactMatcher implements Matcher2<MessageSearchResult> {

    @Override
    public List<MessageSearchResult> match(List<IConversation> conversations, final String keyword, boolean exactMatch) {
        List<MessageSearchResult> rst = new ArrayList<>();
        // A null or empty list yields an empty, still mutable, result list rather than null.
        if (conversations == null || conversations.size() <= 0) {
            return rst;
        }

        for (IConversation conv : conversations) {
            //过滤一些不需要的会话
            if (conv.getChatterURI().equals(MessageEntity.FILE_ASSISTANT_URI) && !CompPage_ChatList.isFileAideVisible()) {
                continue;
            }

            String chatterUri = conv.getChatterURI();
            MessageEntity type = conv.getChatterEntity();

            //只处理类型值不小于4的会话
            if (null == type || type.getValue() < 4) {
                continue;
            }
            CharSequence senderName = null;
            try {
                // The cache returns a pair whose second element is the name. Any exception leaves
                // senderName null, so the URI fallback on the next lines applies.
                senderName = ContactCacheManagerProxy.getInstance().getName(ContactCacheType.AGENT, chatterUri).second;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null or empty cached name makes the raw chatter URI the displayed and matched
            // text.
            String senderDisplayName = !TextUtils.isEmpty(senderName) ? senderName.toString() : chatterUri;
            String fullPinyin;
            String initials;
            try {
                // The full pinyin is joined with an empty separator and has no tone marks, so a
                // two-character name gives one unbroken lowercase string; getShortPinyin gives
                // only the initials.
                fullPinyin = PinyinHelper.convertToPinyinString(senderDisplayName, "", PinyinFormat.WITHOUT_TONE);
                initials = PinyinHelper.getShortPinyin(senderDisplayName);
            } catch (PinyinException e) {
                continue;
            }
            if (initials == null || fullPinyin == null) {
                continue;
            }
            // The evaluator keeps the best of the three candidate matches, so a hit on any one
            // form is enough to include the conversation.
            MatchTypes type1 = new MatchEvaluator(keyword)
                    .match(fullPinyin) //全拼
                    .match(initials)    //首字母
                    .match(senderDisplayName)  //名字和关键字的是否一致
                    .getBestMatch();
            if (type1 != MatchTypes.NO_MATCH) {
                // Stored values are the entity type, chatter URI, conversation id, resolved
                // display name and best match type.
                rst.add(MessageSearchResult.newInstance(
                        type,
                        chatterUri,
                        conv.getConversationId(),
                        senderDisplayName,
                        type1));
            }

        }

        return rst;
    }
}
