/*
 * Forwards a set of file paths to the group the user picked. It places the paths in a Bundle under
 * "files" and hands it to SelectContactManager.transmitMsg as a group-type target.
 */
package com.nd.module_im.group.forward;

import android.app.Activity;
import android.os.Bundle;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.module_im.group.select.GroupSelectCallback;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 文件转发
 */
public class FileForwardCallback implements GroupSelectCallback {

    /**
     * Paths given at construction; the same list object is later put in the Bundle.
     */
    private ArrayList<String> mPaths;

    public FileForwardCallback(ArrayList<String> paths) {
        this.mPaths = paths;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Only the first id is used, and there is no size check. The caller must pass at least one id,
     * or get(0) throws.
     */
    @Override
    public void onSelGroups(final Activity activity, List<String> groupIds, boolean fromAddMember) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("files", mPaths);
        SelectContactManager.transmitMsg(activity, EntityGroupType.GROUP,
                ContactCacheType.GROUP, groupIds.get(0), bundle);
    }
}
