/*
 * Walks the agreement consent flow against the local REST server from UcTestApp and records every
 * listener result in mResults. putAgreements uploads an agreement set with a given update time.
 * The manager's dialogs are then answered through UcAgreementDialogActivity and the latest shown
 * AlertDialog. The results seen here are 0 after agreeing, 1 after refusing twice, and 2 when no
 * dialog is needed. The first-launch flag in PreferencesConfig stays true until the user agrees,
 * and showAgreementDialogIfFirstOrUpdate asks again only when a later update time is uploaded.
 */
package com.nd.sdp.uc;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.uc.adapter.AgreementManager;
import com.nd.sdp.uc.adapter.ui.activity.UcAgreementDialogActivity;
import com.nd.sdp.uc.adapter.utils.PreferencesConfig;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Agreement consent: first launch, disagree then agree, update, and the login page's agreement text. */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

    private RestServer mServer;
    /**
     * Listener results in call order. Assertions compare its toString, so an expected value such
     * as [1, 0] is the exact sequence of calls.
     */
    private final List<Integer> mResults = new ArrayList<Integer>();
    private final AgreementManager.OnAgreementListener mListener = new AgreementManager.OnAgreementListener() {
        @Override
        public void agree(int result) {
            mResults.add(result);
        }
    };

    @Before
    public void setUp() throws Exception {
        mServer = UcTestApp.start();
    }

    @After
    public void tearDown() {
        Loopback.stop(mServer);
    }

    /**
     * Uploads two language entries. The first, for the app's accept language, holds the front text
     * and two names: one with a content URL, one with a hyperlink. The second, for language xx,
     * has update time 1 and no items. Only the first entry's text and names show up in the
     * assertions.
     */
    private void putAgreements(long updateTime) throws Exception {
        JSONArray names = new JSONArray()
                .put(new JSONObject().put("ag_name", "Terms of use").put("ag_content_url", "cmp://com.nd.sdp.uc_component/terms"))
                .put(new JSONObject().put("ag_name", "Privacy policy").put("hyperlink", "http://privacy.test"));
        JSONArray items = new JSONArray()
                .put(new JSONObject().put("language", ClientResourceUtils.getAppMafAcceptLanguage())
                        .put("update_time", updateTime).put("protocol_content", "By logging in you accept ").put("items", names))
                .put(new JSONObject().put("language", "xx").put("update_time", 1).put("items", new JSONArray()));
        // The PUT is sent with the no-authorization option set, since no user is signed in during
        // these steps.
        ClientResource cr = new ClientResource(mServer.url(UcTestApp.AGREEMENT_PATH + "/v2.0/agreement/YOUR_APP_ID"));
        cr.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        cr.addField(new JSONObject().put("items", items).toString());
        cr.put();
    }

    /** Waits for the dialog page and answers its shown dialog. */
    private static AlertDialog dialog() throws Exception {
        // Waits up to 1500 ms for the next page, which must be the dialog page, then takes the
        // dialog shown most recently.
        assertTrue(Screen.follow(null, 1500) instanceof UcAgreementDialogActivity);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(AlertDialog dialog, int button) throws Exception {
        dialog.getButton(button).performClick();
        // Gives the page up to 200 ms to react, for example to show the second dialog or to
        // finish.
        Screen.follow(null, 200);
    }

    @Test
    public void firstLaunchAsksUntilAgreedAndAnUpdateAsksAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // no agreement on the server yet: nothing to agree to, no dialog
        AgreementManager.getInstance().showAgreementDialogIfFirst(app, mListener);
        assertEquals(null, Screen.follow(null, 1000));
        // With no agreement on the server the listener gets 2 at once, and no page opens within a
        // second.
        assertEquals("[2]", mResults.toString());

        putAgreements(100);
        mResults.clear();
        AgreementManager.getInstance().showAgreementDialogIfFirst(app, mListener);
        AlertDialog first = dialog();
        String text = ((TextView) first.findViewById(R.id.tv_agreement_introduction)).getText().toString();
        assertTrue(text, text.endsWith("please read and agree to Terms of use, Privacy policy."));
        // disagree, then leave from the second dialog
        click(first, DialogInterface.BUTTON_NEGATIVE);
        // Refusing the first dialog shows a second one. Refusing that too reports 1 and leaves the
        // first-launch flag set.
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("[1]", mResults.toString());
        assertTrue(PreferencesConfig.getInstance(app).getAgreementFirst());

        AgreementManager.getInstance().showAgreementDialogIfFirst(app, mListener);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("[1, 0]", mResults.toString());
        assertFalse(PreferencesConfig.getInstance(app).getAgreementFirst());
        // Once the user has agreed, the first-launch check shows no dialog and reports 2.
        AgreementManager.getInstance().showAgreementDialogIfFirst(app, mListener);
        assertEquals("[1, 0, 2]", mResults.toString());

        // the login page's text: the front words and the names
        assertEquals("By logging in you accept Terms of use and Privacy policy",
                AgreementManager.getInstance().spanAgreementLoginPageText(app, null).toString());

        // nothing newer: no dialog; a newer agreement asks again, as an update
        AgreementManager.getInstance().showAgreementDialogIfFirstOrUpdate(app, mListener);
        // The update time is still 100, so there is no dialog and the listener gets 2 again.
        Screen.follow(null, 1000);
        assertEquals("[1, 0, 2, 2]", mResults.toString());
        // An update time of 200 against the agreed 100 counts as an update. The dialog shows
        // again, this time with the update tip text.
        putAgreements(200);
        AgreementManager.getInstance().showAgreementDialogIfFirstOrUpdate(app, mListener);
        AlertDialog update = dialog();
        assertEquals(app.getString(R.string.uc_component_agreement_introduction_tip_update),
                ((TextView) update.findViewById(R.id.tv_agreement_introduction_tip)).getText().toString());
        click(update, DialogInterface.BUTTON_POSITIVE);
        assertEquals("[1, 0, 2, 2, 0]", mResults.toString());
    }
}
