/*
 * Loads pages of the user's backpack items and received-item logs into the shared
 * BackpackSystemData cache, and sends gifts, optionally with an uploaded voice message. The public
 * loaders either append the next page, using the cached list's size as the offset, or fetch the
 * first page and replace the cache. They report OK, EMPTY or ERROR through a TaskResult. Each
 * DaoException is turned into text by BackpackServerMsgParser, and the too-many-requests message
 * is blanked. giveItem can block the calling thread for up to seven seconds while a voice upload
 * runs.
 */
package com.nd.android.backpacksystem.helper;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.backpacksystem.data.TaskResult;
import com.nd.android.backpacksystem.sdk.BackpackManager;
import com.nd.android.backpacksystem.sdk.bean.BPDentry;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.ItemLog;
import com.nd.android.backpacksystem.sdk.dao.DentryDao;
import com.nd.android.backpacksystem.sdk.helper.BackpackSystemData;
import com.nd.contentService.ContentServiceExceptionListener;
import com.nd.contentService.ContentServiceTransmitListener;
import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.contentService.ContentService_Upload;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.util.List;

public class BackpackServiceHelper {
    /**
     * Page size for every request; with 40 items cached, loading more asks for offset 40 and 20
     * entries.
     */
    private static final int PERPAGE_SIZE = 20;
    /**
     * Static, so all instances share it; it pairs the upload callbacks with the wait in giveItem.
     */
    private static final Object lock = new Object();
    /**
     * Server path of the latest voice upload, written by the upload callback and read when the
     * gift is sent.
     */
    private String uploadPath = "";

    /**
     * Appends the next page after the items already cached; loadLocalData is passed on as the
     * second argument of getItemList.
     */
    private TaskResult loadItemList(Context context, boolean loadLocalData) {
        TaskResult result;
        try {
            List<Item> items = BackpackManager.getInstance().getItemService()
                    .getItemList(0, loadLocalData, BackpackSystemData.INSTANCE.getMyItemSize(),
                            PERPAGE_SIZE);
            if (items == null || items.isEmpty()) {
                result = new TaskResult(TaskResult.Status.EMPTY);
            } else {
                BackpackSystemData.INSTANCE.appendItems(items);
                result = new TaskResult(TaskResult.Status.OK);
            }
        } catch (DaoException e) {
            String msg = BackpackServerMsgParser.parse(context, e);
            e.printStackTrace();

            // The too-many-requests text is replaced by an empty string, so rate limiting yields
            // an ERROR result with an empty message.
            msg = BackpackServerMsgParser.isIgnoreToastMsg(context, msg) ? "" : msg;
            result = new TaskResult(TaskResult.Status.ERROR, msg);
        } catch (Exception e) {
            e.printStackTrace();
            // Any other failure reports the exception's raw message, which may be null.
            result = new TaskResult(TaskResult.Status.ERROR, e.getMessage());
        }

        return result;
    }

    /**
     * Same append flow as loadItemList, but for received-item logs, with the offset taken from the
     * cached log count.
     */
    private TaskResult loadItemLogs(Context context, String[] typeFilter) {
        TaskResult result;
        try {
            List<ItemLog> itemLogs = fetchItemLogs(typeFilter,
                    BackpackSystemData.INSTANCE.getReceiveItemSize(), PERPAGE_SIZE);
            if (itemLogs == null || itemLogs.isEmpty()) {
                result = new TaskResult(TaskResult.Status.EMPTY);
            } else {
            	BackpackSystemData.INSTANCE.appendItemLogs(itemLogs);
                result = new TaskResult(TaskResult.Status.OK);
            }
        } catch (DaoException e) {
            String msg = BackpackServerMsgParser.parse(context, e);
            e.printStackTrace();

            msg = BackpackServerMsgParser.isIgnoreToastMsg(context, msg) ? "" : msg;
            result = new TaskResult(TaskResult.Status.ERROR, msg);
        } catch (Exception e) {
            e.printStackTrace();
            result = new TaskResult(TaskResult.Status.ERROR, e.getMessage());
        }

        return result;
    }

    private List<ItemLog> fetchItemLogs(String[] typeFilter, int pos, int limit) throws DaoException {
        return BackpackManager.getInstance().getItemLogService().getMyItemAddLogList(typeFilter, pos, limit);
    }

	public void giveItem(Context context, int giftGroupId, long itemTypeId, int num, String receiveUserId, String voiceMessage, String type) throws DaoException {
        // A null voiceMessage gives a null file; the isEmpty check below runs first, so exists()
        // is never called on null.
        File soundFile = voiceMessage == null ? null : new File(voiceMessage);
        Logger.d("giveItem","voiceMessage: " + voiceMessage);

        // Reset so that a path left from an earlier call is not attached to this gift.
        uploadPath = "";
        if(!TextUtils.isEmpty(voiceMessage) && soundFile.exists()) {
            ContentServiceUploadEntity contentServiceUploadEntity = new ContentServiceUploadEntity();
            contentServiceUploadEntity.file = soundFile;
            // The upload is named after the item type, e.g. item type 1005 uploads as "1005.amr".
            contentServiceUploadEntity.fileName = itemTypeId + ".amr";

            DentryDao dentryDao = new DentryDao();
            BPDentry inData = new BPDentry();
            inData.setPath("/message_voice");
            // Creating a dentry under /message_voice supplies the path and session the upload
            // needs; a DaoException here propagates before anything is uploaded or given.
            BPDentry dentry = dentryDao.post(inData,null ,BPDentry.class);
            contentServiceUploadEntity.path = dentry.getPath();
            contentServiceUploadEntity.session = dentry.getSession();

            Logger.d("giveItem", "session: " + dentry.getSession());
            Logger.d("giveItem", "return path: " + contentServiceUploadEntity.path);

            ContentService_Upload contentService_upload = new ContentService_Upload();
            contentService_upload.doUpload(context, contentServiceUploadEntity
                    , new ContentServiceTransmitListener() {
                        @Override
                        public void onProgressed(String s, long l, long l1) {

                        }

                        @Override
                        public void onSuccess(String s, String s1, String s2) {
                            // The second callback argument becomes the path sent with the gift,
                            // and notify wakes the wait below.
                            synchronized (lock) {
                                uploadPath = s1;
                                lock.notify();
                            }
                        }

                        @Override
                        public boolean isCancelled(String s) {
                            return false;
                        }

                        @Override
                        public void onFail(String s, String s1, int i) {
                            // On failure uploadPath stays empty, so the gift is still sent,
                            // without a voice message.
                            synchronized (lock) {
                                Logger.w("giveItem", "msg=" + s1);
                                lock.notify();
                            }
                        }

                        @Override
                        public void onRefreshSession(ContentServiceUploadEntity contentServiceUploadEntity) throws ResourceException {

                        }
                    }, new ContentServiceExceptionListener() {
                        @Override
                        public void onException(String s, String s1, boolean b, Exception e) {
                            Logger.w("giveItem", "s=" + s + ", s1=" + s1 + ", b=" +b);
                            e.printStackTrace();
                        }
                    });
            // wait up to 7 seconds for the voice upload to report back
            synchronized (lock) {
                try {
                    lock.wait(7000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The gift request runs after the wait, still holding the lock, and carries
                // whatever uploadPath holds at that moment, which stays empty unless onSuccess has
                // run.
                BackpackManager.getInstance().getItemService().giveItem(giftGroupId, itemTypeId, num, receiveUserId, uploadPath, type);
            }
        } else {
            // Without a voice file the gift is sent at once with an empty path.
            BackpackManager.getInstance().getItemService().giveItem(giftGroupId, itemTypeId, num, receiveUserId, uploadPath, type);
        }
	}

    /**
     * With the panel showing, appends the next page of logs; otherwise fetches the first page,
     * replaces the cached logs and prepares item type data for them before reporting.
     */
    public TaskResult loadingGiftBoxData(Context context, String[] typeFilter, boolean isPanelShowing) {
        TaskResult result;

        if (isPanelShowing) {
            result = loadItemLogs(context, typeFilter);
        } else {
            List<ItemLog> itemLogs;
            try {
                itemLogs = fetchItemLogs(typeFilter, 0, PERPAGE_SIZE);
                BackpackSystemData.INSTANCE.replaceItemLogs(itemLogs);
            } catch (DaoException e) {
                String msg = BackpackServerMsgParser.parse(context, e);
                e.printStackTrace();

                msg = BackpackServerMsgParser.isIgnoreToastMsg(context, msg) ? "" : msg;
                return new TaskResult(TaskResult.Status.ERROR, msg);
            } catch (Exception e) {
                e.printStackTrace();
                return new TaskResult(TaskResult.Status.ERROR, e.getMessage());
            }

            // Runs only on the replace path, and also for a null or empty list, before the result
            // is classified.
            com.nd.android.backpacksystem.sdk.helper.BackpackServiceHelper.prepareItemTypeData(context, itemLogs);
            if (itemLogs == null || itemLogs.isEmpty()) {
                result = new TaskResult(TaskResult.Status.EMPTY);
            } else {
                result = new TaskResult(TaskResult.Status.OK);
            }
        }

        return result;
    }

    /**
     * loadMore appends the next page; otherwise the first page replaces the cached items.
     * isPanelShowing is passed as the second argument of getItemList on both paths.
     */
    public TaskResult loadingMyBagData(Context context, boolean loadMore, boolean isPanelShowing) {
        TaskResult result;

        if (loadMore) {
            result = loadItemList(context, isPanelShowing);
        } else {
            List<Item> items;
            try {
                items = BackpackManager.getInstance().getItemService()
                        .getItemList(0, isPanelShowing, 0, PERPAGE_SIZE);
                BackpackSystemData.INSTANCE.replaceItem(items);
            } catch (DaoException e) {
                String msg = BackpackServerMsgParser.parse(context, e);
                e.printStackTrace();

                msg = BackpackServerMsgParser.isIgnoreToastMsg(context, msg) ? "" : msg;
                return new TaskResult(TaskResult.Status.ERROR, msg);
            } catch (Exception e) {
                e.printStackTrace();
                return new TaskResult(TaskResult.Status.ERROR, e.getMessage());
            }

            com.nd.android.backpacksystem.sdk.helper.BackpackServiceHelper.prepareItemTypeData(context, items);
            if (items == null || items.isEmpty()) {
                result = new TaskResult(TaskResult.Status.EMPTY);
            } else {
                result = new TaskResult(TaskResult.Status.OK);
            }
        }
        return result;
    }
}
