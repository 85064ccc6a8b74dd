/*
 * Checks both contact-choosing pages the IM component offers other modules, in one test against an
 * OrgLoopback that a finally block always stops. A signed-in user and a second member of
 * organisation 9 are set up first. The single picker is opened for a result from a caller
 * activity, searched, and the clicked row's "uid" is read back. Then SelectRemindFromContact opens
 * the multi picker with two receivers preselected, and confirming returns them as "uids".
 */
package com.nd.module_im.appFactoryComponent;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.nd.android.im.remindview.remindItem.remindMethodItem.selectReminder.SelectRemindFromContact;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.im.contactscache.ContactCacheManager;
import com.nd.module_im.search_v2.activity.CheckContactActivity;
import com.nd.sdp.android.common.search_widget.SearchPages;
import com.nd.sdp.android.common.search_widget.view.SearchWidgetActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.social3.org.OrgLoopback;
import com.nd.social3.org.Sync;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The IM pages other modules choose contacts with: contact_choose (the forum's @) answers the person
 * picked ("uid"); contact_choose_multi (the reminder's receivers) the people chosen ("uids").
 */
@RunWith(RobolectricTestRunner.class)
public class ContactChoosePagesTest {

    @Test
    public void onePersonOrSeveralGoBackToTheCaller() throws Exception {
        // Cleared so names cached by earlier tests do not show in the search results.
        ContactCacheManager.getInstance().clear();
        OrgLoopback org = OrgLoopback.start();
        try {
            // The signed-in user's id is returned for the comparisons below; the second member is
            // added by a fixed id.
            long ann = org.user("ann", "Ann", "{\"org_id\":9,\"real_name\":\"Ann Lee\"}");
            org.add(9, "users", "{\"user_id\":" + ann + ",\"nick_name\":\"Ann\",\"real_name\":\"Ann Lee\"}");
            org.add(9, "users", "{\"user_id\":5002,\"nick_name\":\"Sam\",\"real_name\":\"Sam Stone\"}");
            // Sign-in must finish the organisation sync before the pickers can find anyone.
            assertEquals(Sync.STATUS_DONE, org.signIn("ann"));
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

            // Request code 102 travels with the started intent, which Robolectric records on the
            // caller activity.
            AppFactory.instance().goPageForResult(new PageUri("cmp://com.nd.social.im/contact_choose"), listener(caller, 102));
            ShadowActivity.IntentForResult one = shadowOf(caller).getNextStartedActivityForResult();
            assertEquals(102, one.requestCode);
            Activity picker = Robolectric.buildActivity(SearchWidgetActivity.class, one.intent).setup().get();
            ((EditText) picker.findViewById(R.id.search_widget_et_keyword)).setText("stone");
            picker.findViewById(R.id.search_widget_btn_search).performClick();
            // The search runs asynchronously, so the test waits until the matching person appears
            // in the page text.
            Screen.waitFor(() -> Screen.text(picker).contains("Sam Stone"));
            ((View) SearchPages.find(picker.getWindow().getDecorView(), "Sam Stone").getParent().getParent()).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
            assertEquals("5002", shadowOf(picker).getResultIntent().getStringExtra("uid"));

            // the reminder's receivers chosen before are chosen again
            SelectRemindFromContact receivers = new SelectRemindFromContact();
            // The preselected receivers are passed in this order, and the confirmed result must
            // keep the same order.
            receivers.onSelectReminderResult(Arrays.asList("5002", String.valueOf(ann)));
            receivers.onSelectReminder(caller);
            ShadowActivity.IntentForResult several = shadowOf(caller).getNextStartedActivityForResult();
            assertEquals(2001, several.requestCode);
            Activity check = Robolectric.buildActivity(CheckContactActivity.class, several.intent).setup().get();
            // Confirming without changing anything returns exactly the preselected receivers.
            check.findViewById(R.id.btn_ok).performClick();
            Intent chosen = shadowOf(check).getResultIntent();
            assertEquals(Arrays.asList("5002", String.valueOf(ann)), chosen.getStringArrayListExtra("uids"));
        } finally {
            org.stop();
        }
    }

    /**
     * Supplies the caller activity and request code that goPageForResult starts the picker from.
     */
    private static ICallBackListener listener(final Activity activity, final int requestCode) {
        return new ICallBackListener() {
            @Override
            public int getRequestCode() {
                return requestCode;
            }

            @Override
            public Activity getActivityContext() {
                return activity;
            }
        };
    }
}
