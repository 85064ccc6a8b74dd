package com.nd.module_im.group.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.activity.ListPageActivity;
import com.nd.module_im.common.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupSearchType;

/**
 * Finding groups (opened with "page" = "interest" when a group to join is full), shortest form:
 * the groups the group service keeps for the user whose name or group number holds the keyword
 * typed; a tap opens the group's chat.
 */
public class SearchGroupsActivity extends ListPageActivity {

    private final List<Group> mFound = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentList(R.string.im_chat_search_groups);
        final EditText keyword = new EditText(this);
        keyword.setSingleLine();
        keyword.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, android.view.KeyEvent event) {
                search(keyword.getText().toString().trim());
                return true;
            }
        });
        ((ViewGroup) mList.getParent()).addView(keyword, 1);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Group group = mFound.get(position);
                ActivityUtil.goChatActivity(SearchGroupsActivity.this, String.valueOf(group.getGid()), group.getConvid(),
                        group.getGroupName(), true);
            }
        });
    }

    private void search(final String keyword) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Group> found = _IMManager.instance.getMyGroups()
                        .searchGroup(GroupSearchType.AllTagGroupSearchFromDatabase, keyword, 0, Integer.MAX_VALUE);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mFound.clear();
                        mAdapter.clear();
                        for (Group group : found) {
                            mFound.add(group);
                            mAdapter.add(group.getGroupName());
                        }
                        mEmpty.setText(R.string.im_chat_search_groups_none);
                        mEmpty.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }).start();
    }
}
