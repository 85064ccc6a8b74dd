/*
 * A group search provider, registered as an ISearchProvider under the source code
 * "im_group_choose_contact", for searches that act as a contact picker. When a group result is
 * chosen, the group goes to a ContactClickListener class named in the search handler's extra
 * params, if one can be instantiated. Otherwise the group id is returned to the calling activity
 * as its result and the activity finishes.
 */
package com.nd.module_im.search_v2.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.nd.module_im.search_v2.action.ContactClickListener;
import com.nd.module_im.search_v2.pojo.GroupResult;
import com.nd.module_im.search_v2.search_widget_provider.provider.GroupProvider;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.common.search_widget.view.ISearchHandler;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

@Keep
@Service(ISearchProvider.class)
public class GroupProvider_ChooseContact extends GroupProvider {

    public static final String GROUP_PROVIDER_CHOOSE_CONTACT = "im_group_choose_contact";

    public GroupProvider_ChooseContact() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getSearchSourceCode() {
        return GROUP_PROVIDER_CHOOSE_CONTACT;
    }

    /**
     * If the hosting activity is an ISearchHandler whose extras carry a usable "onContactClick"
     * class, the extras are first copied onto the activity's intent. The listener then receives a
     * GroupResult with the group id as a string, and the method returns without finishing the
     * activity.
     */
    @Override
    protected void jumpToGroupChatUI(Context context, long gid) {
        Activity activity = StyleUtils.contextWrapperToActivity(context);
        if (activity != null) {

            ISearchHandler searchHandler = null;
            if (activity instanceof ISearchHandler) {
                searchHandler = (ISearchHandler) activity;
            }
            if (searchHandler != null) {
                Bundle extraParams = searchHandler.getExtraParams();
                if (extraParams != null) {
                    ContactClickListener contactClickListener = getOnContactClick(
                            searchHandler.getExtraParams());
                    if (contactClickListener != null) {
                        activity.getIntent().putExtras(extraParams);
                        contactClickListener.onContactClick(activity, new GroupResult(gid + ""));
                        return;
                    }
                }
            }

            // Fallback result: searchContactType 1 marks a group (the person picker uses 0), and
            // uid holds the group id as a string. The activity then finishes with RESULT_OK.
            Intent intent = new Intent();
            intent.putExtra("searchContactType", 1);
            intent.putExtra("uid", gid + "");
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    /**
     * The bundle holds a Class rather than an instance, so a fresh listener is built through its
     * no-arg constructor on each click. A failure to construct it or cast it is printed and yields
     * null, which sends the caller to the fallback result.
     */
    private ContactClickListener getOnContactClick(Bundle bundle) {
        ContactClickListener contactClickListener = null;
        if (bundle != null) {
            Class<?> aClass = (Class<?>) bundle.getSerializable("onContactClick");
            if (aClass != null) {
                try {
                    contactClickListener = (ContactClickListener) aClass.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return contactClickListener;
    }
}
