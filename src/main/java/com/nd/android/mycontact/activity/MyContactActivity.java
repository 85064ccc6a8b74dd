/*
 * Lets the user browse the organisation tree and pick users, returning the chosen ids to the
 * caller. Each level is loaded on a new worker thread, and the lists and path are then updated on
 * the UI thread. mPath is a stack of node ids with the shown node on top, and back pops it to go
 * up a level. The chosen ids are resolved to full User objects through UCManager. They go back
 * both as the activity result and through OrgTreeManager's callBack.
 */
package com.nd.android.mycontact.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.mycontact.OrgTreeManager;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.social3.org.IOrgManager;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.Org;
import com.nd.social3.org.UserInfo;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The organisation tree (see OrgTreeManager for its extras): a node's departments, then its
 * users. A department opens its own level, back goes up. A user is the result (single choice), or
 * is checked and unchecked, the done button giving the checked users (multiple choice).
 */
public class MyContactActivity extends Activity {

    /**
     * Each node id is pushed by showNode only after its children have loaded. Back relies on the
     * top entry being the node now on screen.
     */
    private final Deque<Long> mPath = new ArrayDeque<>();
    /**
     * Holds the shown level's NodeInfo and UserInfo objects. refresh mirrors it line by line into
     * the adapter, so a click position indexes both.
     */
    private final List<Object> mEntries = new ArrayList<>();
    /**
     * The LinkedHashSet drops duplicate ids and keeps the order they were checked in. The done
     * result follows that order.
     */
    private final Set<Long> mChecked = new LinkedHashSet<>();
    private ArrayAdapter<String> mAdapter;
    private TextView mTitle;
    private boolean mMulti;
    /**
     * The default is -1. The cap applies only when the value is above 0, so 0 or any negative
     * means no limit.
     */
    private int mNumLimit;
    /**
     * Ids that cannot be chosen; null means no user is limited.
     */
    private long[] mLimitUsers;
    private String mLimitTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mMulti = intent.getBooleanExtra(OrgTreeManager.IS_MULTISELECTED, false);
        mNumLimit = intent.getIntExtra(OrgTreeManager.NUM_LIMIT, -1);
        mLimitUsers = intent.getLongArrayExtra(OrgTreeManager.LIMIT_USERS);
        mLimitTips = intent.getStringExtra(OrgTreeManager.LIMIT_TIPS);
        long[] checked = intent.getLongArrayExtra(OrgTreeManager.CHECKED_USERS);
        if (checked != null) {
            for (long uid : checked) {
                mChecked.add(uid);
            }
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitle = new TextView(this);
        String title = intent.getStringExtra(OrgTreeManager.TREE_TITLE);
        mTitle.setText(TextUtils.isEmpty(title) ? getString(R.string.tree_title) : title);
        root.addView(mTitle);
        ListView list = new ListView(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onEntryClick(mEntries.get(position));
            }
        });
        // Height 0 with weight 1 lets the list take the remaining space, so the done button stays
        // visible below it.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (mMulti) {
            Button done = new Button(this);
            done.setText(R.string.tree_done);
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The set is copied in check order. Pressing done with nothing checked still
                    // finishes, with an empty id array and an empty user list.
                    finishWith(new ArrayList<>(mChecked));
                }
            });
            root.addView(done);
        }
        setContentView(root);
        final long orgId = intent.getLongExtra(OrgTreeManager.KEY_ORG_ID, 0);
        background(new Runnable() {
            @Override
            public void run() {
                try {
                    // An org id of 0 or less means the tree starts at the signed-in user's own
                    // organisation, looked up here off the UI thread.
                    long rootId = orgId > 0 ? orgId
                            : Org.getIOrgManager().getUserInfo(UCManager.getInstance().getCurrentUserId()).getOrgId();
                    showNode(rootId);
                } catch (Exception e) {
                    showError();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Two pops are needed because showNode pushes the node it shows again. For example, path
        // [root, A, B] pops B, then A, and showNode(A) pushes A back, giving [root, A]. With one
        // level left, back closes the activity.
        if (mPath.size() > 1) {
            mPath.pop();
            final long parent = mPath.pop();
            background(new Runnable() {
                @Override
                public void run() {
                    showNode(parent);
                }
            });
            return;
        }
        super.onBackPressed();
    }

    private void onEntryClick(Object entry) {
        if (entry instanceof NodeInfo) {
            final long nodeId = ((NodeInfo) entry).getNodeId();
            background(new Runnable() {
                @Override
                public void run() {
                    showNode(nodeId);
                }
            });
            return;
        }
        // Any entry that is not a NodeInfo is treated as a UserInfo.
        long uid = ((UserInfo) entry).getUid();
        // This check runs before single and multiple handling, so a limited user can neither be
        // returned nor checked. A limited user who arrived pre-checked cannot be unchecked either.
        if (isLimited(uid)) {
            Toast.makeText(this, TextUtils.isEmpty(mLimitTips) ? getString(R.string.tree_user_cant_selected_text) : mLimitTips,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (!mMulti) {
            List<Long> uids = new ArrayList<>();
            uids.add(uid);
            finishWith(uids);
        } else if (mChecked.contains(uid)) {
            mChecked.remove(uid);
            refresh();
        } else if (mNumLimit > 0 && mChecked.size() >= mNumLimit) {
            Toast.makeText(this, getString(R.string.tree_select_user_limit, mNumLimit), Toast.LENGTH_SHORT).show();
        } else {
            mChecked.add(uid);
            refresh();
        }
    }

    private boolean isLimited(long uid) {
        if (mLimitUsers != null) {
            for (long limited : mLimitUsers) {
                if (limited == uid) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Reads the node's departments and users (on a worker thread) and shows them. */
    private void showNode(final long nodeId) {
        final List<Object> entries = new ArrayList<>();
        try {
            IOrgManager manager = Org.getIOrgManager();
            // Departments are added before users, so they are listed first. On failure the toast
            // shows and the current level stays on screen.
            entries.addAll(manager.getChildNodes(nodeId, 0, -1));
            entries.addAll(manager.getUserInfos(nodeId, 0, -1));
        } catch (Exception e) {
            showError();
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The path and entries change together on the UI thread, so a click never sees a
                // half-updated level.
                mPath.push(nodeId);
                mEntries.clear();
                mEntries.addAll(entries);
                refresh();
            }
        });
    }

    private void refresh() {
        List<String> lines = new ArrayList<>();
        for (Object entry : mEntries) {
            if (entry instanceof NodeInfo) {
                lines.add(((NodeInfo) entry).getNodeAlias() + " >");
            } else {
                UserInfo user = (UserInfo) entry;
                // Only multiple choice adds check markers, which is why every change to mChecked
                // is followed by refresh.
                lines.add((mMulti ? (mChecked.contains(user.getUid()) ? "[x] " : "[ ] ") : "") + user.getDisplayName());
            }
        }
        mAdapter.clear();
        mAdapter.addAll(lines);
    }

    /** Reads the chosen users from the UC service, hands them to the caller and closes. */
    private void finishWith(final List<Long> uids) {
        background(new Runnable() {
            @Override
            public void run() {
                final List<User> users = new ArrayList<>();
                try {
                    // Users are fetched one at a time. If any lookup fails, the whole result is
                    // dropped, the error toast shows and the activity stays open.
                    for (Long uid : uids) {
                        users.add(UCManager.getInstance().getUserById(uid, null));
                    }
                } catch (Exception e) {
                    showError();
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent data = new Intent();
                        // Multiple choice returns an id array and the list of users. Single choice
                        // returns one id and one user.
                        if (mMulti) {
                            long[] result = new long[uids.size()];
                            for (int i = 0; i < result.length; i++) {
                                result[i] = uids.get(i);
                            }
                            data.putExtra(OrgTreeManager.KEY_RESULT_USERIDS, result);
                            // The callback fires before setResult and finish, so it has the users
                            // before the caller's result arrives.
                            OrgTreeManager.getInstance().callBack(users);
                        } else {
                            data.putExtra(OrgTreeManager.KEY_RESULT_USERID, uids.get(0));
                            OrgTreeManager.getInstance().callBack(users.get(0));
                        }
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
            }
        });
    }

    private void showError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyContactActivity.this, R.string.tree_network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static void background(Runnable work) {
        // Each call starts its own thread, so two quick taps can start two loads of the tree.
        new Thread(work, "org-tree").start();
    }
}
