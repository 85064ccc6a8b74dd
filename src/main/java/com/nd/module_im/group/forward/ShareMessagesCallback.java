/*
 * Sends a batch of serialized messages to several groups in the background while a progress dialog
 * is shown. onSelGroups shows the dialog and subscribes ShareMessagesTask on the io scheduler,
 * with results observed on the main thread. Closing the dialog unsubscribes, and the task checks
 * for that before each group. For each group the task finds or creates the conversation, rebuilds
 * every message from the JSON array with ForwardMessageFactory, and sends it. Completion or an
 * error dismisses the dialog and finishes the activity.
 */
package com.nd.module_im.group.forward;

import android.app.Activity;
import android.content.DialogInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.coresdk.entityGroup.EntityGroup;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.select.GroupSelectCallback;
import com.nd.module_im.im.forward.ForwardMessageFactory;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import nd.sdp.android.im.core.entityGroup.EntityGroupCom;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 多选转发
 */
public class ShareMessagesCallback implements GroupSelectCallback {

    private String mMsgJsonArray;

    public ShareMessagesCallback(String msgJsonArray) {
        this.mMsgJsonArray = msgJsonArray;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSelGroups(final Activity activity, List<String> groupIds, boolean fromAddMember) {
        // Unlike the single-target callbacks, any number of groups is accepted here; only an empty
        // list is ignored.
        if (groupIds.isEmpty()) return;

        // An indeterminate, cancelable dialog, so the user can close it to stop the share.
        final MaterialDialog dialog = new MaterialDialog.Builder(activity)
                .progress(true, 0)
                .cancelable(true)
                .content(R.string.im_chat_sharing)
                .show();

        // onTerminateDetach drops the references to the subscriber once the stream ends, so the
        // activity and dialog held by the anonymous subscriber are not kept alive afterwards.
        final Subscription subscription = Observable.create(new ShareMessagesTask(groupIds, mMsgJsonArray))
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Dismissing here also fires the dismiss listener, whose unsubscribe has
                        // no further effect once the stream has completed.
                        dialog.dismiss();
                        ToastUtils.display(activity, R.string.im_chat_share_complete);
                        activity.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the activity still finishes, but no toast is shown.
                        e.printStackTrace();
                        dialog.dismiss();
                        activity.finish();
                    }

                    // The task never emits items; it only signals completion.
                    @Override
                    public void onNext(Void aVoid) {

                    }
                });

        // Covers both a user cancel and the dismiss after completion. On a cancel, the unsubscribe
        // makes sendToGroups return before the next group, and onCompleted is never reached.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                subscription.unsubscribe();
            }
        });
    }


    /**
     * Does the sending work. Its call method runs on the thread chosen by subscribeOn.
     */
    public static class ShareMessagesTask implements Observable.OnSubscribe<Void> {

        private List<String> groupIds;

        private String msgJsonArray;

        public ShareMessagesTask(List<String> groupIds, String msgJsonArray) {
            this.groupIds = groupIds;
            this.msgJsonArray = msgJsonArray;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void call(Subscriber<? super Void> subscriber) {
            sendToGroups(subscriber);
        }

        /**
         * Groups are handled in list order. A group that is unknown locally, has no conversation,
         * or has bad JSON is skipped, and the loop moves on.
         */
        public void sendToGroups(Subscriber<? super Void> subscriber) {
            for (String gid : groupIds) {
                // Checked once per group, so a cancel takes effect only between groups, not
                // between the messages of one group.
                if (subscriber.isUnsubscribed()) return;

                //请注意：群绑定的convId和gid可能不一致
                Group group = MyGroups.getInstance().getLocalGroupByGid(StringUtils.getLong(gid));
                // Only groups already in the local cache can be shared to.
                if (group == null) continue;

                // Looked up by the group's conversation id, which can differ from gid.
                IConversation conversation = _IMManager.instance.getConversation(group.getConvid());
                // When no conversation exists yet, one is obtained by gid, with the entity-group
                // type worked out first.
                if (conversation == null) {
                    try {
                        //得到群类型的方式：
                        //通过群的会话id获取企业群，再通过企业群得到企业群类型
                        EntityGroupType entityGroupType = EntityGroupType.GROUP;
                        // Only department-tagged groups query the entity group for their type;
                        // every other group keeps EntityGroupType.GROUP.
                        if (group.getTag() == GroupTag.DEPARTMENT.getValue()) {
                            EntityGroup entityGroup = EntityGroupCom.getEntityGroup(group.getConvid());
                            if (entityGroup != null)
                                entityGroupType = EntityGroupType.getType(entityGroup.getEntityGroupType());
                        }
                        conversation = _IMManager.instance.getConversation(gid, entityGroupType);
                    } catch (ResourceException e) {
                        // A ResourceException leaves conversation null, so the group is skipped
                        // below.
                        e.printStackTrace();
                    }
                }
                if (conversation == null) continue;

                try {
                    // The array is parsed again for every group. If parsing fails partway,
                    // messages already sent to that group stay sent and the rest are dropped.
                    JSONArray array = new JSONArray(msgJsonArray);
                    int size = array.length();

                    for (int i = 0; i < size; i++) {
                        JSONObject jo = array.getJSONObject(i);

                        //通过工厂生成消息对象
                        ISDPMessage message = ForwardMessageFactory.INSTANCE.create(jo);
                        // Entries the factory cannot turn into a message are skipped without
                        // notice.
                        if (message != null) {
                            conversation.sendMessage(message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Reached after the loop even if every group was skipped. It is not reached only when
            // the loop returned because of an unsubscribe.
            subscriber.onCompleted();
        }
    }
}
