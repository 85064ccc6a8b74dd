/*
 * Drives the invitation pages end to end under Robolectric, against the loopback invitation server
 * that InvitingTest creates once and shares. Each setUp empties that server's store, resets
 * ToastUtil's static toast and points the component settings at the server's invite base and
 * download path. Each tearDown logs the user out. Each test signs users up through the shared
 * helper, seeds configuration or rewards straight into the store, and then either opens the home
 * page with AppFactory.goPage or fires one of the component's events. It follows newly started
 * activities with Screen.follow and waits for asynchronous loads with Screen.waitFor. Badge counts
 * are read through the key-value provider registered under the component's provider name.
 */
package com.nd.sdp.android.inviting;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.android.socialshare.activity.ShareActivity;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.ComponentSettings;
import com.nd.sdp.android.inviting.list.view.UserRewardInfoListActivity;
import com.nd.sdp.android.inviting.main.view.InvitingMainActivity;
import com.nd.sdp.android.inviting.provider.NewRewardProvider;
import com.nd.sdp.android.inviting.view.activity.InvitingByCodeActivity;
import com.nd.sdp.android.inviting.view.clear.ClearAbleEditText;
import com.nd.sdp.android.invitsdk.InviteSdkManager;
import com.nd.sdp.android.invitsdk.config.InviteConfig;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.ClientResource;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import servers.RestServer;
import servers.UcSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The invitation page, the invite-code dialog of the tab event and the share menu's events, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class InvitingPagesTest {

    /**
     * Path under which the invitation service is installed; every store key the tests seed starts
     * with it.
     */
    private static final String BASE = "/invite/v0.1";
    /**
     * Page URI of the invitation home page, opened through AppFactory.goPage.
     */
    private static final String PAGE = "cmp://" + InviteConfig.COMPONENT_ID + "/" + InvitingConstants.PAGE_HOME;
    /**
     * Reassigned in every setUp from InvitingTest.server(), which hands back the same instance
     * each time.
     */
    private static RestServer sServer;
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Clearing the store drops the users, codes and rewards of earlier tests, so every test
        // has to sign up its own users again.
        sServer = InvitingTest.server();
        sServer.store().clear();
        // ToastUtil keeps its toast until the main looper has run a second: a toast of an earlier test is gone
        java.lang.reflect.Field toast = com.nd.sdp.android.inviting.util.ToastUtil.class.getDeclaredField("mToast");
        toast.setAccessible(true);
        // The field is static, so the receiver argument is null; setting it to null leaves
        // ToastUtil no earlier toast to reuse.
        toast.set(null, null);
        // Both settings are given in one call. The share link built in the last test starts with
        // this download URL.
        ComponentSettings.startWith(new Object[]{InviteConfig.COMPONENT_ID, InviteConfig.HOST_SERVER_URL_KEY, sServer.url(BASE)},
                new Object[]{InviteConfig.COMPONENT_ID, InviteConfig.HOST_SHARE_URL_KEY, sServer.url("/download")});
    }

    @After
    public void tearDown() {
        // Without this logout, the next test's sign-in would start from a session that is still
        // open.
        UCManager.getInstance().logout();
    }

    /**
     * Returns the id the server gave the new user and leaves that user logged in.
     */
    private static long signIn(String name) throws Exception {
        return InvitingTest.signIn(sServer, name);
    }

    @Test
    public void theInvitingPageShowsTheUsersCodeAndLeadsToTheRewards() throws Exception {
        // A bare host activity that the page is opened from.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        ObjectNode config = JsonNodeFactory.instance.objectNode().put("head_info", "Join our school");
        // The app configuration is stored under the key "default"; its head_info text later
        // appears on the home page.
        sServer.store().put(BASE + "/config/app", "default", config);
        // A reward rule of one invite for 20 gold and 3 flowers. The reward list later shows these
        // amounts as "+20" and "+3".
        sServer.store().create(BASE + "/config/reward", JsonNodeFactory.instance.objectNode().put("invite_times", 1)
                .put("gold", 20).put("flower", 3));
        long amy = signIn("amy");
        // The inviter's code has to be fetched while the inviter is signed in.
        String amysCode = InviteSdkManager.INSTANCE.getMyCode(amy);
        UCManager.getInstance().logout();
        // ben enters amy's code: amy is rewarded
        long ben = signIn("ben");
        String users = UcSignIn.BASE_PATH + "/users";
        // Gives the invitee's stored user record a nick name, which the reward list row quotes
        // further down.
        sServer.store().put(users, String.valueOf(ben), sServer.store().get(users, String.valueOf(ben)).put("nick_name", "Ben"));
        // Verifying as the invitee is what earns the inviter the reward.
        InviteSdkManager.INSTANCE.verify(amysCode);
        UCManager.getInstance().logout();
        // Signs the inviter back in, because the page under test is the inviter's own.
        signIn("amy");

        AppFactory.instance().goPage(main, PAGE);
        // Picks up the activity that goPage started.
        final Activity page = Screen.follow(null, 500);
        assertTrue(page instanceof InvitingMainActivity);
        // The code loads asynchronously, so the test waits until all six characters are in the
        // view before comparing them.
        Screen.waitFor(() -> ((TextView) page.findViewById(R.id.tv_my_code)).length() == 6);
        assertEquals(InviteSdkManager.INSTANCE.getMyCode(amy), ((TextView) page.findViewById(R.id.tv_my_code)).getText().toString());
        Screen.waitFor(() -> Screen.text(page).contains("Join our school"));

        // sharing needs the user's organisation: amy has none
        page.findViewById(R.id.btn_invite).performClick();
        // Without an organisation the invite button only shows this toast. The last test, where
        // the user has one, gets the share panel instead.
        Screen.waitFor(() -> ShadowToast.showedToast("The organisation name could not be loaded, try again"));

        // the invitation badge, asked again (as on RefreshUnReadCount), counts the new reward
        IKvDataProvider badges = AppFactory.instance().getIApfData().getDataCenter().getKvProvider(InvitingConstants.PROVIDER_NAME);
        ((NewRewardProvider) badges).refresh();
        // A badge_message of "1" means one new reward is counted.
        Screen.waitFor(() -> "1".equals(new JSONObject(badges.getString("{\"badge_id\":\"invite\"}")).getString("badge_message")));

        page.findViewById(R.id.btn_reward_list).performClick();
        // This page gets a longer wait than the home page.
        final Activity list = Screen.follow(page, 1500);
        assertTrue(list instanceof UserRewardInfoListActivity);
        String screen = Screen.text(list);
        // The whole screen text is passed as the failure message so that a mismatch can be read.
        assertTrue(screen, screen.contains("+20") && screen.contains("+3"));
        // The nick name arrives after the amounts, so this check waits while the amount check does
        // not.
        Screen.waitFor(() -> Screen.text(list).contains("You invited Ben"));
        // seeing the list clears the invitation badge
        String badge = badges.getString("{\"badge_id\":\"invite\"}");
        // The count drops to "0" once the list has been seen, while badge_id stays "invite".
        assertEquals("0", new JSONObject(badge).getString("badge_message"));
        assertEquals("invite", new JSONObject(badge).getString("badge_id"));
    }

    @Test
    public void theTabEventAsksAnUninvitedUserForTheCodeOnce() throws Exception {
        // Fetching the code while signed in as the inviter creates the code before the invitee
        // arrives.
        String amysCode = InviteSdkManager.INSTANCE.getMyCode(signIn("amy"));
        UCManager.getInstance().logout();
        signIn("ben");
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();

        // The event carries an empty argument map.
        AppFactory.instance().triggerEvent(tab, InvitingConstants.EVENT_NAME_SEND_OPEN_TAB, new MapScriptable());
        // The dialog is shown asynchronously after the event.
        Screen.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ClearAbleEditText code = (ClearAbleEditText) dialog.getCustomView().findViewById(R.id.et_code);

        // With the field empty, the positive button only shows the toast that is checked next.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Enter the invitation code", ShadowToast.getTextOfLatestToast());
        code.setText("NOCODE");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // An unknown code comes back as a toast that quotes the code, and the dialog stays open
        // (next line).
        Screen.waitFor(() -> "No invitation code NOCODE".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        code.setText(amysCode);
        // A valid code closes the dialog and marks the user as invited.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // ToastUtil shows its one toast again with the new text
        Screen.waitFor(() -> ShadowToast.showedToast("The invitation code was accepted"));
        assertFalse(dialog.isShowing());
        assertTrue(InviteSdkManager.INSTANCE.check());

        // the user answered: the tab asks no more
        AppFactory.instance().triggerEvent(tab, InvitingConstants.EVENT_NAME_SEND_OPEN_TAB, new MapScriptable());
        // Here follow is used only to let the event run. The latest dialog is still the same
        // instance, so no second dialog was shown.
        Screen.follow(tab, 300);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theShareMenuCopiesTheLinkAndDrawsItAsAQrCode() throws Exception {
        signIn("amy");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MapScriptable<String, Object> share = new MapScriptable<>();
        // The event reads the link from the "shareJumpWebURL" entry of its argument map.
        share.put("shareJumpWebURL", "http://127.0.0.1/invite?inviteCode=AB12CD");

        // The copy happens before triggerEvent returns, since the clipboard is checked straight
        // after it.
        AppFactory.instance().triggerEvent(host, InvitingConstants.EVENT_NAME_BY_URL, share);
        ClipboardManager clipboard = (ClipboardManager) mApp.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1/invite?inviteCode=AB12CD", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("The invitation link was copied", ShadowToast.getTextOfLatestToast());

        // no link: nothing opens
        AppFactory.instance().triggerEvent(host, InvitingConstants.EVENT_NAME_BY_QR, new MapScriptable());
        // With no link in the arguments, no activity is queued to start.
        assertNull(org.robolectric.Shadows.shadowOf(mApp).peekNextStartedActivity());
        AppFactory.instance().triggerEvent(host, InvitingConstants.EVENT_NAME_BY_QR, share);
        // With the link, the QR code page opens.
        Activity qr = Screen.follow(host, 300);
        assertTrue(qr instanceof InvitingByCodeActivity);
        // The image is read only after this callback, so the test delivers window focus by hand.
        qr.onWindowFocusChanged(true);
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.ivCode)).getDrawable()).getBitmap();
        // Requires an image wider than 100 pixels, so that the pixel at a tenth of the width lies
        // inside a module rather than on an edge.
        assertTrue(code.getWidth() > 100);
        // a QR code's corner finder pattern is dark, its quiet zone light
        assertEquals(Color.WHITE, code.getPixel(0, 0));
        // For example, on a 300-pixel image this samples pixel (30, 30), which lies inside the
        // top-left finder pattern.
        assertEquals(Color.BLACK, code.getPixel(code.getWidth() / 10, code.getHeight() / 10));
    }
    @Test
    public void inviteFriendsOffersTheQrCodeAndTheCopiedLink() throws Exception {
        // Creates an organisation record and reads back the id the store gave it.
        long hill = sServer.store().create(UcSignIn.BASE_PATH + "/organizations",
                JsonNodeFactory.instance.objectNode().put("org_name", "Hill School")).path("id").asLong();
        ClientResource signUp = new ClientResource(sServer.url(UcSignIn.BASE_PATH + "/users"));
        signUp.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        // The sign-up body links the new user to that organisation through org_exinfo.org_id,
        // which is where the share link takes the organisation name from.
        signUp.addField(new JSONObject().put("login_name", "cara").put("password", "pw")
                .put("org_exinfo", new JSONObject().put("org_id", hill)).toString());
        // The user signs up without authorization and then logs in on the next line, the same way
        // the shared signIn helper does it.
        signUp.post();
        UCManager.getInstance().login("cara", "pw");
        sServer.store().put(BASE + "/config/app", "default", JsonNodeFactory.instance.objectNode().put("head_info", "Join us"));
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(main, PAGE);
        final Activity page = Screen.follow(null, 500);
        // Waits for both the code and the configured head text, since they load separately.
        Screen.waitFor(() -> ((TextView) page.findViewById(R.id.tv_my_code)).length() == 6 && Screen.text(page).contains("Join us"));

        // With an organisation, the same button now opens the share panel instead of showing the
        // toast.
        page.findViewById(R.id.btn_invite).performClick();
        final Activity panel = Screen.follow(page, 500);
        assertTrue(panel instanceof ShareActivity);
        final GridView grid = (GridView) panel.findViewById(R.id.grid_view);
        Screen.waitFor(() -> Screen.text(panel).contains("QR code") && Screen.text(panel).contains("Copy link"));
        // The last grid entry is the copy-link entry. Clicking it copies the link and finishes the
        // panel.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Screen.waitFor(panel::isFinishing);
        ClipboardManager clipboard = (ClipboardManager) mApp.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The link is the download URL with type=share, plus the organisation name and the user's
        // code as shown on the page.
        assertTrue(link, link.startsWith(sServer.url("/download/?type=share")) && link.contains("orgname=Hill School") && link.contains("inviteCode="
                + ((TextView) page.findViewById(R.id.tv_my_code)).getText()));

        // The first panel has finished, so a second one is opened to reach the QR code entry.
        page.findViewById(R.id.btn_invite).performClick();
        final Activity again = Screen.follow(page, 500);
        final GridView entries = (GridView) again.findViewById(R.id.grid_view);
        // The entries load asynchronously, so the test waits for at least two before picking one.
        Screen.waitFor(() -> entries.getChildCount() >= 2);
        // The second-to-last entry opens the QR code page.
        entries.getChildAt(entries.getChildCount() - 2).performClick();
        assertTrue(Screen.follow(again, 500) instanceof InvitingByCodeActivity);
    }
}
