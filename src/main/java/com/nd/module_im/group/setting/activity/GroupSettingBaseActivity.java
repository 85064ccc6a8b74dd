/*
 * Each refresh reads on a new thread, then on the UI thread stores the group, role and member and
 * rebuilds the rows from the six blocks the subclass supplies. mBlockList holds the rows now
 * shown. A rebuild and onDestroy destroy each of those rows first, and onActivityResult passes
 * results to the ones that listen. The fields are assigned before initAllItems runs, so the block
 * builders can read them.
 */
package com.nd.module_im.group.setting.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.nd.android.im.extend.interfaces.view.settingitem.IGroupSettingItem;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.group.setting.block.SettingBlock;
import com.nd.module_im.group.setting.callback.ActivityResultListener;
import com.nd.module_im.group.setting.contract.SettingContract;
import com.nd.module_im.group.setting.divider.DividerBlockView;
import com.nd.module_im.group.setting.divider.DividerItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.roles.GroupRoleManager;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/**
 * A group's settings page (extra "group_id"): reads the group and the user's role in it off the
 * main thread, then shows the six blocks of rows the page kind builds from the group's profile
 * (its detail map). A group the user does not have closes the page with a toast. A role the
 * group's role list lacks gives no rights.
 */
public abstract class GroupSettingBaseActivity extends Activity implements SettingContract.SettingView {
    /**
     * The intent extra with the group id; when missing it reads as 0, which finds no group.
     */
    public static final String KEY_GROUP_ID = "group_id";

    protected Context mContext;
    protected long mGroupId;
    /**
     * Set on the UI thread by each refresh; null until the first refresh ends.
     */
    protected Group mGroup;
    /**
     * Never null after a refresh: when the group's role list lacks the user's role, a role with
     * the same id and an empty name is used.
     */
    protected RoleInfo mRoleInfo;
    /** The user as a member of the group. */
    protected GroupMember mGroupMember;
    /**
     * The blocks built by the last initAllItems, in order one to six; emptied and refilled on each
     * rebuild.
     */
    protected List<SettingBlock> mBlockList = new ArrayList<>();
    private LinearLayout mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mGroupId = getIntent().getLongExtra(KEY_GROUP_ID, 0);
        ScrollView scrollView = new ScrollView(this);
        mContainer = new LinearLayout(this);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(mContainer);
        setContentView(scrollView);
        setTitle(R.string.im_chat_group_setting);
        // The first load starts at once; rows appear only after it ends.
        showRefresh();
    }

    public long getGroupId() {
        return mGroupId;
    }

    public RoleInfo getRoleInfo() {
        return mRoleInfo;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /** Reads the group and the role again and rebuilds the rows. */
    @Override
    public void showRefresh() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The local group, the role lookup and the member lookup all run off the UI
                // thread.
                final Group group = MyGroups.getInstance().getLocalGroupByGid(mGroupId);
                final RoleInfo role = group == null ? null : GroupRoleManager.INSTANCE.getRoleById(mContext,
                        String.valueOf(mGroupId), group.getRoleID());
                final GroupMember me = group == null ? null : group.getGroupMemberByUid(IMGlobalVariable.getCurrentUri());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A page that closed while reading builds no views and shows no toast.
                        if (isFinishing()) {
                            return;
                        }
                        if (group == null) {
                            Toast.makeText(mContext, R.string.im_chat_not_found_group_detail, Toast.LENGTH_SHORT).show();
                            closeView();
                            return;
                        }
                        mGroup = group;
                        mRoleInfo = role == null ? new RoleInfo(group.getRoleID(), "", false) : role;
                        // A user not found among the members gets a member built from the gid, the
                        // user's uri and the group's role id.
                        mGroupMember = me == null ? new GroupMember(mGroupId, IMGlobalVariable.getCurrentUri(), group.getRoleID()) : me;
                        // A group without a detail map gives the builders an empty map, so they
                        // never get null.
                        Map<String, Object> profile = group.getGroupDetail() == null
                                ? new HashMap<String, Object>() : group.getGroupDetail();
                        initAllItems(profile);
                        hideRefresh();
                    }
                });
            }
        }).start();
    }

    @Override
    public void hideRefresh() {
    }

    @Override
    public void closeView() {
        finish();
    }

    @Override
    public void initAllItems(Map<String, Object> params) {
        // The old rows are destroyed before the list is cleared, since after clearing they could
        // no longer be reached.
        destroyItems();
        mContainer.removeAllViews();
        mBlockList.clear();
        mBlockList.add(new SettingBlock(generateBlockOneData(params)));
        mBlockList.add(new SettingBlock(generateBlockTwoData(params)));
        mBlockList.add(new SettingBlock(generateBlockThreeData(params)));
        mBlockList.add(new SettingBlock(generateBlockFourData(params)));
        mBlockList.add(new SettingBlock(generateBlockFiveData(params)));
        mBlockList.add(new SettingBlock(generateBlockSixData(params)));
        for (SettingBlock block : mBlockList) {
            // A null or empty block adds nothing, not even its divider.
            if (block.getItems() == null || block.getItems().isEmpty()) {
                continue;
            }
            // Each shown block starts with a block divider and puts an item divider between rows:
            // a block of three rows adds block divider, row, divider, row, divider, row.
            mContainer.addView(new DividerBlockView(this).createView());
            boolean first = true;
            for (IGroupSettingItem item : block.getItems()) {
                if (!first) {
                    mContainer.addView(new DividerItemView(this).createView());
                }
                first = false;
                mContainer.addView(item.createView());
            }
        }
    }

    private void destroyItems() {
        for (SettingBlock block : mBlockList) {
            if (block.getItems() != null) {
                for (IGroupSettingItem item : block.getItems()) {
                    item.destroy();
                }
            }
        }
    }

    /** Hands the result of a page a row opened on to every row that waits for one. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, goes to each listening row of every block.
        for (SettingBlock block : mBlockList) {
            if (block.getItems() != null) {
                for (IGroupSettingItem item : block.getItems()) {
                    if (item instanceof ActivityResultListener) {
                        ((ActivityResultListener) item).onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Rows are destroyed before the activity's own teardown.
        destroyItems();
        super.onDestroy();
    }

    /**
     * Each builder returns one block's rows, shown in order one to six; null or an empty list
     * leaves that block out.
     */
    protected abstract List<IGroupSettingItem> generateBlockOneData(Map<String, Object> groupProfile);

    protected abstract List<IGroupSettingItem> generateBlockTwoData(Map<String, Object> groupProfile);

    protected abstract List<IGroupSettingItem> generateBlockThreeData(Map<String, Object> groupProfile);

    protected abstract List<IGroupSettingItem> generateBlockFourData(Map<String, Object> groupProfile);

    protected abstract List<IGroupSettingItem> generateBlockFiveData(Map<String, Object> groupProfile);

    protected abstract List<IGroupSettingItem> generateBlockSixData(Map<String, Object> groupProfile);
}
