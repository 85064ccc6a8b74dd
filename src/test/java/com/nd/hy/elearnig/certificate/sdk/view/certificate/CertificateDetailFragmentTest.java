/*
 * Runs the certificate component inside the exam player's online-exam flow against a loopback
 * server that hosts both the certificate service and the exam gateway. setUp stores two
 * certificates for the signed-up user, two exams with certificates enabled, a three-level area
 * chain, and storage permissions. The helpers chain the pages: goPage starts the skip page, follow
 * waits for the prepare page it starts, and detailOf taps the certificate button and makes the
 * detail. later advances the main looper clock past the pages' tap guard before each click that
 * needs it. tearDown destroys the made pages, clears the AI manager and unbinds both hosts before
 * stopping the server.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.ExpScreens;
import com.nd.ele.android.exp.core.ai.AIManager;
import com.nd.ele.android.exp.data.service.manager.BaseManager;
import com.nd.ele.android.exp.period.vp.online.prepare.OnlinePrepareActivity;
import com.nd.ele.android.exp.period.vp.online.prepare.OnlineSkipPrepareActivity;
import com.nd.hy.elearnig.certificate.sdk.db.area.AreaInfoDao;
import com.nd.hy.elearnig.certificate.sdk.module.CertificateDetailVo;
import com.nd.hy.elearnig.certificate.sdk.request.ClientApi;
import com.nd.hy.elearnig.certificate.sdk.view.certificate.apply.CertificateApplyActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import servers.CertificateServer;
import servers.ElearningServer;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A certificate's detail and its application, from the loopback certificate service: an online
 * exam's prepare page (the exam player's page "online_exam" of an exam with certificates enabled)
 * has the certificate component fill it with the exam's certificate, says the user may apply, and
 * its certificate button opens the detail, which offers "Apply"; the apply page refuses an id card number
 * of the wrong length, takes the region chosen a level at a time, and sends the application, after
 * which the detail shows it under review.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateDetailFragmentTest {

    /**
     * Prefixes for the certificate service and the exam gateway on the one loopback server.
     */
    private static final String BASE = "/ctf";
    private static final String GATEWAY = "/exam-gateway";

    private final ObjectMapper mMapper = new ObjectMapper();
    private RestServer mServer;
    /**
     * Id of the user signed up in setUp; it keys the per-user certificate and user-detail records.
     */
    private long mUserId;
    private final ExpScreens mScreens = new ExpScreens();

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        mUserId = Loopback.signUp(mServer, "learner");
        Loopback.signIn("learner");
        CertificateServer.install(mServer, BASE);
        // The certificate client must point at this test's server before any page loads; tearDown
        // sets it back to null.
        ClientApi.setHost(mServer.url(BASE));
        // c1 is bound to exam e1 through object_id. Its status 0 makes the detail offer "Apply",
        // and its appraise_total of 4 appears among the evaluations.
        mServer.store().put(BASE + "/v1/users/" + mUserId + "/certificates", "c1", json("{'id':'c1','name':'Fire Warden',"
                + "'introduction':'For those who passed the fire safety course','status':0,'is_entity':1,"
                + "'need_upload_photo':0,'appraise_total':4,'object_id':'e1'}"));
        // c2 is bound to e2, for which no exam exists, so it must not appear on e1's prepare page.
        mServer.store().put(BASE + "/v1/users/" + mUserId + "/certificates", "c2", json("{'id':'c2','name':'First Aider',"
                + "'status':0,'object_id':'e2'}"));
        ElearningServer.installGateway(mServer, GATEWAY);
        // The online exam player reads its gateway base URL from this binding.
        GlobalHttpConfig.bindArgument(BaseManager.ONLINE_EXAM_GATEWAY_BASE_URL_KEY, mServer.url(GATEWAY));
        exam("e1");
        // No certificate has object_id e3, which is what the no-certificate test relies on.
        exam("e3");
        // A top-level area with no parent, then each lower level named by its parent's code,
        // giving three nested choices.
        area("35", "Fujian", null);
        area("3501", "Fuzhou", "35");
        area("350102", "Gulou", "3501");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        mScreens.destroyAll();
        AIManager.getInstance().clear();
        GlobalHttpConfig.bindArgument(BaseManager.ONLINE_EXAM_GATEWAY_BASE_URL_KEY, null);
        ClientApi.setHost(null);
        Loopback.stop(mServer);
    }

    @Test
    public void appliesForACertificate() throws Exception {
        // the exam's prepare page, as the exam player opens it: the certificate bound to the exam fills its frame
        final Activity prepare = prepareOfExamE1();
        String page = Screen.text(prepare);
        // Only the certificate bound to e1 fills the frame.
        assertTrue(page, page.contains("For those who passed the fire safety course") && !page.contains("First Aider"));
        // the user may apply for it: the exam page says so
        Screen.waitFor(() -> prepare.findViewById(R.id.tv_apply_ctf_tip).getVisibility() == View.VISIBLE);
        assertTrue(Screen.text(prepare), Screen.text(prepare).contains("You can apply for the certificate"));

        final Activity detail = detailOf(prepare, "Apply");
        String shown = Screen.text(detail);
        assertTrue(shown, shown.contains("For those who passed the fire safety course") && shown.contains("Apply")
                && shown.contains("Evaluations\n  TextView: 4"));

        // the places of the region choice, loaded by the detail page
        Screen.waitFor(() -> !AreaInfoDao.getInstance().queryProvList().isEmpty());
        detail.findViewById(R.id.btn_apply).performClick();
        // The apply page is started from the application context, so its intent is read from the
        // application's shadow.
        Intent applyIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CertificateApplyActivity.class.getName(), applyIntent.getComponent().getClassName());
        final Activity apply = Robolectric.buildActivity(CertificateApplyActivity.class, applyIntent).setup().get();
        Screen.waitFor(() -> Screen.text(apply).contains("Apply for the certificate"));
        Screen.waitFor(() -> Screen.text(apply).contains("China"));

        type(apply, R.id.ll_name, "Mei Lin");
        // A five-character number is too short, so the confirm tap must raise the wrong-length
        // toast.
        type(apply, R.id.ll_person_id, "12345");
        // Without advancing the clock, the tap right after the previous one could fall inside the
        // tap guard and be ignored.
        later();
        apply.findViewById(R.id.btn_ctf_confirm_info).performClick();
        assertEquals("The ID card number has the wrong length", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.ll_person_id, "11010519491231002X");
        type(apply, R.id.tnve_ctf_applay_username, "Mei Lin");
        type(apply, R.id.tnve_ctf_applay_userphone, "13800000000");
        type(apply, R.id.tnve_ctf_applay_useraddress_detail, "1 Main Street");
        // the region, a level at a time
        later();
        // Opens the region dialog; each choose waits for the next level's name before tapping it.
        apply.findViewById(R.id.tnve_ctf_applay_useraddress).performClick();
        choose(apply, "Fujian");
        choose(apply, "Fuzhou");
        choose(apply, "Gulou");
        // The chosen levels are joined with spaces in the address field.
        Screen.waitFor(() -> Screen.text(apply).contains("Fujian Fuzhou Gulou"));

        later();
        apply.findViewById(R.id.btn_ctf_confirm_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Send the application?", confirm.getTitleView().getText().toString());
        // Confirming the dialog sends the application to the user_certificates collection.
        confirm.getActionButton(DialogAction.POSITIVE).performClick();

        Screen.waitFor(() -> mServer.store().list(BASE + "/v1/user_certificates").size() == 1);
        List<ObjectNode> sent = mServer.store().list(BASE + "/v1/user_certificates");
        assertEquals("c1", sent.get(0).get("certificate_id").asText());
        assertEquals("Mei Lin", sent.get(0).get("real_name").asText());
        assertEquals("11010519491231002X", sent.get(0).get("id_card").asText());
        // receiver_address is the joined region, a space, then the detail line; the district level
        // is also sent on its own.
        assertEquals("Fujian Fuzhou Gulou 1 Main Street", sent.get(0).get("receiver_address").asText());
        assertEquals("Gulou", sent.get(0).get("receiver_address_detail").get("district").asText());
        // the apply page closes a moment after the service's answer comes back
        Screen.waitFor(() -> {
            later();
            return apply.isFinishing();
        });
        Screen.waitFor(() -> Screen.text(detail).contains("Under review"));
        assertTrue(Screen.text(detail), Screen.text(detail).contains("Your application is being reviewed"));
    }

    @Test
    public void anApplyPageClosedBeforeTheUserDetailsComeIsLeftAlone() throws Exception {
        // The page is opened directly with a certificate detail that treeToValue builds from JSON,
        // not through the detail page.
        Intent applyIntent = new Intent(RuntimeEnvironment.getApplication(), CertificateApplyActivity.class).putExtra(
                "certificate_detail_vo", mMapper.treeToValue(json("{'id':'c1','name':'Fire Warden','is_entity':1}"), CertificateDetailVo.class));
        // User details with an id card that, if the answer were applied, would fill the id card
        // field.
        mServer.store().put(BASE + "/v1/certificate_users", String.valueOf(mUserId), json("{'id_card':'11010519491231002X'}"));
        EditText idCard;
        // the service answers only after the page is closed
        synchronized (mServer.store()) {
            ActivityController<CertificateApplyActivity> apply = Robolectric.buildActivity(CertificateApplyActivity.class, applyIntent).setup();
            // The field is kept so it can still be read after the page is gone.
            idCard = (EditText) apply.get().findViewById(R.id.ll_person_id).findViewById(R.id.et_value);
            apply.pause().stop().destroy();
        }
        // Waits until the request for the user details has reached the server.
        Screen.waitFor(() -> mServer.requests().stream().anyMatch(request -> request.path().contains("/certificate_users/")));
        // Gives the late answer time to arrive, then idles the looper so any callback it posts
        // runs before the check.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // The destroyed page's id card field stays empty.
        assertEquals("", idCard.getText().toString());
    }

    @Test
    public void anExamWithoutACertificateHasNoCertificateButton() throws Exception {
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(),
                "cmp://com.nd.sdp.component.elearning-exam-player/online_exam?online_exam_id=e3");
        final Activity prepare = follow(next(OnlineSkipPrepareActivity.class), OnlinePrepareActivity.class);
        // tv_ctf can be null until the prepare page has inflated, hence the null check before the
        // visibility check.
        Screen.waitFor(() -> prepare.findViewById(R.id.tv_ctf) != null
                && prepare.findViewById(R.id.tv_ctf).getVisibility() == View.GONE);
        assertEquals(0, ((android.view.ViewGroup) prepare.findViewById(R.id.fl_certificate)).getChildCount());
        // Some request carried object_id e3, which shows the certificate was looked up for this
        // exam; the last request is used as the failure message.
        assertTrue(mServer.lastRequest().toString(), mServer.requests().stream()
                .anyMatch(request -> "e3".equals(request.query("object_id"))));
    }

    @Test
    public void receivesTheGrantedCertificate() throws Exception {
        grantC1();
        final Activity detail = detailOf(prepareOfExamE1(), "Receive the certificate");
        assertTrue(Screen.text(detail), Screen.text(detail).contains("Your certificate is ready to receive"));

        confirmReceipt(detail);
        // Status 5 is what the stored c1 must reach after the receipt is confirmed.
        Screen.waitFor(() -> c1().path("status").asInt() == 5);
        // The receipt must keep the certificate's other fields, namely name, exam binding, number
        // and evaluation count.
        ObjectNode kept = c1();
        assertEquals("Fire Warden", kept.path("name").asText());
        assertEquals("e1", kept.path("object_id").asText());
        assertEquals("FW-0042", kept.path("certificate_number").asText());
        assertEquals(4, kept.path("appraise_total").asInt());
        // the page reads the certificate again and shows it received
        Screen.waitFor(() -> Screen.text(detail).contains("FW-0042"));
        // Once the certificate is received, the detail hides its action button.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_apply).getVisibility());
        assertTrue(Screen.text(detail), Screen.text(detail).contains("2026-12-10"));
    }

    @Test
    public void aCertificateGoneFromTheServiceIsNotReceived() throws Exception {
        grantC1();
        final Activity detail = detailOf(prepareOfExamE1(), "Receive the certificate");
        // withdrawn on the service meanwhile: it answers 404
        mServer.store().remove(BASE + "/v1/users/" + mUserId + "/certificates", "c1");

        confirmReceipt(detail);
        // Removing c1 makes the receipt call fail. The page then shows the failure toast and keeps
        // its receive button.
        Screen.waitFor(() -> "Failed to confirm the receipt".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_apply).getVisibility());
        assertTrue(Screen.text(detail), Screen.text(detail).contains("Receive the certificate"));
        // c1() gives null once the record is removed.
        assertEquals(null, c1());
    }

    /** c1 applied for and granted, not a paper one: the user may receive it at once. */
    private void grantC1() {
        // Re-stores c1 under its key with status 3, is_entity 0, a certificate number and a
        // generate time added.
        mServer.store().put(BASE + "/v1/users/" + mUserId + "/certificates", "c1", c1().put("status", 3)
                .put("is_entity", 0).put("certificate_number", "FW-0042").put("generate_time", "2026-12-10 09:00:00"));
    }

    private ObjectNode c1() {
        // Reads the user's c1 record from the store, or null when none is stored.
        return mServer.store().get(BASE + "/v1/users/" + mUserId + "/certificates", "c1");
    }

    /** The detail's button, then "yes" in the dialog that asks whether it was received. */
    private static void confirmReceipt(Activity detail) {
        detail.findViewById(R.id.btn_apply).performClick();
        // Idling lets the dialog fragment be added before it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment)
                ((android.support.v4.app.FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("ReceiveConfirmDialog");
        assertTrue(Screen.text(detail), Screen.text(detail).contains("Have you received the certificate?"));
        // The confirm button lives in the dialog fragment's own view, not in the activity's.
        dialog.getView().findViewById(R.id.btn_confirm).performClick();
    }

    /** The prepare page of exam e1, as the exam player opens it, once the certificate bound to the exam fills its frame. */
    private Activity prepareOfExamE1() throws Exception {
        // goPage starts the skip page through the application, and that page then starts the
        // prepare page itself.
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(),
                "cmp://com.nd.sdp.component.elearning-exam-player/online_exam?online_exam_id=e1");
        final Activity prepare = follow(next(OnlineSkipPrepareActivity.class), OnlinePrepareActivity.class);
        // Waits until the certificate's name shows in the prepare page's frame.
        Screen.waitFor(() -> Screen.text(prepare).contains("Fire Warden"));
        return prepare;
    }

    /**
     * The detail page that the prepare page's certificate button opens, once it shows what it reads
     * from the service (a copy kept from an earlier test's load is shown while it loads).
     */
    private Activity detailOf(Activity prepare, String shows) throws Exception {
        prepare.findViewById(R.id.tv_ctf).performClick();
        Intent open = shadowOf(prepare).getNextStartedActivity();
        assertEquals(CertificateDetailActivity.class.getName(), open.getComponent().getClassName());
        // Made through mScreens so tearDown destroys it.
        final Activity detail = mScreens.make(CertificateDetailActivity.class, open);
        // Waiting for the expected button label as well as the name makes sure the shown data is
        // the freshly read copy.
        Screen.waitFor(() -> Screen.text(detail).contains("Fire Warden") && Screen.text(detail).contains(shows));
        return detail;
    }

    private Activity next(Class<? extends Activity> type) {
        // Idles first so that a start queued by goPage has happened before the application's next
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return mScreens.make(type, intent);
    }

    /** Runs the app until the page of the type is started from the given one, and makes it. */
    private Activity follow(final Activity from, Class<? extends Activity> type) throws Exception {
        final Intent[] started = new Intent[1];
        // Polls the started intents of the given page, not the application's, until one appears.
        Screen.waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return mScreens.make(type, started[0]);
    }

    /** Past the pages' double-tap guard (half a second). */
    private static void later() {
        // 600 ms is more than the half-second guard, so the next click counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** An online exam that shows its prepare page, with certificates enabled. */
    private void exam(String id) throws Exception {
        // Each exam is stored under its own id with certificates enabled, the prepare page shown,
        // and online_exam.id set to that id.
        mServer.store().put(GATEWAY + "/v2/online_exam_details", id, json("{'exam_id':'x1','exam_name':'Fire safety',"
                + "'periodic_exam_user_status':1,'server_time':'2026-12-13T08:00:00.000+0800',"
                + "'periodic_exam':{'name':'Fire safety','description':'Ten questions'},'biz_view_config':{'cert_enabled':true},"
                + "'periodic_exam_session':{'id':'ps1','exam':{'name':'Fire safety','mark_strategy':{}}},"
                + "'online_exam':{'id':'" + id + "','name':'Fire safety','show_prepare_page':true,'answer_config':{'answer_mode':1}}}"));
    }

    private void area(String code, String name, String parent) throws Exception {
        // parent_code is left out for a top-level area; for example area("3501", ..., "35") yields
        // a record with 'parent_code':'35'.
        mServer.store().put(BASE + "/v1/areas", code, json("{'code':'" + code + "','name':'" + name + "'"
                + (parent == null ? "" : ",'parent_code':'" + parent + "'") + "}"));
    }

    private ObjectNode json(String text) throws Exception {
        // Same quote swap as the other tests: a value cannot hold an apostrophe.
        return (ObjectNode) mMapper.readTree(text.replace('\'', '"'));
    }

    /**
     * Each form row must contain an EditText with id et_value, which is where the text goes.
     */
    private static void type(Activity activity, int rowId, String text) {
        ((EditText) activity.findViewById(rowId).findViewById(R.id.et_value)).setText(text);
    }

    /**
     * Waits until the place's name is on screen, finds it in the latest dialog, and advances past
     * the tap guard before tapping. A name that is not in the dialog gives a null row.
     */
    private static void choose(Activity activity, final String place) throws Exception {
        Screen.waitFor(() -> Screen.text(activity).contains(place));
        View row = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), place);
        later();
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the given text,
     * or null.
     */
    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
