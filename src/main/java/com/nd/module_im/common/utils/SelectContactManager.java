package com.nd.module_im.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.search_v2.action.ContactClickListener;
import com.nd.sdp.android.common.search_widget.view.SearchWidgetActivity;

import java.util.ArrayList;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * Picking a contact (the search page over the contact-choosing providers, whose tap runs the
 * given action) and sending messages on to a picked contact (its chat opens and sends what the
 * bundle carries).
 */
public final class SelectContactManager {

    /** The extra naming the ContactClickListener class the choosing providers run on a tap. */
    public static final String KEY_ON_CONTACT_CLICK = "onContactClick";
    public static final String KEY_TITLE = "title";
    private static final String PROVIDER_CHOOSE_PERSON = "im_person_choose_contact";

    private SelectContactManager() {
    }

    public static void startSelectContactActivityWithAction(Activity activity, String title,
                                                            Class<? extends ContactClickListener> action) {
        Intent intent = new Intent(activity, SearchWidgetActivity.class);
        ArrayList<String> providers = new ArrayList<>();
        providers.add(PROVIDER_CHOOSE_PERSON);
        // Only the person-choosing provider is searched.
        intent.putStringArrayListExtra(SearchWidgetActivity.PARAM_PASSED_PROVIDER_CODES, providers);
        intent.putExtra(KEY_TITLE, title);
        // The class itself, not an instance, travels in the intent; Class is Serializable.
        intent.putExtra(KEY_ON_CONTACT_CLICK, action);
        activity.startActivity(intent);
    }

    /**
     * Opens the chat with the contact; the chat sends the forwarded messages the bundle carries
     * (repost_type 2: one message of repost_content_type in repost_data; 3: a JSON array of
     * messages; "files": file paths).
     */
    public static void transmitMsg(Activity activity, EntityGroupType type, ContactCacheType cacheType,
                                   String contactId, Bundle bundle) {
        // Every type but P2P (group, CNF ...) opens as a group chat.
        boolean isGroup = type != EntityGroupType.P2P;
        // Null conversation id and title: the chat works them out from the contact.
        Intent intent = ChatActivity.getIntent(activity, contactId, null, null, isGroup);
        // The bundle's extras go onto the chat intent as they are.
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
