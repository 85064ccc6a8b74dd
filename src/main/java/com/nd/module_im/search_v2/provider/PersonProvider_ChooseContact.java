/*
 * A person search provider, registered as an ISearchProvider under "im_person_choose_contact", for
 * searches that act as a contact picker. A tapped person goes to a ContactClickListener class
 * named in the search handler's extra params when one can be created. Otherwise the person is
 * returned to the caller as the activity result, following the same flow as the group picker but
 * with a different contact type.
 */
package com.nd.module_im.search_v2.provider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.view.View;

import com.nd.module_im.search_v2.action.ContactClickListener;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.pojo.UserResult;
import com.nd.module_im.search_v2.search_widget_provider.provider.PersonProvider;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.common.search_widget.view.ISearchHandler;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 好友/联系人
 */
@Keep
@Service(ISearchProvider.class)
public class PersonProvider_ChooseContact extends PersonProvider {

    public static final String PERSON_PROVIDER_CHOOSE_CONTACT = "im_person_choose_contact";

    public PersonProvider_ChooseContact() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getSearchSourceCode() {
        return PERSON_PROVIDER_CHOOSE_CONTACT;
    }

    /**
     * The listener path copies the extras onto the activity's intent and passes a UserResult built
     * from the result's key. It returns without finishing the activity, leaving that to the
     * listener.
     */
    @Override
    protected void onPersonClick(View view, SearchResult data) {
        Activity activity = StyleUtils.contextWrapperToActivity(view.getContext());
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
                        contactClickListener.onContactClick(activity, new UserResult(data.getKey()));
                        return;
                    }
                }
            }

            // Fallback result: searchContactType 0 marks a person, and uid carries the result's
            // key. The activity then finishes with RESULT_OK.
            Intent intent = new Intent();
            intent.putExtra("searchContactType", 0);
            intent.putExtra("uid", data.getKey());
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    /**
     * The "onContactClick" entry is a Class, so each call creates a fresh listener through its
     * no-arg constructor. A failure to construct or cast it is printed and gives null, which sends
     * the caller to the plain activity result.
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
