/*
 * Lists a section's members by uid, and UserAdapterHelper fills each row's text. When the activity
 * is opened with "choose_member" true, tapping a row returns that member as the result and closes
 * the screen. The list and an ArrayAdapter are set up first. The members are then read on an
 * NdTinyHttpAsyncTask: loadSections returns either the member list or an error bean, and
 * deliverResult adds the members to the adapter or shows the error.
 */
package com.nd.schoollife.ui.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.common.android.utils.concurrent.NdTinyHttpAsyncTask;
import com.nd.android.forum.bean.user.ForumSectionUserInfo;
import com.nd.android.forum.bean.user.ForumSectionUserList;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.schoollife.ui.common.util.CommonAlertUtil;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;

/**
 * The members of a section ("LONG_TEAM_OR_COMMUNITY_ID"); opened to choose one ("choose_member"),
 * a tap hands back the member's "user_id" and shown "user_name".
 */
public class MemberActivity extends Activity {

    private ArrayAdapter<ForumSectionUserInfo> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ListView list = new ListView(this);
        list.setId(R.id.lv_section_members);
        setContentView(list);
        // Resource id 0 is passed because getView builds its own rows and never inflates a layout.
        mAdapter = new ArrayAdapter<ForumSectionUserInfo>(this, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled TextView is reused; otherwise a plain TextView is created for the
                // row.
                TextView name = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                // The uid string must parse as a long; a uid that is not numeric throws here.
                UserAdapterHelper.displayUser(Long.parseLong(getItem(position).getUid()), name);
                return name;
            }
        };
        list.setAdapter(mAdapter);
        // Without this extra, the rows are only shown and taps do nothing.
        if (getIntent().getBooleanExtra("choose_member", false)) {
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent result = new Intent();
                    result.putExtra("user_id", Long.parseLong(mAdapter.getItem(position).getUid()));
                    // The name is the tapped row's current text, as set by UserAdapterHelper, not
                    // a field of the member bean.
                    result.putExtra("user_name", ((TextView) view).getText().toString());
                    setResult(RESULT_OK, result);
                    finish();
                }
            });
        }
        final String sectionId = getIntent().getStringExtra("LONG_TEAM_OR_COMMUNITY_ID");
        new NdTinyHttpAsyncTask<Object, Void, Object>() {
            @Override
            protected Object loadSections(Object... params) {
                try {
                    // A DaoException is not rethrown. It becomes an error bean returned as the
                    // result, so deliverResult tells the two cases apart by type.
                    return ForumServiceFactory.INSTANCE.getForumSectionService().getSectionMembers(sectionId);
                } catch (DaoException e) {
                    return CommonAlertUtil.toErrorBean(e);
                }
            }

            @Override
            protected void deliverResult(Object result) {
                // Only a member list with non-null items is added. An error bean, or a list whose
                // items are null, goes to showError.
                if (result instanceof ForumSectionUserList && ((ForumSectionUserList) result).getItems() != null) {
                    mAdapter.addAll(new ArrayList<>(((ForumSectionUserList) result).getItems()));
                } else {
                    CommonAlertUtil.showError(MemberActivity.this, result, getString(R.string.forum_members_failed));
                }
            }
        }.execute();
    }
}
