/*
 * Lets the user pick members of one group and returns their uris. getIntent packs every option
 * into extras, and onCreate builds the title, empty text, list and OK button from them, then calls
 * load. load reads the group's roles and members on a new thread and keeps the members that pass
 * the self, disabled and checker tests. It posts the result to show, which fills the list and
 * ticks the members named as checked. A tap past the limit is undone, and confirm returns the
 * ticked uris in list order.
 */
package com.nd.module_im.group.activity;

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

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.roles.GroupRoleManager;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/**
 * Picks members of a group: the members (read off the main thread) the checker lets be picked,
 * at most the limit (beyond it the tip shows); OK answers RESULT_OK with the picked uris under
 * "select_group_members" and the caller's extras (e.g. "role_id") handed back.
 */
public class GroupMembersChooseActivity extends Activity {
    /**
     * Key of the result extra; the other keys are used only between getIntent and this activity.
     */
    public static final String KEY_SELECT_GROUP_MEMBERS = "select_group_members";
    private static final String KEY_GID = "gid";
    private static final String KEY_CHECKED = "checked";
    private static final String KEY_DISABLED = "disabled";
    private static final String KEY_CHECKER = "checker";
    private static final String KEY_CONFIRM = "confirm";
    private static final String KEY_SHOW_SELF = "show_self";
    private static final String KEY_LIMIT = "limit";
    private static final String KEY_LIMIT_TIP = "limit_tip";
    private static final String KEY_EMPTY = "empty";
    private static final String KEY_TITLE = "title";
    private static final String KEY_SINGLE = "single";

    /**
     * Holds the uris in list order, so confirm can map each checked position back to its uri.
     */
    private final List<String> mUris = new ArrayList<>();
    private ListView mList;
    private ArrayAdapter<String> mAdapter;
    private TextView mEmpty;

    /** Which members may be picked. */
    public interface IMemberCheckableChecker extends Serializable {
        /**
         * Called on the load thread once per member, with the group's whole role list and that
         * member's own role.
         */
        boolean isCheckable(RoleInfo role, List<RoleInfo> roleList, GroupMember groupMember);
    }

    /**
     * @param checkedUris  members picked at the start
     * @param disabledUris members that may not be picked
     * @param confirmText  the OK button's text (null: OK)
     * @param showSelf     whether the user is listed
     * @param emptyText    the text when no member may be picked (null: the default)
     * @param singleChoice whether only one member is picked
     */
    public static Intent getIntent(Activity activity, long gid, ArrayList<String> checkedUris, ArrayList<String> disabledUris,
                                   IMemberCheckableChecker checker, String confirmText, boolean showSelf, int limit,
                                   String reachLimitTip, String emptyText, String title, boolean singleChoice) {
        Intent intent = new Intent(activity, GroupMembersChooseActivity.class);
        intent.putExtra(KEY_GID, gid);
        intent.putExtra(KEY_CHECKED, checkedUris);
        intent.putExtra(KEY_DISABLED, disabledUris);
        // The checker travels serialized in the intent, so only its serializable state reaches
        // this activity.
        intent.putExtra(KEY_CHECKER, checker);
        intent.putExtra(KEY_CONFIRM, confirmText);
        intent.putExtra(KEY_SHOW_SELF, showSelf);
        intent.putExtra(KEY_LIMIT, limit);
        intent.putExtra(KEY_LIMIT_TIP, reachLimitTip);
        intent.putExtra(KEY_EMPTY, emptyText);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_SINGLE, singleChoice);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(intent.getStringExtra(KEY_TITLE));
        root.addView(title);
        mEmpty = new TextView(this);
        mEmpty.setText(TextUtils.isEmpty(intent.getStringExtra(KEY_EMPTY))
                ? getString(R.string.im_chat_group_member_choose_empty) : intent.getStringExtra(KEY_EMPTY));
        mEmpty.setVisibility(View.GONE);
        root.addView(mEmpty);
        mList = new ListView(this);
        // Single choice leaves at most one member ticked; the rows use the multiple-choice layout
        // either way.
        mList.setChoiceMode(intent.getBooleanExtra(KEY_SINGLE, false) ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The check runs after the tap has already toggled the row: with limit 3, a fourth
                // tick makes the count 4 and is undone. A limit of 0 or less means no limit.
                int limit = intent.getIntExtra(KEY_LIMIT, 0);
                if (limit > 0 && mList.getCheckedItemCount() > limit) {
                    mList.setItemChecked(position, false);
                    ToastUtils.display(GroupMembersChooseActivity.this, intent.getStringExtra(KEY_LIMIT_TIP));
                }
            }
        });
        root.addView(mList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button confirm = new Button(this);
        confirm.setText(TextUtils.isEmpty(intent.getStringExtra(KEY_CONFIRM)) ? getString(R.string.im_chat_ok) : intent.getStringExtra(KEY_CONFIRM));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        root.addView(confirm);
        setContentView(root);
        load();
    }

    private void load() {
        final Intent intent = getIntent();
        // A missing gid reads as 0.
        final long gid = intent.getLongExtra(KEY_GID, 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> uris = new ArrayList<>();
                try {
                    // Roles are read once for the whole group; each member's own role is looked up
                    // below by its role id.
                    List<RoleInfo> roles = GroupRoleManager.INSTANCE.getGroupRoles(GroupMembersChooseActivity.this, String.valueOf(gid));
                    IMemberCheckableChecker checker = (IMemberCheckableChecker) intent.getSerializableExtra(KEY_CHECKER);
                    List<String> disabled = intent.getStringArrayListExtra(KEY_DISABLED);
                    boolean showSelf = intent.getBooleanExtra(KEY_SHOW_SELF, false);
                    for (GroupMember member : MyGroups.getInstance().getGroupMembers(gid)) {
                        boolean self = member.getUri().equals(IMGlobalVariable.getCurrentUri());
                        RoleInfo role = GroupRoleManager.INSTANCE.getRoleById(GroupMembersChooseActivity.this, String.valueOf(gid), member.getRoleId());
                        // A member is listed only if it passes all three tests. The user is
                        // dropped unless show_self is set, disabled uris are dropped, and a given
                        // checker must accept the member. A null disabled list or a null checker
                        // lets every member through.
                        if ((showSelf || !self) && (disabled == null || !disabled.contains(member.getUri()))
                                && (checker == null || checker.isCheckable(role, roles, member))) {
                            uris.add(member.getUri());
                        }
                    }
                } catch (Exception e) {
                    // Any failure while reading throws away the partial result, so the screen
                    // shows the empty text rather than only some of the members.
                    uris.clear();
                }
                // The list and the empty text are touched only on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        show(uris);
                    }
                });
            }
        }).start();
    }

    private void show(List<String> uris) {
        mUris.clear();
        mUris.addAll(uris);
        mAdapter.clear();
        mAdapter.addAll(uris);
        List<String> checked = getIntent().getStringArrayListExtra(KEY_CHECKED);
        for (int i = 0; i < uris.size(); i++) {
            // Every row is set explicitly, so a uri not in the checked list stays unticked; a null
            // checked list ticks none.
            mList.setItemChecked(i, checked != null && checked.contains(uris.get(i)));
        }
        mEmpty.setVisibility(uris.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void confirm() {
        ArrayList<String> picked = new ArrayList<>();
        for (int i = 0; i < mUris.size(); i++) {
            if (mList.isItemChecked(i)) {
                picked.add(mUris.get(i));
            }
        }
        Intent result = new Intent();
        // Copies all of the caller's extras back, e.g. a "role_id" the caller put in, before the
        // picked uris are added under their key.
        result.putExtras(getIntent());
        // An empty list comes back when nothing is ticked; pressing OK always answers RESULT_OK.
        result.putStringArrayListExtra(KEY_SELECT_GROUP_MEMBERS, picked);
        setResult(RESULT_OK, result);
        finish();
    }
}
