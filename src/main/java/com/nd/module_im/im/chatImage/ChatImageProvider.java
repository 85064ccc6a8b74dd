/*
 * Feeds the chat image grid with the picture and video keys of one conversation and keeps the grid
 * in step with that conversation. The grid first calls initWithArguments to resolve the
 * conversation and register as its observer. Keys are then paged from the picture-key table
 * through loadPictureKeys, and the latest page given through setDataPage is kept. Each cell is
 * bound as a square thumbnail, and a click opens the full-screen viewer with a window of that page
 * around the clicked item. Message receive, send, delete and recall events become grid additions
 * and removals run on the main thread, and detach unregisters the observer.
 */
package com.nd.module_im.im.chatImage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.im.chatImage.grid.GridDataProvider;
import com.nd.module_im.im.chatImage.grid.ImageGridView;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.util.PictureKeyUrlUtils;
import com.nd.module_im.im.widget.ChatImageLoader;
import com.nd.module_im.im.widget.chat_listitem.imgExtView.ToolbarHost;
import com.nd.module_im.im.widget.chat_listitem.picture.ChatFrameDisplayActivity;
import com.nd.module_im.im.widget.chat_listitem.picture.PictureViewInfo;
import com.nd.module_im.viewInterface.chat.picture.FirstFrameData;
import com.nd.module_im.viewInterface.chat.picture.PictureFrameProvider;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.TransitionCreator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;
import nd.sdp.android.im.sdk.im.observer.IConversationObserver;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class ChatImageProvider implements GridDataProvider<PictureKeyMessage>, IConversationObserver {
    /**
     * Shared by every cell. The normal placeholder shows while loading and for an empty URI, and
     * the error drawable shows on failure. RGB_565 uses 2 bytes per pixel instead of ARGB_8888's
     * 4, and EXACTLY decodes down to the target view's size.
     */
    protected final static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.general_picture_normal)                // 被图片加载时
            .showImageForEmptyUri(R.drawable.general_picture_normal)              // URI 的图像为空
            .showImageOnFail(R.drawable.general_picture_error)                    // 包括加载失败
            .bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();
    protected IConversation conversation;
    /**
     * Latest page handed over by the grid. createFrameProvider reads it, so it must be set before
     * any cell is clicked.
     */
    protected GridDataProvider.DataPage dataPage;
    protected ImageGridView<PictureKeyMessage> grid;
    protected int imageSize;
    /**
     * Local ids of sent messages already added, so onMessageSend does not add the same message
     * twice.
     */
    protected Set<String> sentMsgIds = new HashSet<>();


    public ChatImageProvider()
    {
        // Cells are square, with a side of a quarter of the screen width; for example, a 1080 px
        // wide screen gives 270 px.
        imageSize = IMGlobalVariable.getContext().getResources().getDisplayMetrics().widthPixels / 4;
    }



    @Override
    public List<PictureKeyMessage> loadPictureKeys(int start, int count) throws Exception {
        // start and count go straight to the table query for this conversation, and conversation
        // is only set after a successful initWithArguments.
        return PictureKeyTableOperator.getPictureKeyList(conversation.getConversationId(), start, count);
    }

    @Override
    public int getItemViewType(PictureKeyMessage item) {
        // Every item uses the same layout, so a single view type is enough.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_chat_item_image_list, parent, false);
        return new ChatImageViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(final RecyclerView.ViewHolder holder, final PictureKeyMessage data) {
        ChatImageViewHolder viewHolder = (ChatImageViewHolder) holder;
        ViewGroup.LayoutParams layoutParams = viewHolder.itemLayout.getLayoutParams();
        layoutParams.width = imageSize;
        layoutParams.height = imageSize;
        final String url = PictureKeyUrlUtils.getDisplayUrl(data);
        // The GIF and video badges are decided from the key's name alone.
        final boolean video = PictureKeyTableOperator.isVideo(data.getName());
        if (PictureKeyTableOperator.isGif(data.getName())) {
            viewHolder.gifIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.gifIcon.setVisibility(View.GONE);
        }
        if (video) {
            viewHolder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.videoIcon.setVisibility(View.GONE);
        }
        Object tag = viewHolder.image.getTag();
        // The image view's tag remembers the URL it is showing. When a recycled cell is rebound to
        // the same URL, the load is skipped, which would otherwise flash the loading placeholder
        // and request the image again.
        if (tag == null || !tag.equals(url)) {
            ChatImageLoader.getImageLoader().displayImage(url, viewHolder.image, displayOptions);
            viewHolder.image.setTag(url);
        }
        // The item is stored on the cell's view, so the listener reads it from the clicked view's
        // tag instead of capturing it.
        viewHolder.itemView.setTag(R.id.chat_id_chat_image_list_data,data);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final PictureKeyMessage message = (PictureKeyMessage) v.getTag(R.id.chat_id_chat_image_list_data);
                if (message != null) {
                    // The viewer gets a frame provider built around the clicked picture and the
                    // clicked cell as its image view. It also gets a transition, which is null
                    // when the host activity offers none.
                    ChatFrameDisplayActivity.start(createFrameProvider(message.getPictureId()), new PictureViewInfo() {
                        @Override
                        public String getLocalMsgId() {
                            return message.getPictureId();
                        }

                        @Override
                        public String getConversationId() {
                            return conversation.getConversationId();
                        }

                        @Override
                        public View getImageView() {
                            return v;
                        }
                    }, createTransitionCreator(StyleUtils.contextWrapperToActivity(v.getContext())));
                }
            }
        });
    }

    /**
     * Fixed page of pictures with its own previous and next flags, used to hand the viewer a
     * trimmed window of the grid's current page.
     */
    private static class PictureKeyPage implements GridDataProvider.DataPage
    {
        private List<PictureKeyMessage> pictures;
        private boolean hasNext;
        private boolean hasPrevious;

        public PictureKeyPage(boolean hasPrevious, boolean hasNext, List<PictureKeyMessage> pictures)
        {
            this.hasPrevious = hasPrevious;
            this.hasNext = hasNext;
            this.pictures = pictures;
        }
        @Override
        public List getPictures() {
            return pictures;
        }

        @Override
        public boolean hasNext() {
            return hasNext;
        }

        @Override
        public boolean hasPrevious() {
            return hasPrevious;
        }
    }

    private PictureFrameProvider createFrameProvider(String pictureId)
    {

        // Linear search for the clicked picture in the current page by picture id; -1 means it was
        // not found.
        int currentPos = -1;
        List<PictureKeyMessage> pictures = dataPage.getPictures();
        for (int i = 0, size = pictures.size(); i < size; i++)
        {
            if (pictures.get(i).getPictureId().equals(pictureId))
            {
                currentPos = i;
                break;
            }
        }
        if (currentPos == -1)
        {
            // When the picture is not in the page, the whole page is handed over unchanged.
            return new ConversationFrameProvider(dataPage, conversation);
        }
        else
        {
            // take at most MAX_SIZE pictures around the clicked one
            final int MAX_SIZE = 100;
            // The window spans currentPos-50 to currentPos+50, end exclusive. With 300 pictures
            // and a click at 120, it is 70 to 170, which is 100 items, and both flags are true
            // because pictures remain on each side within this page.
            int startPos = currentPos - MAX_SIZE / 2;
            boolean hasPrevious;
            if (startPos < 0)
            {
                // The start was clipped, so whether earlier pictures exist depends only on the
                // page. For example, a click at 10 gives a start of -40, which is clipped to 0.
                hasPrevious = dataPage.hasPrevious();
                startPos = 0;
            }
            else
            {
                hasPrevious = true;
            }
            int endPos = currentPos + MAX_SIZE / 2;
            boolean hasNext;
            if (endPos > pictures.size())
            {
                // The end was clipped, so the flag comes from the page. With 30 pictures and a
                // click at 10, the end of 60 becomes 30.
                hasNext = dataPage.hasNext();
                endPos = pictures.size();
            }
            else
            {
                hasNext = true;
            }
            // subList returns a view backed by the page's list, and copying it detaches the window
            // from later changes to that list.
            ArrayList<PictureKeyMessage> tempPictures = new ArrayList<>(pictures.subList(startPos, endPos));
            return new ConversationFrameProvider(new PictureKeyPage(hasPrevious, hasNext, tempPictures), conversation);

        }
    }

    /**
     * Serves the viewer. The first frame comes from the given page, and further frames are queried
     * from the picture-key table before or after a message id in the kept conversation.
     */
    private static class ConversationFrameProvider implements PictureFrameProvider
    {
        private GridDataProvider.DataPage page;
        private IConversation conversation;

        public ConversationFrameProvider(GridDataProvider.DataPage page, IConversation conversation)
        {
            this.page = page;
            this.conversation = conversation;
        }

        @NonNull
        @Override
        public FirstFrameData getFirstFrameMsgPicture() {
            return FirstFrameData.build(page.getPictures(), page.hasPrevious(), page.hasNext());
        }

        @NonNull
        @Override
        public List<PictureKeyMessage> getNextFrameMsgPicture(long mgsID, int percentage) {
            // Pictures after the given message id; the viewer's percentage is passed to the query
            // unchanged.
            return PictureKeyTableOperator.getPictureKeyListAfter(conversation.getConversationId(), mgsID, percentage);
        }

        @NonNull
        @Override
        public List<PictureKeyMessage> getLastFrameMsgPicture(long mgsID, int percentage) {
            return PictureKeyTableOperator.getPictureKeyListBefore(conversation.getConversationId(), mgsID, percentage);
        }

        @Override
        public boolean isNeedPicListButton() {
            return false;
        }
    }

    /**
     * Returns null unless the activity is not finishing, is a ToolbarHost and has a recycler view;
     * in that case the transition is built on that recycler view.
     */
    public static TransitionCreator createTransitionCreator(Activity activity)
    {
        TransitionCreator transitionCreator = null;
        if (null != activity && !activity.isFinishing() && activity instanceof ToolbarHost) {
            RecyclerView csrv = ((ToolbarHost) activity).getRecyclerView();
            if (null != csrv) {
                transitionCreator = new ChatImageTransitionCreator(csrv);
            }
        }
        return transitionCreator;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    @Override
    public int compare(PictureKeyMessage entry1, PictureKeyMessage entry2) {
        // Ordering follows PictureKeyMessage's own compareTo.
        return entry1.compareTo(entry2);
    }

    @Override
    public void initWithArguments(ImageGridView grid, Bundle args) {
        this.grid = grid;
        // The conversation id comes from the "convId" argument. A missing or empty id, or an id
        // with no known conversation, closes the grid and leaves conversation null.
        String convId = args.getString("convId");
        if (TextUtils.isEmpty(convId))
        {
            Log.e("ChatImageProvider", "convId is null");
            this.grid.finish();
            return;
        }
        this.conversation = _IMManager.instance.getConversation(convId);
        if (this.conversation == null)
        {
            Log.e("ChatImageProvider", "conv is null convId " + convId);
            this.grid.finish();
        }
        else
        {
            // Only a resolved conversation registers this provider as its observer; detach undoes
            // this.
            this.conversation.addConversationObserver(this);
        }
    }

    @Override
    public void detach() {
        // conversation stays null when init failed, so there is nothing to unregister.
        if (conversation != null) {
            conversation.removeConversationObserver(this);
        }
    }

    @Override
    public void setDataPage(GridDataProvider.DataPage dataPage) {
        this.dataPage = dataPage;
    }

    private boolean isPictureOrVideo(ISDPMessage message)
    {
        // Smiley messages are excluded even when they are picture messages, so smileys never enter
        // the grid.
        return (message instanceof IPictureMessage || message instanceof IVideoMessage) && !MessageUtils.isSmileyMessage(message);
    }

    /**
     * 收到消息
     * @param message 消息
     */
    @Override
    public void onMessageReceived(final ISDPMessage message) {
        if (!isPictureOrVideo(message))
        {
            return;
        }
        runOnMainThread(new Action0() {
            @Override
            public void call() {
                // The table operator builds the key from the message, and the key is added on the
                // main thread, where the grid is changed.
                PictureKeyMessage key = PictureKeyTableOperator.getPictureKeyByMessage(message);
                grid.addItem(key);
            }
        });
    }

    @Override
    public void onMessageDeleted(final ISDPMessage message, final String conversationId) {
        if (!isPictureOrVideo(message))
        {
            return;
        }
        runOnMainThread(new Action0() {
            @Override
            public void call() {
                // No table lookup is done here. A bare key holding only the conversation id and
                // the local message id, used as the picture id, is passed for removal.
                PictureKeyMessage key = new PictureKeyMessage();
                key.setConversationId(conversationId);
                key.setPictureId(message.getLocalMsgID());
                grid.removeItem(key);
            }
        });

    }

    @Override
    public void onMessageRecalled(final ISDPMessage message) {
        if (!isPictureOrVideo(message))
        {
            return;
        }

        runOnMainThread(new Action0() {
            @Override
            public void call() {
                PictureKeyMessage key = new PictureKeyMessage();
                // Unlike deletion, the conversation id comes from the recalled message itself.
                key.setConversationId(message.getConversationId());
                key.setPictureId(message.getLocalMsgID());
                grid.removeItem(key);
            }
        });
    }

    @Override
    public void onMessageSend(final ISDPMessage message) {
        if (!isPictureOrVideo(message))
        {
            return;
        }

        // The check runs on the calling thread, but the id is recorded inside the main-thread
        // action. Once recorded, later send notifications for the same id are ignored.
        if(sentMsgIds.contains(message.getLocalMsgID()))
        {
            return;
        }
        runOnMainThread(new Action0() {
            @Override
            public void call() {
                sentMsgIds.add(message.getLocalMsgID());
                PictureKeyMessage key = PictureKeyTableOperator.getPictureKeyByMessage(message);
                grid.addItem(key);
            }
        });
    }


    private void runOnMainThread(final Action0 action)
    {
        // subscribeOn with the Android main thread makes the action run there, posted rather than
        // run inline. An exception from the action reaches onError, which only prints its stack
        // trace.
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                action.call();
                subscriber.onCompleted();
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }

                });
    }
}
