/*
 * Shows one group by its gid. The name passed in shows at once; then a new thread reads the group
 * from the local store and hands the result to the UI thread. A group held locally gets its
 * details filled in and a button to its chat. A group not held locally gets a join button, but
 * only when a recommendation id was passed.
 */
package com.nd.module_im.group.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;

/**
 * A group found by a search or offered to join (shortest form): its name, number, member count and
 * introduction. A group of the user's offers its chat; a recommended one ("KEY_RID") offers to join
 * it through the join_group_chat page.
 */
public class SearchGroupDetailActivity extends Activity {
    public static final String KEY_GID = "KEY_GID";
    public static final String KEY_PAGE = "KEY_PAGE";
    public static final String KEY_RID = "KEY_RID";
    public static final String KEY_NAME = "KEY_NAME";
    private static final String PAGE_JOIN_GROUP_CHAT = "cmp://com.nd.social.im/join_group_chat";

    private TextView mName;
    private TextView mNumber;
    private TextView mMemberCount;
    private TextView mIntroduction;
    private Button mAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final long gid = getIntent().getLongExtra(KEY_GID, 0);
        // A missing or non-positive gid closes the screen with a toast before any layout is built.
        if (gid <= 0) {
            ToastUtils.display(this, R.string.im_chat_not_found_group_detail);
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mName = add(root, new TextView(this));
        mNumber = add(root, new TextView(this));
        mMemberCount = add(root, new TextView(this));
        mIntroduction = add(root, new TextView(this));
        mAction = add(root, new Button(this));
        mAction.setVisibility(View.GONE);
        setContentView(root);
        // This name stays until a locally held group replaces it with its tagged name.
        mName.setText(getIntent().getStringExtra(KEY_NAME));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Null means the local store has no such group, and the page then treats it as a
                // group to join.
                final Group group = MyGroups.getInstance().getLocalGroupByGid(gid);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (group != null) {
                            showOwnGroup(group);
                        } else {
                            offerToJoin(gid);
                        }
                    }
                });
            }
        }, "search-group-detail").start();
    }

    /**
     * Adds the view and returns it with its own type, so each field is created, added and assigned
     * in one line.
     */
    private static <V extends View> V add(LinearLayout root, V view) {
        root.addView(view);
        return view;
    }

    private void showOwnGroup(final Group group) {
        mName.setText(GroupUtil.getGroupNameWithTag(group));
        mNumber.setText(getString(R.string.im_chat_search_group_number, group.getGroupNumber()));
        Map<String, Object> detail = group.getGroupDetail();
        // A detail value is used only when it has the expected type; otherwise the member count or
        // the introduction stays blank.
        if (detail != null && detail.get("member_num") instanceof Number) {
            mMemberCount.setText(getString(R.string.im_chat_group_member_count_display, ((Number) detail.get("member_num")).intValue()));
        }
        if (detail != null && detail.get("introduction") instanceof String) {
            mIntroduction.setText((String) detail.get("introduction"));
        }
        mAction.setText(R.string.im_chat_start_chatting);
        mAction.setVisibility(View.VISIBLE);
        mAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.goChatActivity(SearchGroupDetailActivity.this, String.valueOf(group.getGid()), group.getConvid(),
                        group.getGroupName(), true);
                // Closes this page once the chat is opened.
                finish();
            }
        });
    }

    /** A group the user is not in: joined through its recommendation; without one there is nothing to do here. */
    private void offerToJoin(final long gid) {
        final long rid = getIntent().getLongExtra(KEY_RID, 0);
        // Without a positive rid the button stays hidden, and the page shows only the name.
        if (rid <= 0) {
            return;
        }
        mAction.setText(R.string.im_chat_search_group_join);
        mAction.setVisibility(View.VISIBLE);
        mAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = getIntent().getStringExtra(KEY_NAME);
                // For example, gid 1001 and rid 7 give join_group_chat?groupId=1001&rid=7.
                String url = PAGE_JOIN_GROUP_CHAT + "?groupId=" + gid + "&rid=" + rid;
                if (!TextUtils.isEmpty(name)) {
                    try {
                        // The name is URL-encoded so that spaces and symbols survive, e.g. "A B"
                        // becomes "A+B"; an empty name leaves gname out.
                        url += "&gname=" + URLEncoder.encode(name, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 is always there
                    }
                }
                AppFactory.instance().goPage(SearchGroupDetailActivity.this, url);
            }
        });
    }
}
