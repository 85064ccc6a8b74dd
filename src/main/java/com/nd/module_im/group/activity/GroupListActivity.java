package com.nd.module_im.group.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;

/**
 * The user's groups (page group_list): their names, read from MyGroups off the main thread; a
 * group opens its detail page (group_detail?gid=).
 */
public class GroupListActivity extends Activity {

    private static final String GROUP_DETAIL_PAGE = "cmp://com.nd.social.im/group_detail?gid=";

    private final List<Group> mGroups = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private TextView mEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.im_chat_my_groups);
        root.addView(title);
        mEmpty = new TextView(this);
        mEmpty.setText(R.string.im_chat_no_groups);
        mEmpty.setVisibility(View.GONE);
        root.addView(mEmpty);
        ListView list = new ListView(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppFactory.instance().goPage(GroupListActivity.this, GROUP_DETAIL_PAGE + mGroups.get(position).getGid());
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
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

    private void show(final List<Group> groups) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mGroups.clear();
                mGroups.addAll(groups);
                mAdapter.clear();
                for (Group group : groups) {
                    mAdapter.add(group.getGroupName());
                }
                mEmpty.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
