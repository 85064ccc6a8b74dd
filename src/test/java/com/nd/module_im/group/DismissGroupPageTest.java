/*
 * Tests the dismiss-group page against two local services: the GroupServiceLoopback rule for
 * groups and a RestServer for the permission service. allowSending() rewrites the current user's
 * im_message_send entry before each step. setUp clears the contact cache, creates group 51 locally
 * and in the group server's store, and binds the permission URL; tearDown unbinds it and stops
 * that server. The single test runs a refusal, an unknown group and a confirmed dismissal, in that
 * order, from one host activity.
 */
package com.nd.module_im.group;

import android.app.Activity;
import android.app.Dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.im.contactscache.ContactCacheManager;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.GroupServiceLoopback;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nd.sdp.android.im.sdk.EnvironmentConfig;
import nd.sdp.android.im.sdk.group.MyGroups;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Dismissing a group (cmp://com.nd.social.im/dismiss_group?groupId=): only a user the IM
 * permission service still lets send, only a known group, and only after confirming.
 */
@RunWith(RobolectricTestRunner.class)
public class DismissGroupPageTest {
    private static final String PERMISSIONS = "/permission";

    @Rule
    public final GroupServiceLoopback mGroups = new GroupServiceLoopback();
    private final ObjectMapper mMapper = new ObjectMapper();
    private RestServer mPermissions;
    private Activity mActivity;

    @Before
    public void setUp() throws Exception {
        // Clears entries from earlier tests, so the cache checks for group 51 reflect only this
        // test.
        ContactCacheManager.getInstance().clear();
        mGroups.group(51, "Class 5", 1);
        // The group server's store also gets an item at /groups/51, which the dismissal is
        // expected to remove.
        mGroups.server().store().put(GroupServiceLoopback.BASE + "/groups", "51", mMapper.createObjectNode().put("gid", 51));
        mPermissions = RestServer.start();
        // The permission check must reach this server, so the URL is bound before any page opens.
        GlobalHttpConfig.bindArgument(EnvironmentConfig.KEY_PERMISSION_URL, mPermissions.url(PERMISSIONS));
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        GlobalHttpConfig.bindArgument(EnvironmentConfig.KEY_PERMISSION_URL, null);
        mPermissions.stop();
    }

    @Test
    public void aGroupIsDismissedOnlyByAPermittedUserAfterConfirming() throws Exception {
        // a user who has quit: the service's reason
        allowSending(false, "You have left the school");
        // The permission entry says not allowed, so the page toasts the service's message and goes
        // no further.
        AppFactory.instance().goPage(mActivity, "cmp://com.nd.social.im/dismiss_group?groupId=51");
        Screen.waitFor(() -> "You have left the school".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // no such group
        allowSending(true, "");
        // Sending is allowed now, but 99 exists nowhere, which gives the not-found toast.
        AppFactory.instance().goPage(mActivity, "cmp://com.nd.social.im/dismiss_group?groupId=99");
        Screen.waitFor(() -> "This group was not found".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // the group: asked first, dismissed on OK, then gone from the user's groups and the contact cache
        AppFactory.instance().goPage(mActivity, "cmp://com.nd.social.im/dismiss_group?groupId=51");
        // The confirm dialog is recognised by its "Hint" title, because the latest dialog could be
        // a different one.
        Screen.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString().equals("Hint"));
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Dismiss this group? Every member leaves it.", confirm.getContentView().getText().toString());
        // Group 51 is in the cache before confirming, so the null check after OK shows the
        // dismissal removed it.
        assertNotNull(ContactCacheManager.getInstance().getCache(ContactCacheType.GROUP).getFromCache("51"));
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        // After OK, the group must leave three places: the local groups, the server store and the
        // contact cache.
        Screen.waitFor(() -> MyGroups.getInstance().getLocalGroupByGid(51) == null);
        assertNull(mGroups.server().store().get(GroupServiceLoopback.BASE + "/groups", "51"));
        assertNull(ContactCacheManager.getInstance().getCache(ContactCacheType.GROUP).getFromCache("51"));
        // Whichever dialog is latest after the click must close, so nothing is left showing.
        Dialog pending = ShadowDialog.getLatestDialog();
        Screen.waitFor(() -> !pending.isShowing());
    }

    private void allowSending(boolean allowed, String message) {
        // One item, im_message_send, under the user's permissions path; its allowed flag and
        // message drive the page's decision and toast.
        mPermissions.store().put(PERMISSIONS + "/users/" + IMSDKGlobalVariable.getCurrentUri() + "/permissions", "im_message_send",
                mMapper.createObjectNode().put("allowed", allowed).put("message", message));
    }
}
