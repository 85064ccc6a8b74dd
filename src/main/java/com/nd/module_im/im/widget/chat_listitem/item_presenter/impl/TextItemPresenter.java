package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.util.Pair;
import android.text.Spannable;
import android.text.SpannableString;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.activity_skin.ChatPartialSkinUtils;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.common.helper.link.MessageLinkSpan;
import com.nd.module_im.im.messageDisplay.ContentSupplierFactory;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The text of a text row: the message's text (a message of another kind: what its content
 * supplier shows), with its links (web, cmp:// and event:// addresses) made into MessageLinkSpans
 * in the link colour of sent or received rows.
 */
public class TextItemPresenter {

    /** The row the text is shown in. */
    public interface View {
        /** The text with its link spans; the links' colour resource. */
        void setTextSpan(SpannableString spanText, @ColorRes int linkColor);

        /** The plain text. */
        void setMessageText(String text);

        void setRealContent(CharSequence text);
    }

    /**
     * A link runs from its scheme to the next whitespace, so a comma or bracket right after it
     * becomes part of the link.
     */
    private static final Pattern LINK = Pattern.compile("(?:https?|cmp|event)://[^\\s]+");

    private final View view;
    private final boolean isSend;
    private int linkColor;
    private Subscription subscription;

    public TextItemPresenter(View view, boolean isSend) {
        this.view = view;
        this.isSend = isSend;
    }

    public void setData(final Context context, ISDPMessage message) {
        // A recycled row is bound again; dropping the earlier subscription keeps a late text of
        // the previous message out of this row.
        RxJavaUtils.doUnsubscribe(subscription);
        @ColorRes final int linkColorRes = isSend ? R.color.im_chat_link_send : R.color.im_chat_link_receive;
        // The spans carry this resolved colour, and getLinkColor returns it; the view is given the
        // resource id.
        linkColor = ChatPartialSkinUtils.getColor(context, linkColorRes);
        final ISDPMessage shown = message;
        // a recalled text shows that it was recalled, as its supplier says
        Observable<CharSequence> text = message instanceof ITextMessage && !MessageUtils.isRecalledMessage(message)
                ? Observable.<CharSequence>just(((ITextMessage) message).getText())
                : ContentSupplierFactory.INSTANCE.getContentSupplier(message).getContentForChatObservable(context, message);
        subscription = text.flatMap(new Func1<CharSequence, Observable<Pair<Boolean, CharSequence>>>() {
            @Override
            public Observable<Pair<Boolean, CharSequence>> call(CharSequence content) {
                // A null content becomes the empty string, so the row never shows the word "null".
                return MultiLanguageItemPresenter.getReplaceObservable(shown, content == null ? "" : content);
            }
        }).subscribe(new Action1<Pair<Boolean, CharSequence>>() {
            @Override
            public void call(Pair<Boolean, CharSequence> replaced) {
                // String.valueOf drops any spans the supplier's text had; the link spans are then
                // rebuilt from the plain string.
                String content = String.valueOf(replaced.second);
                view.setMessageText(content);
                view.setTextSpan(linkSpans(content), linkColorRes);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    private SpannableString linkSpans(String content) {
        SpannableString span = new SpannableString(content);
        Matcher matcher = LINK.matcher(content);
        while (matcher.find()) {
            // Each match is spanned over exactly its own characters; EXCLUSIVE_EXCLUSIVE keeps
            // text inserted at either edge out of the span.
            span.setSpan(new MessageLinkSpan(matcher.group(), linkColor), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** The links' colour of the last message shown. */
    public int getLinkColor() {
        return linkColor;
    }

    /** Sends the message again in its conversation; false when it cannot be sent. */
    public boolean doReSend(ISDPMessage message) {
        // With no message, or no conversation for its id, nothing is sent and the result is false.
        if (message == null) {
            return false;
        }
        IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
        return conversation != null && conversation.sendMessage(message);
    }

    public void close() {
        // Cancels a pending text so it never reaches a row that was let go.
        RxJavaUtils.doUnsubscribe(subscription);
    }
}
