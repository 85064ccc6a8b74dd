/*
 * Opens the chat of a recommended group, joining the group first when it is not in the local
 * store. goPage needs a positive group id and a positive recommendation id from the page
 * parameters, and stores the id and the URL-decoded name in fields. It then checks the local group
 * store on the IO scheduler. Back on the main thread, a stored group leads straight to gotoChat
 * and an unknown one to joinAndEnterRecommendGroup. The join goes through JoinGroupPresenter,
 * whose view callbacks show progress, open the chat on success, and on failure choose between
 * silence, a group-full dialog and a toast. mGroupId is overwritten on every goPage call, and
 * mGroupName only when a name is given.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.activity.SearchGroupsActivity;
import com.nd.module_im.group.join.JoinGroupContract;
import com.nd.module_im.group.join.JoinGroupPresenter;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.im.common.executor.ImComExecutor;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class CompPage_EnterRecommendGroup extends CompPage_Base {
    /**
     * Route name for this page; getPageName returns it.
     */
    private static final String PAGE_ENTER_RECOMMEND_GROUP = "join_group_chat";
    private static final String KEY_GROUP_ID = "groupId";
    /**
     * Recommendation id; it must parse to a positive long, or goPage does nothing.
     */
    private static final String KEY_RID = "rid";
    /**
     * URL-encoded display name, used only in the group-full message.
     */
    private static final String KEY_GROUP_NAME = "gname";

    /**
     * Set at the start of each goPage call and read again inside the async lookup and the result
     * handler.
     */
    private long mGroupId;
    /**
     * Assigned only when gname is present. Otherwise it keeps an earlier value, which is null on a
     * fresh instance.
     */
    private String mGroupName;

    public CompPage_EnterRecommendGroup() {
        // 热修复所需的类引用，永不执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getPageName() {
        return PAGE_ENTER_RECOMMEND_GROUP;
    }

    @Override
    public void goPage(final Context context, PageUri postcard) {
        mGroupId = getGid(postcard.getParam());
        // A missing, empty, non-numeric or non-positive id makes this return silently before any
        // lookup.
        if (mGroupId <= 0) {
            return;
        }
        final long rid = getRid(postcard.getParam());
        // The recommendation id is checked by the same rule, after the group id.
        if (rid <= 0) {
            return;
        }

        String gname = getGroupName(postcard.getParam());
        if (gname != null && !gname.isEmpty()) {
            try {
                // Decodes percent escapes and '+'. For example, "my%20group+chat" becomes "my
                // group chat".
                mGroupName = URLDecoder.decode(gname, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        Observable.create(new Observable.OnSubscribe<Group>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Group> subscriber) {
                // The result is null when the group is not in the local store, which sends the
                // flow to the join path below.
                subscriber.onNext(MyGroups.getInstance().getLocalGroupByGid(mGroupId));
                subscriber.onCompleted();
            }
        }).subscribeOn(ImComExecutor.getInstance().getIoScheduler())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<Group>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    // A lookup failure only prints the trace; neither the chat nor the join
                    // happens.
                    ThrowableExtension.printStackTrace(throwable);
                }

                @Override
                public void onNext(Group group) {
                    if (group != null) {
                        // Concatenating with "" turns the long id into its decimal text, which is
                        // the form gotoChat takes.
                        gotoChat(context, mGroupId + "");
                    } else {
                        joinAndEnterRecommendGroup(context, mGroupId, rid);
                    }
                }
            });
    }

    private void joinAndEnterRecommendGroup(final Context pContext, final long pGid, final long rid) {
        // The anonymous view receives the presenter's callbacks and keeps its progress dialog in
        // its own field, separate for each join attempt.
        JoinGroupPresenter joinGroupPresenter = new JoinGroupPresenter(new JoinGroupContract.View() {
            private ProgressDialog mProgressDialog;

            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onJoinSuccess() {
                ToastUtils.display(pContext, getString(R.string.im_chat_join_recommend_group_success));
                gotoChat(pContext, String.valueOf(pGid));
            }

            @Override
            public void onJoinFaild(Throwable throwable) {
                // Specific failure cases are checked first; anything that isn't handled falls
                // through to a toast.
                if (throwable instanceof ResourceException) {
                    ResourceException rex = (ResourceException) throwable;
                    // Only this exact extra error code is special-cased. In that case neither a
                    // toast nor the chat appears, and other ResourceExceptions fall through to the
                    // toast.
                    if (rex.getExtraErrorInfo() != null
                            && "IMG/MEMBER_DUPLICATE".equals(rex.getExtraErrorInfo().getCode())) {
                        //组成员重复，不做任何提示
                        return;
                    }
                } else if (throwable instanceof DaoException) {
                    DaoException daoException = (DaoException) throwable;
                    // A 409 status opens the group-full dialog instead of a toast.
                    if (daoException.getStatus().getCode() == 409) {
                        showFullDialog(pContext);
                        return;
                    }
                }

                // When no display message can be derived, for example an empty string, the generic
                // join-failed text is shown.
                String msg = ExceptionUtils.getDisplayMessage(pContext, throwable);
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.display(pContext, getString(R.string.im_chat_join_recommend_group_failed));
                } else {
                    ToastUtils.display(pContext, msg);
                }
            }

            @Override
            public void showPending() {
                // The existing dialog reference is passed along with the Activity resolved from
                // the context.
                mProgressDialog = ActivityUtil.showProgressDialog(
                        StyleUtils.contextThemeWrapperToActivity(pContext), mProgressDialog, "", getString(R.string.im_chat_requesting_now));
                mProgressDialog.show();
            }

            @Override
            public void dismissPending() {
                // The null check lets dismissPending run more than once. The field is cleared so
                // the next showPending starts with no dialog.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
        });

        // The request carries both the group id and the recommendation id.
        joinGroupPresenter.requestJoin(pGid, rid);
    }

    private void showFullDialog(final Context context) {
        // The message takes mGroupName as its format argument.
        new MaterialDialog.Builder(context).content(context.getString(R.string.im_chat_interest_member_full_text, mGroupName))
                .positiveText(R.string.im_chat_interest_dialog_pos)
                .negativeText(R.string.im_chat_interest_dialog_neg)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The negative button closes this dialog and opens the group search page
                        // with the extra "page" set to "interest".
                        dialog.dismiss();
                        Intent intent = new Intent(context, SearchGroupsActivity.class);
                        //非Activity上下文启动时需要新建任务栈
                        if (context == context.getApplicationContext()) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        intent.putExtra("page", "interest");
                        context.startActivity(intent);
                    }
                })
                .build().show();
    }

    private void gotoChat(Context context, String gid) {
        // Opens the chat, then finishes the hosting Activity when the context resolves to one, so
        // the page that started the entry closes.
        ActivityUtil.goChatActivity(context, gid, "", "", true);
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Returns the raw, still-encoded name, or null for a null map or a missing key.
     */
    private String getGroupName(Map<String, String> params) {
        String groupName = null;
        if (params != null) {
            groupName = params.get(KEY_GROUP_NAME);
        }
        return groupName;
    }

    /**
     * Returns 0 for a null map, a missing or empty value, or text that Long.parseLong rejects,
     * such as "12a". "-5" parses to -5 and is then rejected by the positive check in goPage.
     */
    private long getGid(Map<String, String> params) {
        long mGid = 0;
        if (params != null) {
            String gidStr = params.get(KEY_GROUP_ID);
            if (!TextUtils.isEmpty(gidStr)) {
                try {
                    mGid = Long.parseLong(gidStr);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    mGid = 0;
                }
            }
        }
        return mGid;
    }

    /**
     * Follows the same rules as getGid, applied to the rid key.
     */
    private long getRid(Map<String, String> params) {
        long rid = 0L;
        if (params != null) {
            String ridStr = params.get(KEY_RID);
            if (!TextUtils.isEmpty(ridStr)) {
                try {
                    rid = Long.parseLong(ridStr);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    rid = 0L;
                }
            }
        }
        return rid;
    }
}
