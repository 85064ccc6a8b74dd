package com.nd.module_im.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.module_im.common.utils.ActivityUtil;

/**
 * What a chat's launcher shortcut opens: the chat with the contact (type 2: a group), then it
 * closes itself.
 */
public class ChatShortCutActivity extends Activity {
    public static final String KEY_CONTACT_ID = "contact_id";
    public static final String KEY_CONTACT_TYPE = "contact_type";
    public static final int TYPE_GROUP = 2;

    /** The intent a shortcut keeps for the chat with this contact (type 2: a group). */
    public static Intent getShortCutIntent(Context context, String contactId, int type) {
        Intent intent = new Intent(context, ChatShortCutActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra(KEY_CONTACT_ID, contactId);
        intent.putExtra(KEY_CONTACT_TYPE, type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String contactId = getIntent().getStringExtra(KEY_CONTACT_ID);
        // Without a contact id nothing opens, but the page still closes.
        if (contactId != null) {
            ActivityUtil.goChatActivity(this, contactId, "", "",
                    getIntent().getIntExtra(KEY_CONTACT_TYPE, 0) == TYPE_GROUP);
        }
        finish();
    }
}
