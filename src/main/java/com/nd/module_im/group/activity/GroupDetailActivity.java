package com.nd.module_im.group.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.gdzyxxtd.R;

import java.util.List;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.MyGroups;

/**
 * A group of the user (page group_detail, extra gid): its name, number and member count, the
 * members read through MyGroups off the main thread. A group the user does not have is refused
 * with a toast and the page closes.
 */
public class GroupDetailActivity extends Activity {

    public static final String KEY_GID = "gid";

    private TextView mName;
    private TextView mNumber;
    private TextView mMembers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mName = new TextView(this);
        mNumber = new TextView(this);
        mMembers = new TextView(this);
        root.addView(mName);
        root.addView(mNumber);
        root.addView(mMembers);
        setContentView(root);
        final long gid = getIntent().getLongExtra(KEY_GID, 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Group group = MyGroups.getInstance().getLocalGroupByGid(gid);
                List<GroupMember> members = null;
                if (group != null) {
                    try {
                        members = MyGroups.getInstance().getGroupMembers(gid);
                    } catch (Exception e) {
                        members = null;
                    }
                }
                show(group, members);
            }
        }).start();
    }

    private void show(final Group group, final List<GroupMember> members) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (group == null) {
                    Toast.makeText(GroupDetailActivity.this, R.string.im_chat_not_found_group_detail, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                mName.setText(group.getGroupName());
                mNumber.setText(getString(R.string.im_chat_group_number, group.getGroupNumber() == null ? String.valueOf(group.getGid()) : group.getGroupNumber()));
                mMembers.setText(members == null ? getString(R.string.im_chat_group_members_failed)
                        : getString(R.string.im_chat_group_member_count, members.size()));
            }
        });
    }
}
