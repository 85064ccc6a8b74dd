/*
 * Shows a group's invitation text on a page built in code. start packs the gid and invitation id
 * into the intent. onCreate looks the group up in the local store and fills the configured
 * template with its name.
 */
package com.nd.module_im.group.invitation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;

/**
 * A group's invitation (extras gid, invitation_id): the group_detail page's invitation template
 * (im_group_invitation_template) with the group's name in place of {groupname}.
 */
public class GroupInvitationDetailActivity extends Activity {
    private static final String KEY_GID = "gid";
    private static final String KEY_INVITATION_ID = "invitation_id";

    public static void start(Context context, long gid, long invitationId) {
        Intent intent = new Intent(context, GroupInvitationDetailActivity.class);
        intent.putExtra(KEY_GID, gid);
        intent.putExtra(KEY_INVITATION_ID, invitationId);
        // A start from a context that is not an Activity, such as the application context, needs a
        // new task, as Android requires.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.im_chat_group_invitation);
        root.addView(title);
        TextView text = new TextView(this);
        root.addView(text);
        setContentView(root);
        // A missing gid extra reads as 0; a group not found locally gives an empty name.
        Group group = MyGroups.getInstance().getLocalGroupByGid(getIntent().getLongExtra(KEY_GID, 0));
        IConfigBean page = IMComConfig.getPageConfigBean("cmp://com.nd.social.im/group_detail");
        // With no page config or no such property, the template and so the shown text are empty.
        String template = page == null ? "" : page.getProperty("im_group_invitation_template", "");
        // Every {groupname} is replaced: for a group named "Maths", "Join {groupname} now" becomes
        // "Join Maths now".
        text.setText(template.replace("{groupname}", group == null ? "" : group.getGroupName()));
    }
}
