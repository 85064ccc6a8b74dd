/*
 * Shows chat messages in a RecyclerView, building each row through a factory keyed by message type
 * and binding one message into it. The adapter keeps its own copy of the message list and a
 * separate list of checked messages. When the adapter is built with a non-null checked list, every
 * checkable row is switched to multi-check mode and reports ticks through the shared callback. A
 * long press opens a popup menu built from a fresh template, except in multi-check mode. The add,
 * insert, remove and clear methods do not notify the RecyclerView, so callers must do it.
 */
package com.nd.module_im.im.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.im.extend.interfaces.view.IChatListItemView;
import com.nd.module_im.common.utils.DisplayUtil;
import com.nd.module_im.im.activity.ChatHistoryMsgActivity;
import com.nd.module_im.im.util.MessageTypeUtils;
import com.nd.module_im.im.widget.DefaultHeadClickListener;
import com.nd.module_im.im.widget.chat_listitem.ChatItemViewFactory;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Audio;
import com.nd.module_im.im.widget.chat_listitem.MessageView;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.viewInterface.chat.chatListItem.CheckableItemView;
import com.nd.module_im.viewInterface.chat.chatListItem.LongClickableItemView;
import com.nd.module_im.viewInterface.chat.chatListItem.MultiCheckCallback;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.module_im.viewInterface.chat.longClick.PopMenuMsgLongClickAdapter;
import com.nd.module_im.viewInterface.chat.longClick.template.DefaultMessageLongClickMenuTemplate;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class MessageListAdapter extends RecyclerView.Adapter {

    private Activity context;

    /**
     * Filled by copying the constructor's list, so later changes to the caller's list are not seen
     * here; getMessages hands out another copy.
     */
    List<ISDPMessage> messages = new ArrayList<ISDPMessage>();

    /**
     * Matched with contains and remove, so equality is by the message's equals. getCheckedMessages
     * returns this same list, so callers see later ticks.
     */
    List<ISDPMessage> checkedMessages = new ArrayList<ISDPMessage>();

    /**
     * Only the long-click listener reads this flag; setting it does not switch rows into checking.
     */
    private boolean multiCheckMode = false;

    /**
     * Set only by the three-argument constructor. It decides both whether new rows get multi-check
     * mode and whether check state is restored on bind.
     */
    private boolean checkable = false;

    // 自定义消息点击监听
    private ChatItemView_Audio.AudioClickListener audioClickListener;
    private BaseChatItemViewHelper.HeadClickListener headClickListener;

    // 默认的长按菜单模版生成器
    private IMessageLongClickMenuTemplate.Factory longClickMenuFactory = new IMessageLongClickMenuTemplate.Factory() {
        @Override
        public IMessageLongClickMenuTemplate newTemplate() {
            return new DefaultMessageLongClickMenuTemplate();
        }
    };

    /**
     * Rows report ticks here, and this keeps checkedMessages free of duplicates; openMultiCheck
     * does nothing in this adapter.
     */
    private MultiCheckCallback multiCheckCallback = new MultiCheckCallback() {

        @Override
        public void openMultiCheck() {
        }

        @Override
        public void check(ISDPMessage checkedMessage) {
            // Without this test, a row reporting the same message twice would add it twice.
            if (!checkedMessages.contains(checkedMessage)) {
                checkedMessages.add(checkedMessage);
            }
        }

        @Override
        public void unCheck(ISDPMessage unCheckedMessage) {
            // Unchecking a message that is not in the list changes nothing.
            if (checkedMessages.contains(unCheckedMessage)) {
                checkedMessages.remove(unCheckedMessage);
            }
        }
    };

    // 私有化View的长click事件响应
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the press, so no menu appears while in multi-check mode.
            if (getMultiCheckMode()) {
                return true; // 在多选状态下不响应长按事件
            }
            // The row is found in three steps: the view itself, then its tag, then its parents.
            IChatListItemView itemView = null;
            // 查找对应的IChatListItemView
            if (v instanceof IChatListItemView) {
                itemView = (IChatListItemView) v;
            } else {
                Object tag = v.getTag();
                if (tag != null) {
                    if (tag instanceof IChatListItemView) {
                        itemView = (IChatListItemView) tag;
                    }
                }
            }
            if (itemView == null) {
                View checkView = v;
                // Climbs the parent chain until it hits a row view or runs out of parents, leaving
                // null in that case.
                while (!(checkView instanceof IChatListItemView)
                        && checkView != null) {
                    checkView = (View) checkView.getParent();
                }
                if (checkView != null) {
                    itemView = (IChatListItemView) checkView;
                }
            }
            if (itemView != null && itemView instanceof LongClickableItemView) {
                // 获取消息数据
                ISDPMessage message = itemView.getData();

                // The menu defaults to the screen centre, for example (540, 960) on a 1080x1920
                // screen. Only a ChatHistoryMsgActivity supplies the last touch point instead.
                int lastDownMotionX = DisplayUtil.getScreenWidth(context) / 2;
                int lastDownMotionY = DisplayUtil.getScreenHeight(context) / 2;
                Activity a = StyleUtils.contextThemeWrapperToActivity(context);
                if (a instanceof ChatHistoryMsgActivity) {
                    lastDownMotionX = ((ChatHistoryMsgActivity) a)
                            .getLastDownMotionX();
                    lastDownMotionY = ((ChatHistoryMsgActivity) a)
                            .getLastDownMotionY();
                }
                // 给view设置模版，模版输出给popmenu，并showLongClickMenus
                new PopMenuMsgLongClickAdapter().showLongClickMenus(context,
                        message, ((LongClickableItemView) itemView)
                                .createLongClickMenus(longClickMenuFactory.newTemplate()), null,
                        lastDownMotionX, lastDownMotionY);

            }
            // Always reports the long click as not handled, even after a menu was shown.
            return false;
        }
    };

    /**
     * The cast holds because onCreateViewHolder only ever returns a MessageView.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMessageView((MessageView) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        return createMessageView(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleMessageView((MessageView) holder);
    }

    /**
     * messageList must be non-null, since ArrayList.addAll throws on null.
     */
    public MessageListAdapter(Activity context,
            List<ISDPMessage> messageList) {
        this.context = context;
        this.messages.addAll(messageList);
    }

    /**
     * Passing null leaves the adapter non-checkable. Any list, even an empty one, turns checking
     * on.
     */
    public MessageListAdapter(Activity context,
            List<ISDPMessage> messageList, List<ISDPMessage> checkedMessages) {
        this(context, messageList);

        if (checkedMessages != null) {
            this.checkedMessages.addAll(checkedMessages);
        }
        this.checkable = checkedMessages != null;
    }

    public List<ISDPMessage> getCheckedMessages() {
        return checkedMessages;
    }
    
    /**
     * Replaces the contents and rebinds every row. Tick marks show only if the adapter was built
     * checkable.
     */
    public void setCheckedMessages(List<ISDPMessage> checkedMessages) {
        this.checkedMessages.clear();
        if (checkedMessages != null) {
            this.checkedMessages.addAll(checkedMessages);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Ids are positions, so the same message gets a different id after an insert above it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public MessageView createMessageView(ViewGroup parent, int viewType) {
        // getItemViewType yields a view type, which is mapped here to the item type the factory
        // expects.
        int type = MessageTypeUtils.getChatItemType(viewType);

        View view = ChatItemViewFactory.instance.getView(parent.getContext(),
                type);

        // 设置音频监听
        if (view instanceof ChatItemView_Audio) { // 设置音频监听
            ((ChatItemView_Audio) view).setOnAudioClick(audioClickListener);
        }
        if (checkable) {
            if (view instanceof CheckableItemView) {
                ((CheckableItemView) view).setMultiCheck(true, multiCheckCallback);
            }
        }
        return new MessageView(view);
    }

    /**
     * The order is data first, then listeners, then check state; the row's long-click handler
     * later reads the message back with getData.
     */
    public void bindMessageView(MessageView viewHolder, int position) {
        ISDPMessage message = messages.get(position);

        IChatListItemView itemView = (IChatListItemView) viewHolder.itemView;
        itemView.setData(message);

        if (itemView instanceof LongClickableItemView) {
            ((LongClickableItemView) itemView)
                    .setLongClickListener(longClickListener);
            ((LongClickableItemView) itemView)
                    .setHeadClickListener(headClickListener == null ? new DefaultHeadClickListener()
                            : headClickListener);
        }

        // Sets the tick both ways because a recycled row may still show the previous message's
        // state.
        if (checkable) {
            if (itemView instanceof CheckableItemView) {
                if (this.checkedMessages.contains(message)) {
                    ((CheckableItemView) itemView).setChecked(true);
                } else {
                    ((CheckableItemView) itemView).setChecked(false);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return MessageTypeUtils.getViewType(messages.get(position));
    }

    public void setAudioClickListener(ChatItemView_Audio.AudioClickListener listener) {
        audioClickListener = listener;
    }

    public boolean getMultiCheckMode() {
        return multiCheckMode;
    }

    /**
     * Only changes whether a long press opens the menu.
     */
    public void setMultiCheckMode(boolean multiCheckMode) {
        this.multiCheckMode = multiCheckMode;
    }

    /**
     * The view is destroyed when its holder is recycled, and bindMessageView sets everything again
     * on reuse.
     */
    public void recycleMessageView(MessageView viewHolder) {
        super.onViewRecycled(viewHolder);

        if (viewHolder.itemView instanceof IChatListItemView) {
            IChatListItemView view = (IChatListItemView) viewHolder.itemView;
            view.destroy();
        }
    }

    /**
     * Refreshes every row whose "translation_id" extra parses to translationId. For example,
     * extras "42", "abc" and "42" with id 42 refresh positions 0 and 2; "abc" is skipped.
     */
    public void updateTranslation(long translationId) {
        final int size = messages.size();
        for (int i = 0; i < size; i++) {
            ISDPMessage message = messages.get(i);

            String id = message.getExtraValue("translation_id");
            if (null == id) {
                continue;
            }

            try {
                if (Long.parseLong(id) == translationId) {
                    this.notifyItemChanged(i);
                }
            } catch (NumberFormatException e) {
                // 非数字的翻译id直接忽略
            }
        }
    }
    
    public List<ISDPMessage> getMessages() {
        return new ArrayList<ISDPMessage>(messages);
    }

    /**
     * The list is not notified, so the caller must call a notify method afterwards.
     */
    public void addMessages(List<ISDPMessage> messages) {
        this.messages.addAll(messages);
    }

    /**
     * i must be between 0 and the current size, or ArrayList.addAll throws
     * IndexOutOfBoundsException.
     */
    public void insertMessages(int i, List<ISDPMessage> messages) {
        this.messages.addAll(i, messages);
    }

    /**
     * Removes only the first message equal to the argument, without notifying.
     */
    public void removeMessage(ISDPMessage message) {
        this.messages.remove(message);
    }

    public void clearMessages() {
        this.messages.clear();
    }
}
