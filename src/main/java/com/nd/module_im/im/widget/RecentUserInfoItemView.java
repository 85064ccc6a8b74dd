/*
 * Adds a user-info group view to a recent-contact list row, below the content the base row binds.
 * setData binds the base row first. If a pause observable exists, user info is bound each time it
 * emits false; otherwise it is bound at once. bindUserInfo creates the group view on first use and
 * afterwards recycles it for new contacts. The container's tag holds the bound contact id, so
 * binding the same contact again is skipped.
 */
package com.nd.module_im.im.widget;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.helper.UserInfoCfgParamBuilder;
import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.group.GroupRequestBuilder;
import com.nd.sdp.userinfoview.group.IGroupViewManager;
import com.nd.sdp.userinfoview.group.IUserInfoGroupView;
import com.nd.sdp.userinfoview.group.di.UserInfoGroupDagger;

import nd.sdp.android.im.core.utils.StringUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class RecentUserInfoItemView extends RecentContactItemView {

    private IUserInfoGroupView groupView;
    private LinearLayout container;
    private Subscription pauseSubscription;

    public RecentUserInfoItemView(View itemView) {
        super(itemView);
        container = (LinearLayout) itemView.findViewById(R.id.container);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setData(@NonNull final IRecentConversation conversation) {
        super.setData(conversation);
        Observable<Boolean> pauseObs = getPauseObs();
        if (pauseObs != null) {
            // The previous subscription is cancelled because a recycled row may now show another
            // conversation. Without this, an old subscriber could bind stale user info.
            if (pauseSubscription != null)
                pauseSubscription.unsubscribe();
            pauseSubscription = pauseObs.compose(this.<Boolean>bindLifeCycleDestory()).subscribe(new Subscriber<Boolean>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                // Completion and errors are ignored, and after either this subscription binds
                // nothing more.
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Boolean paused) {
                    onPauseChanged(paused);
                }

                public void onPauseChanged(Boolean paused) {
                    // While the observable reports paused, binding waits for a later false
                    // emission.
                    if (!paused) {
                            bindUserInfo(conversation);
                    }
                }
            });
        } else {
            bindUserInfo(conversation);
        }
    }

    private void bindUserInfo(IRecentConversation conversation) {
        String contactId = conversation.getContactId();
        // An empty id is skipped. An id equal to the container tag means the view already shows
        // this contact.
        if (TextUtils.isEmpty(contactId) || contactId.equals(container.getTag()))
            return;

        UserInfoCfgParamBuilder paramBuilder = UserInfoCfgParamBuilder.defaultBuilder();
        IGroupViewManager manager = UserInfoGroupDagger.instance.getUserInfoGroupCmp().manager();
        GroupRequestBuilder builder = UserInfoGroupDagger.instance.getUserInfoGroupCmp().getDefaultParamsFactory().obtainGroupRequestBuilder();
        builder.setDefaultViewType(1);
        builder.setComponentId("A04");
        // The uid is parsed from the contact id string with StringUtils.getLong.
        builder.setUid(StringUtils.getLong(contactId));
        builder.setExtraParam(paramBuilder.build());
        builder.setContext(container.getContext());

        // The first bind creates the view and adds it at wrap-content size. Later binds pass the
        // existing view as the recycle target instead of adding another.
        if (groupView == null) {
            IUserInfoGroupView groupView = manager.getGroupView(builder);
            container.addView(groupView.getView(), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.groupView = groupView;
        } else {
            builder.setRecycleUIV(groupView);
            manager.bindGroupView(builder);
        }

        // The tag is written only after a bind completes, so a bind that throws partway can be
        // retried.
        container.setTag(contactId);
    }

    @Override
    public void detach() {
        super.detach();
        // Cancels the pause subscription so a detached row stops binding.
        if (pauseSubscription != null)
            pauseSubscription.unsubscribe();
    }
}
