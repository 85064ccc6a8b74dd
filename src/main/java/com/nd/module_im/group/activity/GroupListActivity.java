/*
 * Shows the user's groups in a list page. onCreate wires the adapter as both list adapter and
 * scroll listener, then starts a thread that reads the groups from the local store. show hands the
 * result back on the UI thread, and tapping a row opens that group's detail page by its gid.
 */
package com.nd.module_im.group.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.activity.ListPageActivity;
import com.nd.module_im.group.adapter.GroupListAdapter;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;

/**
 * The user's groups (page group_list), read from MyGroups off the main thread and shown by
 * GroupListAdapter in pinyin sections; a group opens its detail page (group_detail?gid=).
 */
public class GroupListActivity extends ListPageActivity {

    private static final String GROUP_DETAIL_PAGE = "cmp://com.nd.social.im/group_detail?gid=";

    private final GroupListAdapter mGroupAdapter = new GroupListAdapter(true);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentList(R.string.im_chat_my_groups);
        mEmpty.setText(R.string.im_chat_no_groups);
        mList.setAdapter(mGroupAdapter);
        // The adapter also receives the list's scroll events, so it must act as the scroll
        // listener as well.
        mList.setOnScrollListener(mGroupAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's gid is appended to the page address, e.g. gid 123 gives
                // group_detail?gid=123.
                AppFactory.instance().goPage(GroupListActivity.this, GROUP_DETAIL_PAGE + mGroupAdapter.getGroup(position).getGid());
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Group> groups;
                try {
                    groups = MyGroups.getInstance().getAllGroupDb();
                } catch (Exception e) {
                    groups = new ArrayList<>();
                }
                show(groups);
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Ends the adapter's subscriptions before the activity goes away.
        mGroupAdapter.clearSubscriptions();
        super.onDestroy();
    }

    private void show(final List<Group> groups) {
        // The read runs on its own thread, so the adapter and views are changed only here, on the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mGroupAdapter.setGroups(groups);
                mEmpty.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
