/*
 * Renders one text message row in a chat list, choosing the send or receive layout from the
 * constructor flag. The constructor builds a BaseChatItemViewHelper with the chosen layout id,
 * looks up child views, then creates a TextItemPresenter. setData passes the message to the helper
 * and the presenter, and the presenter-facing View methods (setTextSpan, setRealContent, setStyle,
 * setTranslation) put text into the views. Each displayed text starts an Rx lookup of the sender's
 * display name to build the content description; that subscription is replaced on every new text
 * and dropped in destroy. Translation views sit in ViewStubs inside TranslationHolder and are
 * inflated the first time style 2 is set.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.activity_skin.ChatPartialSkinUtils;
import com.nd.module_im.common.helper.link.MessageLinkSpan;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.friend.utils.FriendNameUtils;
import com.nd.module_im.im.animation.item.MsgAnimationItemView;
import com.nd.module_im.im.animation.item.MsgAnimationLifecycle;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.MultiLanguageItemPresenter;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.TextItemPresenter;
import com.nd.module_im.plugin.context.ITextItemContext;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.chatListItem.CheckableItemView;
import com.nd.module_im.viewInterface.chat.chatListItem.DelayTextItemView;
import com.nd.module_im.viewInterface.chat.chatListItem.LongClickableItemView;
import com.nd.module_im.viewInterface.chat.chatListItem.MultiCheckCallback;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.module_im.viewInterface.chat.longClick.template.BurnP2PMessageLongClickMenuTemplate;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 聊天消息项(文本)，根据构造参数区分发送与接收气泡
 */
@SuppressLint("ViewConstructor")
public class ChatItemView_Text extends LinearLayout implements MsgAnimationItemView, ChatListItemView, MultiLanguageItemPresenter.View,
        TextItemPresenter.View, ITextItemContext, LongClickableItemView, CheckableItemView, DelayTextItemView {

    /**
     * Default style is 1; TranslationHolder shows the translation only for style 2, so new items
     * start without it.
     */
    private int style = 1;
    protected TextView messageTv;// 内容
    protected RelativeLayout contentLn;// 内容包裹的容器
    protected TranslationHolder translationHolder;

    /**
     * Kept in a field so innerLongClickListener can forward long presses on link text to the same
     * listener the whole item uses.
     */
    private View.OnLongClickListener longClickListener;// 外部长按监听
    private ImageView avatarView;
    /**
     * Set from the constructor's left flag; true selects the send layout and is also passed to the
     * presenter and the read-state presenter.
     */
    private boolean isSend;
    private MsgAnimationLifecycle msgAnimationLifecycle;

    /**
     * Name lookup for the content description; setDescription unsubscribes the previous one before
     * storing a new one, and destroy unsubscribes it.
     */
    private Subscription subscription;

    private TextItemPresenter textPresenter;

    protected BaseChatItemViewHelper itemHelper;
    private View translationDivider;

    /**
     * Contact URI from the last setData; setDescription uses it to choose the display-name source.
     */
    private String sender;// 发送者
    private String textContent;// 文本消息内容
    private String translation;// 翻译内容

    public ChatItemView_Text(Context context, boolean left) {
        super(context);
        isSend = left;
        // The helper receives the layout id and this view before initViews runs, because initViews
        // looks up children from that layout.
        itemHelper = createHelper(context, left);
        // Sets the helper's multi-check control to VISIBLE.
        setMultiForwardInvisible(VISIBLE);
        initViews();
        // Created after initViews so that, by the time presenter results arrive, messageTv and
        // translationHolder already exist.
        textPresenter = new TextItemPresenter(this, isSend);
        // LinearLayout skips onDraw by default; clearing the flag lets onDraw run so the animation
        // lifecycle can paint on the canvas.
        setWillNotDraw(false);
    }

    @NonNull
    public BaseChatItemViewHelper createHelper(Context context, boolean left) {
        // true gives the send layout, false the receive layout; both must contain the ids that
        // initViews looks up.
        return new BaseChatItemViewHelper(context, left ? R.layout.im_chat_list_item_text_send : R.layout.im_chat_list_item_text_receive, this);
    }

    public void setMultiForwardInvisible(int visible) {
        itemHelper.setMultiCheckVisibility(visible);
    }

    public TextView getMessageTv() {
        return messageTv;
    }

    public RelativeLayout getContentLn() {
        return contentLn;
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        messageTv = (TextView) findViewById(R.id.tv_chatcontent_send);
        contentLn = (RelativeLayout) findViewById(R.id.contact_ln);
        avatarView = (ImageView) findViewById(R.id.chat_item_head_iv);
        translationDivider = findViewById(R.id.v_translation_div);
        // Makes spans in the message text clickable and routes long presses on them to
        // innerLongClickListener instead of the item's own listener.
        LongClickableLinkMovementMethod longClickableLinkMovementMethod = new LongClickableLinkMovementMethod(innerLongClickListener);
        messageTv.setMovementMethod(longClickableLinkMovementMethod);
        itemHelper.setFailedIconClick(new ReSendClickListener());
        translationHolder = new TranslationHolder(getContext(), this);
    }

    @Override
    public void setData(@NonNull ISDPMessage message) {
        itemHelper.setData(message);
        sender = message.getSender();
        // Stores the message on this view so ReSendClickListener can read it back when the failed
        // icon is tapped.
        this.setTag(R.id.tv_chatcontent_send, message);
        // Runs after sender is set, because showing the text triggers setDescription, which
        // resolves the sender's name.
        setMessageText(message);
    }

    @Override
    public void setMultiCheck(boolean isMultiCheck, MultiCheckCallback callback) {
        itemHelper.setMultiCheck(isMultiCheck, callback);
    }

    @Override
    public void setChecked(boolean checked) {
        itemHelper.setChecked(checked);
    }

    /**
     * 设置文本内容
     */
    protected void setMessageText(ISDPMessage message) {
        textPresenter.setData(getContext(), message);
    }

    @Override
    public ISDPMessage getData() {
        return itemHelper.getMessage();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
        // Set on the whole item as well, so long presses outside the text view reach the same
        // listener.
        setOnLongClickListener(longClickListener);
    }

    @Override
    public void setChatItemHeadLongClick(IChatItemHeadLongClick iChatItemHeadLongClick) {
        itemHelper.setChatItemHeadLongClick(iChatItemHeadLongClick);
    }

    @Override
    public void setHeadClickListener(BaseChatItemViewHelper.HeadClickListener headClickListener) {
        itemHelper.setHeadClickListener(headClickListener);
    }

    @Override
    public List<IChatListLongClickMenu> createLongClickMenus(IMessageLongClickMenuTemplate template){
        // Burned messages always use the burn template, whatever template the caller passes in.
        IMessageLongClickMenuTemplate localTemplate = (getData().isBurn()) ? new BurnP2PMessageLongClickMenuTemplate() : template ;
        return localTemplate.createTextMenus(getData()) ;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The animation lifecycle is optional; without one, only the normal view drawing happens.
        if (msgAnimationLifecycle != null) {
            msgAnimationLifecycle.onDraw(canvas);
        }
    }

    @Override
    public void destroy() {
        if (msgAnimationLifecycle != null) {
            msgAnimationLifecycle.onDestroy();
        }
        itemHelper.quitView();
        // The presenter is closed and the name lookup is cancelled, so no pending result updates a
        // destroyed item.
        textPresenter.close();
        RxJavaUtils.doUnsubscribe(subscription);
    }

    @Override
    public void setTextSpan(SpannableString spanText, @ColorRes int linkColor) {
        int color = ChatPartialSkinUtils.getColor(getContext(), linkColor);
        // The link colour resource is resolved through the skin utilities, and the message text
        // size is passed so appended spans match the text; the result then goes through
        // setRealContent.
        CommonUtils.appendSpan(getContext(), spanText, (int) messageTv.getTextSize(), color);
        setRealContent(spanText);
    }

    @Override
    public void setTranslationSpan(Spannable spannable, @ColorRes int colorId) {
        int color = ChatPartialSkinUtils.getColor(getContext(), colorId);
        // Reads the translation text size from translationTv, which exists only after setStyle(2)
        // has inflated the translation views.
        CommonUtils.appendSpan(getContext(), spannable, (int) translationHolder.getTranslationTextSize(), color);
        // An empty result leaves whatever translation text was already shown.
        if (TextUtils.isEmpty(spannable)) return;
        translationHolder.setTranslationSpannable(spannable);
    }

    @Override
    public void setMessageText(String text) {
        // Only records the plain text for getTextContent; the view is updated through
        // setRealContent.
        textContent = text;
    }

    @Override
    public void setStyle(int style) {
        this.style = style;
        translationHolder.setTranslationVisible(style);
    }

    @Override
    public void setTranslation(String translation) {
        this.translation = translation;
        // Like setTranslationSpan, this needs the translation views to have been inflated by
        // setStyle(2).
        translationHolder.setTranslationText(this.translation);
    }

    protected void setDescription(final String text) {
        // Cancels any earlier lookup so a name resolved for previous content cannot overwrite the
        // description for the new text.
        RxJavaUtils.doUnsubscribe(subscription);
        ContactCacheType cacheType = CommonUtils.getContactCacheTypeFromUri(sender);
        // Picks the display-name source from the contact type parsed from the sender URI: user
        // URIs go through FriendNameUtils, every other type goes through the contact cache proxy.
        Observable<? extends CharSequence> getName = (cacheType == ContactCacheType.USER)
                ? FriendNameUtils.getName(true, sender)
                : ContactCacheManagerProxy.getInstance().getDisplayName(cacheType, sender);
        // Results are delivered on the main thread because they set view properties.
        subscription = getName.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CharSequence>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(CharSequence s) {
                        updateContentDescription(s);
                    }

                    public void updateContentDescription(CharSequence displayName) {

                        // Fills the message description format with the resolved display name and
                        // the message text; each onNext rebuilds it, so later names replace
                        // earlier ones.
                        String description = ChatItemView_Text.this.getContext().getString(R.string.im_chat_item_view_content_description_message, displayName, text);
                        ChatItemView_Text.this.setContentDescription(description);
                        // The helper receives the same description as this view.
                        itemHelper.setContentDescription(description);
                    }
                });
    }


    public String getTextContent() {
        return textContent;
    }

    @Override
    public void setRealContent(CharSequence text) {
        // Empty or null text is ignored, so the previous text and description stay in place.
        if (!TextUtils.isEmpty(text)) {
            messageTv.setText(text);
            setDescription(text.toString());
        }
    }

    @Override
    public void setConversationId(String id) {
        // The read-state presenter needs both the conversation id and the send/receive direction.
        itemHelper.setMessageReadPresenter(id, isSend);
    }

    /**
     * 监听长按，仅仅影响到聊天文本消息项，其他消息把监听函数传递给外界使用
     */
    private OnLongClickListener innerLongClickListener = new OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            if (longClickListener != null) {
                // Marks the touched text view with the tag "onLongClick", then reports this whole
                // item, not the text view, to the external listener.
                v.setTag("onLongClick");
                longClickListener.onLongClick(ChatItemView_Text.this);
            }
            // Returns true even when there is no listener, so the long press is always consumed
            // and no click follows it.
            return true;
        }
    };


    /**
     * 重发监听
     */
    private class ReSendClickListener implements OnClickListener {

        private ReSendClickListener() {
        }

        @Override
        public void onClick(View view) {
            // Reads the message stored by setData; before any setData this is null.
            ISDPMessage isdpMessage = (ISDPMessage) ChatItemView_Text.this.getTag(R.id.tv_chatcontent_send);
            textPresenter.doReSend(isdpMessage);
        }
    }

    @Override
    public void enableDelayText() {
        itemHelper.enableDelayText();
    }

    @Override
    public boolean isTextItem() {
        // Tells callers that this item displays a text message.
        return true;
    }

    @Override
    public void setMsgAnimationLifecycle(MsgAnimationLifecycle lifecycle) {
        msgAnimationLifecycle = lifecycle;
    }

    @Override
    public View getItemView() {
        return this;
    }

    @Override
    public View getMsgView() {
        return contentLn;
    }

    @Override
    public View getAvatarView() {
        return avatarView;
    }

    @Override
    public ViewGroup getContentParentView() {
        return contentLn;
    }

    @Override
    public ProgressBar getProgressBarView() {
        return itemHelper.getProgressBarView();
    }

    @Override
    public TextView getReadTipView() {
        return itemHelper.getUnreadTipView();
    }

    @Override
    public ISDPMessage getMessage() {
        return getData();
    }

    @Override
    public TextView getMessageTextView() {
        return messageTv;
    }

    @Override
    public void setContentColor(int contentColor) {
        messageTv.setTextColor(contentColor);
        // The translation views exist only after inflation, so missing ones are skipped rather
        // than coloured.
        TextView textView = (TextView) findViewById(R.id.tv_chatcontent_translation);
        if (textView != null) {
            textView.setTextColor(contentColor);
        }

        TextView tvTran = (TextView) findViewById(R.id.tv_translation_state);
        if (tvTran != null) {
            tvTran.setTextColor(contentColor);
        }
    }

    @Override
    public void setLinkColor(int linkColor) {
        if (messageTv != null) {
            CharSequence sequence = messageTv.getText();

            // Plain non-spannable text has no spans to recolour; only a warning is logged.
            if (!(sequence instanceof Spannable)) {
                Log.w("ChatItemView_text", "Error");
            } else {
                Spannable spannable = (Spannable) sequence;
                ForegroundColorSpan[] foregroundColorSpans = spannable.getSpans(0, sequence.length(), ForegroundColorSpan.class);

                if (foregroundColorSpans != null) {
                    for (ForegroundColorSpan span : foregroundColorSpans) {
                        // Every ForegroundColorSpan is swapped for a new one in linkColor over the
                        // same range; for example, a span on characters 3 to 8 is removed and a
                        // new span is set on 3 to 8.
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(linkColor);
                        int start = spannable.getSpanStart(span);
                        int end = spannable.getSpanEnd(span);
                        spannable.removeSpan(span);
                        spannable.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                MessageLinkSpan[] linkSpans = spannable.getSpans(0, sequence.length(), MessageLinkSpan.class);
                if (linkSpans != null) {
                    for (MessageLinkSpan span : linkSpans) {
                        // Link spans are rebuilt with the same URL and the new colour, so tapping
                        // a link still opens the same target.
                        MessageLinkSpan colorSpan = new MessageLinkSpan(span.getUrl(), linkColor);
                        int start = spannable.getSpanStart(span);
                        int end = spannable.getSpanEnd(span);
                        spannable.removeSpan(span);
                        spannable.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
    }

    @Override
    public int getLinkColor() {
        return textPresenter.getLinkColor();
    }

    @Override
    public boolean equals(Object o) {
        // Delegates to the inherited equals, which compares by identity.
        return super.equals(o);
    }

    /**
     * 翻译布局类
     */
    protected static class TranslationHolder {
        View itemView;
        LayoutInflater inflater;
        TextView translationTv;
        View translationView;
        RelativeLayout translationLayout;
        /**
         * ViewStub.inflate throws once the stub has been replaced, so this flag makes sure
         * inflateTranslation runs only once.
         */
        boolean inflated = false;

        TranslationHolder(Context context, View itemView) {
            this.itemView = itemView;
            inflater = LayoutInflater.from(context);
        }

        void inflateTranslation() {
            // Two stubs are inflated, one for the translated text and one for the translation
            // state, but only the first one's root view is kept.
            translationView = ((ViewStub) itemView.findViewById(R.id.vs_translate_text)).inflate();
            ((ViewStub) itemView.findViewById(R.id.vs_translate_statu)).inflate();
            RelativeLayout contentRl = (RelativeLayout) itemView.findViewById(R.id.contact_ln);
            translationTv = (TextView) itemView.findViewById(R.id.tv_chatcontent_translation);
            translationLayout = (RelativeLayout) itemView.findViewById(R.id.cl_translation);
            // Horizontal padding copies the message container's padding so the translation lines
            // up with the message text, with no vertical padding.
            translationLayout.setPadding(contentRl.getPaddingLeft(), 0, contentRl.getPaddingRight(), 0);
        }

        void setTranslationVisible(int style) {
            // 样式 2 时显示翻译
            if (style == 2) {
                if (!inflated) {
                    inflated = true;
                    inflateTranslation();
                }
                translationLayout.setVisibility(View.VISIBLE);
                translationView.setVisibility(View.VISIBLE);
            } else if (inflated) {
                translationLayout.setVisibility(View.GONE);
                translationView.setVisibility(View.GONE);
            }
        }

        void setTranslationSpannable(Spannable spannable) {
            translationTv.setText(spannable);
        }

        void setTranslationText(String translation) {
            translationTv.setText(translation);
        }

        float getTranslationTextSize() {
            return translationTv.getTextSize();
        }

        TextView getTranslationTextView() {
            return translationTv;
        }
    }
}
