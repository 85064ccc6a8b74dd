/*
 * Sends a new forum post or a reply to a post from an IntentService and reports progress through
 * broadcasts. Callers use startSendPostService or startSendThreadService, which put the arguments
 * into Intent extras under the key constants. onHandleIntent reads those extras back and builds a
 * SendPostTask or SendThreadTask according to the send type. Each task's b() override broadcasts
 * status 1. Its a(Void...) override uploads any images (and, for posts, a video attachment), then
 * creates the item through ForumServiceFactory. Its a(Void) override broadcasts status 0 with the
 * created item as Gson JSON, or status 2 and shows an error alert. All broadcasts use
 * BROADCAST_SENDPOST_ACTION and the same extra keys, so receivers tell posts from replies by
 * SERVICE_SEND_TYPE.
 */
package com.nd.schoollife.ui.community.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.android.utils.concurrent.NdTinyHttpAsyncTask;
import com.google.gson.Gson;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.forum.dao.post.bean.ForumPostParam;
import com.nd.android.forum.dao.thread.bean.ForumThreadParam;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.schoollife.common.bean.SquareErrorBean;
import com.nd.schoollife.ui.ForumImageUploader;
import com.nd.schoollife.ui.common.util.CommonAlertUtil;
import com.nd.schoollife.ui.common.util.ContentLengthUtil;
import com.nd.schoollife.ui.post.bean.AttachInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台发送帖子及回复的服务
 */
public class PostAndThreadSendService extends IntentService {

    /**
     * Passed to the IntentService constructor, which uses it to name the service's worker thread.
     */
    private static final String SERVICE_NAME = PostAndThreadSendService.class.getName();

    // 发送状态广播
    public static final String BROADCAST_SENDPOST_ACTION = "BROADCAST_SENDPOST_ACTION";

    /**
     * Intent key for the send type; onHandleIntent reads it with default -1, so an intent without
     * it matches neither SERVICE_SEND_POST nor SERVICE_SEND_THREAD and is ignored.
     */
    public static final String SERVICE_SEND_TYPE = "service_send_type";
    public static final int SERVICE_SEND_POST = 0; // 发送故事
    public static final int SERVICE_SEND_THREAD = 1;// 发送回复
    /**
     * Holds the forum id as a String on every intent here; it is read with getStringExtra, so a
     * sender must put a String under this key, not a long.
     */
    public static final String LONG_TEAM_OR_COMMUNITY_ID = "LONG_TEAM_OR_COMMUNITY_ID";
    public static final String INT_POST_ID = "INT_POST_ID";
    /**
     * Carries the allow-comments flag for posts. onHandleIntent defaults it to true, and
     * SendPostTask finally passes it to commentSwitch after the post is created.
     */
    public static final String INT_SET_REPLY_EXPLSTED = "isEnable";
    public static final String INT_THREAD_ID = "INT_THREAD_ID";
    /**
     * Status values on the broadcasts: 1 from the sending methods, 0 from the succeeded methods
     * and 2 from the failed methods.
     */
    public static final String SERVICE_SEND_STATUS = "service_send_status";

    /**
     * Payload keys used by the start and broadcast methods below; SERVICE_FORUM_POST and
     * SERVICE_FORUM_THREAD carry Gson JSON strings, not objects.
     */
    private static final String SERVICE_TITLE = "service_title";
    private static final String SERVICE_CONTENT = "service_content";
    private static final String SERVICE_IMAGE_LIST = "service_image_list";
    private static final String SERVICE_FORUM_POST = "service_forum_post";
    private static final String SERVICE_FORUM_THREAD = "service_forum_thread";
    private static final String SERVICE_FORUM_ATTACHINFO = "service_forum_attachinfo";

    public PostAndThreadSendService() {
        super(SERVICE_NAME);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        // All extras are read up front whatever the type; those a type does not use stay null or
        // at their defaults and are not passed on.
        int type = intent.getIntExtra(SERVICE_SEND_TYPE, -1);
        String forumId = intent.getStringExtra(LONG_TEAM_OR_COMMUNITY_ID);
        String postId = intent.getStringExtra(INT_POST_ID);
        ArrayList<String> uploadImgPaths = intent.getStringArrayListExtra(SERVICE_IMAGE_LIST);
        String strTitle = intent.getStringExtra(SERVICE_TITLE);
        String strArticle = intent.getStringExtra(SERVICE_CONTENT);
        boolean isComment = intent.getBooleanExtra(INT_SET_REPLY_EXPLSTED, true);
        AttachInfo attachInfo = (AttachInfo) intent.getSerializableExtra(SERVICE_FORUM_ATTACHINFO);
        if (type == SERVICE_SEND_POST) { // 帖子
            // The application context is handed over because the task keeps it in a field until
            // a(Void) clears it.
            SendPostTask task = new SendPostTask(this.getApplicationContext(), forumId, strTitle, strArticle, uploadImgPaths, postId, isComment, attachInfo);
            task.c();
        } else if (type == SERVICE_SEND_THREAD) {// 回复
            // The thread id is read only for replies; if it is empty, SendThreadTask substitutes a
            // generated id.
            String threadId = intent.getStringExtra(INT_THREAD_ID);
            SendThreadTask task = new SendThreadTask(this.getApplicationContext(), threadId, postId, strArticle, forumId,
                    uploadImgPaths);
            task.c();
        }

    }

    /**
     * 启动发帖服务
     *
     * @param applicationCtx 应用程序的context
     * @param pTitle         帖子标题
     * @param article        帖子内容
     * @param uploadImgList  图片路径列表
     * @param postId         帖子id
     */
    public static void startSendPostService(Context applicationCtx, String forumId, String pTitle, String article,
                                            ArrayList<String> uploadImgList, String postId, boolean isEnable, AttachInfo attachInfo) {
        // Builds the intent that onHandleIntent decodes along the SERVICE_SEND_POST branch; postId
        // may be empty, in which case SendPostTask generates one.
        Intent intent = new Intent(applicationCtx, PostAndThreadSendService.class);
        intent.putExtra(LONG_TEAM_OR_COMMUNITY_ID, forumId);
        intent.putExtra(SERVICE_SEND_TYPE, SERVICE_SEND_POST);
        intent.putExtra(SERVICE_IMAGE_LIST, uploadImgList);
        intent.putExtra(SERVICE_TITLE, pTitle);
        intent.putExtra(SERVICE_CONTENT, article);
        intent.putExtra(INT_POST_ID, postId);
        intent.putExtra(INT_SET_REPLY_EXPLSTED, isEnable);
        intent.putExtra(SERVICE_FORUM_ATTACHINFO, attachInfo);
        // IntentService queues started intents and handles them one at a time, so several sends
        // are processed in order.
        applicationCtx.startService(intent);
    }

    /**
     * 启动回帖或追帖服务
     *
     * @param applicationCtx 应用程序的context
     * @param threadId       threadId
     * @param postId         帖子id
     * @param content        回帖内容
     * @param uploadImgList  图片路径列表
     */
    public static void startSendThreadService(Context applicationCtx, String threadId,
                                              String forumId, String content, ArrayList<String> uploadImgList, String postId) {
        // Puts no title, attachment or allow-comments flag. onHandleIntent therefore reads null
        // for those and the default true, but the reply branch does not use them.
        final Intent intent = new Intent(applicationCtx, PostAndThreadSendService.class);
        intent.putExtra(INT_THREAD_ID, threadId);
        intent.putExtra(LONG_TEAM_OR_COMMUNITY_ID, forumId);
        intent.putExtra(SERVICE_SEND_TYPE, SERVICE_SEND_THREAD);
        intent.putExtra(SERVICE_IMAGE_LIST, uploadImgList);
        intent.putExtra(SERVICE_CONTENT, content);
        intent.putExtra(INT_POST_ID, postId);
        applicationCtx.startService(intent);
    }

    /**
     * 发帖发送中广播
     *
     * @param ctx            context
     * @param forumId        forumId 团队id
     * @param postId         post id
     * @param pTitle         帖子标题
     * @param content        帖子内容
     * @param uploadImgPaths 图片路径列表
     * @param isComment      是否允许评论
     * @param attachInfo     附件信息
     */
    public static void broadcastPostSending(Context ctx, String forumId, String postId, String pTitle, String content,
                                            ArrayList<String> uploadImgPaths, boolean isComment, AttachInfo attachInfo) {
        // Repeats the post start payload with status 1, using the postId the task settled on,
        // which may be the generated one.
        Intent intent = new Intent(BROADCAST_SENDPOST_ACTION);
        intent.putExtra(SERVICE_SEND_STATUS, 1);
        intent.putExtra(LONG_TEAM_OR_COMMUNITY_ID, forumId);
        intent.putExtra(INT_POST_ID, postId);
        intent.putExtra(SERVICE_SEND_TYPE, SERVICE_SEND_POST);
        intent.putExtra(SERVICE_IMAGE_LIST, uploadImgPaths);
        intent.putExtra(SERVICE_TITLE, pTitle);
        intent.putExtra(SERVICE_CONTENT, content);
        intent.putExtra(INT_SET_REPLY_EXPLSTED, isComment);
        intent.putExtra(SERVICE_FORUM_ATTACHINFO, attachInfo);
        ctx.sendBroadcast(intent);
    }

    /**
     * 发帖成功广播
     *
     * @param ctx           context
     * @param forumId       forumId 团队id
     * @param forumPostInfo 创建的帖子信息
     * @param isEnable      是否允许评论
     */
    public static void broadcastPostSucceeded(Context ctx, String forumId, String postId, ForumPostInfo forumPostInfo,
                                              boolean isEnable) {
        // The postId extra is the id the task used while sending, while the server's own ids are
        // inside the JSON under SERVICE_FORUM_POST, so receivers can match the pending item to the
        // created one.
        Intent intent = new Intent(BROADCAST_SENDPOST_ACTION);
        intent.putExtra(SERVICE_SEND_STATUS, 0);
        intent.putExtra(SERVICE_SEND_TYPE, SERVICE_SEND_POST);
        intent.putExtra(LONG_TEAM_OR_COMMUNITY_ID, forumId);
        intent.putExtra(INT_POST_ID, postId);
        // Receivers must parse this string back with Gson into ForumPostInfo; the object itself is
        // not put in the intent.
        intent.putExtra(SERVICE_FORUM_POST, new Gson().toJson(forumPostInfo));
        intent.putExtra(INT_SET_REPLY_EXPLSTED, isEnable);
        ctx.sendBroadcast(intent);
    }

    /**
     * 回复发送中广播
     *
     * @param ctx        context
     * @param threadId   thread id
     * @param postId     post id
     * @param strArticle 回复内容
     */
    public static void broadcastThreadSending(Context ctx, String threadId, String forumId, String postId, String strArticle,
                                              ArrayList<String> mImageList) {
        // Mirrors the reply start payload with status 1, including the thread id the task may have
        // generated.
        Intent intent = new Intent(BROADCAST_SENDPOST_ACTION);
        intent.putExtra(SERVICE_SEND_STATUS, 1);
        intent.putExtra(LONG_TEAM_OR_COMMUNITY_ID, forumId);
        intent.putExtra(INT_THREAD_ID, threadId);
        intent.putExtra(INT_POST_ID, postId);
        intent.putExtra(SERVICE_SEND_TYPE, SERVICE_SEND_THREAD);
        intent.putExtra(SERVICE_IMAGE_LIST, mImageList);
        intent.putExtra(SERVICE_CONTENT, strArticle);
        ctx.sendBroadcast(intent);
    }

    /**
     * 发送故事失败广播
     *
     * @param ctx     context
     * @param postId  post id
     * @param forumId forumId 团队id
     */
    public static void broadcastPostFailed(Context ctx, String forumId, String postId) {
        // Sends only the identifying ids, so a receiver must already hold the content from the
        // earlier sending broadcast.
        Intent intent = new Intent(BROADCAST_SENDPOST_ACTION);
        intent.putExtra(SERVICE_SEND_STATUS, 2);
        intent.putExtra(SERVICE_SEND_TYPE, SERVICE_SEND_POST);
        intent.putExtra(LONG_TEAM_OR_COMMUNITY_ID, forumId);
        intent.putExtra(INT_POST_ID, postId);
        ctx.sendBroadcast(intent);
    }

    /**
     * 添加回复失败广播
     *
     * @param ctx      context
     * @param threadId thread id
     * @param postId   post id
     */
    public static void broadcastThreadFailed(Context ctx, String threadId, String postId) {
        // Unlike broadcastPostFailed, no forum id is put on this intent.
        Intent intent = new Intent(BROADCAST_SENDPOST_ACTION);
        intent.putExtra(SERVICE_SEND_STATUS, 2);
        intent.putExtra(SERVICE_SEND_TYPE, SERVICE_SEND_THREAD);
        intent.putExtra(INT_THREAD_ID, threadId);
        intent.putExtra(INT_POST_ID, postId);
        ctx.sendBroadcast(intent);
    }

    /**
     * 回复成功广播
     *
     * @param ctx      context
     * @param threadId thread id
     */
    public static void broadcastThreadSucceeded(Context ctx, String threadId, ForumThreadInfo forumThreadInfo) {
        // With a null thread info nothing is broadcast at all; SendThreadTask calls this only when
        // its result is non-null.
        if (forumThreadInfo != null) {
            Intent intent = new Intent(BROADCAST_SENDPOST_ACTION);
            intent.putExtra(SERVICE_SEND_STATUS, 0);
            intent.putExtra(SERVICE_SEND_TYPE, SERVICE_SEND_THREAD);
            intent.putExtra(INT_THREAD_ID, threadId);
            // The post id comes from the server's thread info, not from the caller, while
            // INT_THREAD_ID still carries the task's local thread id.
            intent.putExtra(INT_POST_ID, forumThreadInfo.getPostId());
            intent.putExtra(SERVICE_FORUM_THREAD, new Gson().toJson(forumThreadInfo));
            ctx.sendBroadcast(intent);
        }
    }

    /**
     * 回复组件任务操作
     */
    private static class SendThreadTask extends NdTinyHttpAsyncTask<Void, Void, Void> {
        private Context context;
        private String content;
        private String forumId;
        private ArrayList<String> imageList;
        private String threadId;
        /**
         * Non-null only after createThread returned; a(Void) treats a null value as failure.
         */
        private ForumThreadInfo thread;
        /**
         * Set when an upload fails or a DaoException is caught; it stays null if createThread
         * returns null without throwing.
         */
        private SquareErrorBean error;
        private String postId;

        /**
         * @param mContext     上下文
         * @param threadId     threadid
         * @param postId       帖子id
         * @param mArticle     文本内容
         * @param forumId      fourmId
         * @param mImageList   图片路径
         */
        public SendThreadTask(Context mContext, String threadId, String postId, String mArticle, String forumId,
                              ArrayList<String> mImageList) {
            super();
            this.context = mContext;
            this.content = mArticle;
            this.forumId = forumId;
            this.imageList = mImageList;
            this.postId = postId;
            // An empty thread id is replaced by the current time in milliseconds as a string, so
            // the sending and result broadcasts always carry a non-empty id to match on.
            if (TextUtils.isEmpty(threadId)) {
                this.threadId = String.valueOf(System.currentTimeMillis());
            } else {
                this.threadId = threadId;
            }
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected void b() {
            super.b();
            broadcastThreadSending(context, threadId, forumId, postId, content, imageList);
        }

        @Override
        protected Void a(Void... params) {
            submitThread();
            return null;
        }

        @Override
        protected void a(Void aVoid) {
            super.a(aVoid);
            // Success is decided only by thread being non-null, not by error being null.
            if (thread != null) {
                broadcastThreadSucceeded(context, threadId, thread);
            } else {
                broadcastThreadFailed(context, threadId, postId);
                CommonAlertUtil.showError(context, error, context.getString(R.string.forum_send_thread_fail));
            }
            // Drops the context reference once the result is reported, so the task cannot report
            // again.
            this.context = null;
        }

        /**
         * 提交回复
         */
        private void submitThread() {
            try {
                ForumThreadParam threadParam = new ForumThreadParam();
                StringBuilder imgsCommentParams = new StringBuilder();
                JSONObject add = new JSONObject();
                JSONObject imageSize = new JSONObject();
                // A null list skips image handling and never sets an image list. An empty list
                // still runs the loop zero times and sets an empty string plus an empty imageSize
                // object.
                if (imageList != null) {
                    ForumImageUploader uploader = new ForumImageUploader();
                    for (int i = 0; i < imageList.size(); i++) {
                        String path = imageList.get(i);
                        // Images are uploaded one by one in list order, so the ids in the comma
                        // list follow the order of the paths.
                        ForumImageInfo fid = uploader.uploadImage(path);
                        // The first null or invalid upload result stops the whole reply with a
                        // generic error. No thread is created and the ids gathered so far are
                        // discarded.
                        if (fid != null && fid.isValid()) {
                            try {
                                // The extension is decided from the local path by isGif; every
                                // other image is labelled jpg.
                                if (ContentLengthUtil.isGif(path)) {
                                    fid.setExt("gif");
                                } else {
                                    fid.setExt("jpg");
                                }
                                // The addition maps each image id to its extension, and imageSize
                                // maps the id to its width and height. For two images A (gif) and
                                // B this gives
                                // {"A":"gif","B":"jpg","imageSize":{"A":{...},"B":{...}},"sectionId":forumId}.
                                add.put(fid.getId(), fid.getExt());
                                JSONObject sizeInfo = new JSONObject();
                                sizeInfo.put("width", fid.getWidth());
                                sizeInfo.put("height", fid.getHeight());
                                imageSize.put(fid.getId(), sizeInfo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            imgsCommentParams.append(fid.getId());
                            // No comma follows the last index, and a failed upload returns early,
                            // so three uploads give "a,b,c" with no trailing separator.
                            if (i < imageList.size() - 1) {
                                imgsCommentParams.append(",");
                            }
                        } else {
                            error = new SquareErrorBean();
                            error.setMsg(context.getString(R.string.FORUM_REQUIRE_ARGUMENT));
                            return;
                        }
                    }
                    try {
                        // The size map is added only after every image succeeded, under the fixed
                        // key "imageSize" beside the id keys.
                        add.put("imageSize", imageSize);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    threadParam.setImageList(imgsCommentParams.toString());
                }
                threadParam.setContent(content);
                threadParam.setPostId(postId);
                try {
                    // For replies the forum id travels inside the addition JSON as sectionId, not
                    // as a separate parameter.
                    add.put("sectionId", forumId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                threadParam.setAddition(add.toString());
                // Replies are always sent with category TEXT, even when images are attached.
                threadParam.setCategory("TEXT");
                thread = ForumServiceFactory.INSTANCE.getForumThreadService().createThread(threadParam);
            } catch (DaoException e) {
                error = CommonAlertUtil.toErrorBean(e);
            }
        }

    }

    /**
     * 发帖任务操作
     */
    private static class SendPostTask extends NdTinyHttpAsyncTask<Void, Void, Void> {
        private Context context;
        private String forumId;
        private String title;
        private String article;
        private ArrayList<String> imageList;
        private String postId;
        private SquareErrorBean error;
        private ForumPostInfo post;
        private boolean isComment;
        private AttachInfo attachInfo;

        public SendPostTask(Context mContext, String forumId, String pTitle, String article, ArrayList<String> uploadImgPaths,
                            String mPostId, boolean isComment, AttachInfo attachInfo) {
            super();
            this.isComment = isComment;
            this.context = mContext;
            this.forumId = forumId;
            this.title = pTitle;
            this.article = article;
            this.imageList = uploadImgPaths;
            // An empty post id becomes the current time in milliseconds as a string, and that id
            // is used in every broadcast for this post.
            if (TextUtils.isEmpty(mPostId)) {
                this.postId = String.valueOf(System.currentTimeMillis());
            } else {
                this.postId = mPostId;
            }
            this.attachInfo = attachInfo;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected void b() {
            super.b();
            broadcastPostSending(context, forumId, postId, title, article, imageList, isComment, attachInfo);
        }

        @Override
        protected Void a(Void... params) {
            submitPost();
            return null;
        }

        @Override
        protected void a(Void aVoid) {
            super.a(aVoid);
            // Success is judged only by post being non-null; onPostSendSuccess is called only on
            // this path.
            if (post != null) {
                ContentLengthUtil.onPostSendSuccess(context);
                broadcastPostSucceeded(context, forumId, postId, post, isComment);
            } else {
                broadcastPostFailed(context, forumId, postId);
                CommonAlertUtil.showError(context, error, context.getString(R.string.forum_send_post_fail));
            }
            // Clears the context after reporting, so the task is single use.
            this.context = null;
        }

        /**
         * 提交故事
         */
        private void submitPost() {
            // Nothing appends to this builder, so posts are always created with category TEXT.
            StringBuilder category = new StringBuilder("TEXT");
            ForumImageUploader uploader = new ForumImageUploader();

            StringBuilder imgIdList = new StringBuilder();
            JSONObject addition = new JSONObject();
            // Unlike submitThread, a null or empty list skips image handling and leaves imgIdList
            // empty, so setImageList below always receives a string, possibly "".
            if (imageList != null && imageList.size() > 0) {
                JSONObject imageSize = new JSONObject();
                for (int i = 0; i < imageList.size(); i++) {
                    String path = imageList.get(i);
                    try {
                        // Each upload sits in its own try, so a DaoException stops the post at
                        // that image and sets the error from the exception.
                        ForumImageInfo imgId = uploader.uploadImage(path);
                        if (imgId != null && imgId.isValid()) {
                            try {
                                if(ContentLengthUtil.isGif(path)){
                                    imgId.setExt("gif");
                                } else {
                                    imgId.setExt("jpg");
                                }
                                addition.put(imgId.getId(), imgId.getExt());
                                JSONObject sizeInfo = new JSONObject();
                                sizeInfo.put("width", imgId.getWidth());
                                sizeInfo.put("height", imgId.getHeight());
                                imageSize.put(imgId.getId(), sizeInfo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The separator is put before every id after the first, so ids "a","b"
                            // give "a,b".
                            if (i == 0) {
                                imgIdList.append(imgId.getId());
                            } else {
                                imgIdList.append(",").append(imgId.getId());
                            }
                        } else {
                            error = new SquareErrorBean();
                            error.setMsg(context.getString(R.string.FORUM_REQUIRE_ARGUMENT));
                            return;
                        }
                    } catch (DaoException e) {
                        error = CommonAlertUtil.toErrorBean(e);
                        return;
                    }
                }
                try {
                    // The size map is stored only when there was at least one image, under the key
                    // "imageSize".
                    addition.put("imageSize", imageSize);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (attachInfo != null) {
                // The video is uploaded after the images and receives the same addition object
                // before it is serialized below. An empty returned id aborts the post with the
                // generic error.
                String videoId = uploader.uploadVideo(attachInfo, addition);
                if (TextUtils.isEmpty(videoId)) {
                    error = new SquareErrorBean();
                    error.setMsg(context.getString(R.string.FORUM_REQUIRE_ARGUMENT));
                    return;
                }
            }

            ForumPostParam postParam = new ForumPostParam();
            postParam.setForumId(forumId);
            postParam.setContent(article);
            postParam.setImageList(imgIdList.toString());
            postParam.setTitle(title);
            // The addition is turned into a string only here, after the image and video steps have
            // had their chance to fill it.
            postParam.setAddition(addition.toString());
            postParam.setCategory(category.toString());
            try {
                // post is assigned before commentSwitch runs. A DaoException from commentSwitch
                // therefore sets error but leaves post non-null, and a(Void) still reports
                // success.
                post = ForumServiceFactory.INSTANCE.getForumPostService().createPost(postParam);
                // Applies the allow-comments flag to the new post by its server id under the FORUM
                // type, only after createPost returned without throwing.
                CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().commentSwitch(post.getId(), "", "FORUM", isComment);
            } catch (DaoException e) {
                error = CommonAlertUtil.toErrorBean(e);
            }
        }
    }
}
