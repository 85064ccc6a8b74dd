package com.nd.hy.elearnig.certificate.sdk;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.nd.hy.elearnig.certificate.sdk.module.CertificateDetailVo;
import com.nd.hy.elearnig.certificate.sdk.request.ClientApi;
import com.nd.hy.elearnig.certificate.sdk.view.certificate.CertificateDetailActivity;
import com.nd.hy.elearnig.certificate.sdk.view.certificate.CertificateDetailFragment;
import com.nd.hy.elearnig.certificate.sdk.view.certificate.ExamCertificateFragment;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The certificate component (ele-certificate). An exam's page raises "EVENT_FILL_EXAM_WITH_CTF"
 * with the exam's id (object_id), its FRAGMENT_MANAGER, the FRAME_LAYOUT_ID to fill and its
 * certificate button CTF_BTN: the component finds the user's certificate bound to the exam on the
 * certificate service, shows it in the frame and makes the button open its detail (from which it
 * is applied for), and tells the exam page ("EVENT_EXAM_CTF_APPLICABLE") when the user may apply.
 * Without a certificate the frame stays empty and the button is hidden.
 */
public class EleCertificateComponent extends ComponentBase {

    public static final String EVENT_FILL_EXAM_WITH_CTF = "EVENT_FILL_EXAM_WITH_CTF";

    @Override
    public void onInit() {
        // Sends EVENT_FILL_EXAM_WITH_CTF to this component's receiveEvent.
        AppFactory.instance().registerEvent(getContext(), EVENT_FILL_EXAM_WITH_CTF, getId(), EVENT_FILL_EXAM_WITH_CTF, true);
    }

    @Override
    protected MapScriptable receiveEvent(final Context context, String eventName, MapScriptable param) {
        // Always returns null. The result reaches the exam page through the frame, the button and
        // EVENT_EXAM_CTF_APPLICABLE.
        if (!EVENT_FILL_EXAM_WITH_CTF.equals(eventName) || param == null) {
            return null;
        }
        final FragmentManager fragmentManager = (FragmentManager) param.get("FRAGMENT_MANAGER");
        // FRAME_LAYOUT_ID must be set, because unboxing a missing value throws.
        final int frameLayoutId = (Integer) param.get("FRAME_LAYOUT_ID");
        final View button = (View) param.get("CTF_BTN");
        // Fetched on the io scheduler. The callbacks run on the main thread because they change
        // views and fragments.
        ClientApi.get().getCertificatesOfObject(String.valueOf(param.get("object_id")))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CertificateDetailVo>>() {
                    @Override
                    public void call(List<CertificateDetailVo> certificates) {
                        // With no certificate the button is hidden and the frame is left as it is.
                        if (certificates.isEmpty()) {
                            button.setVisibility(View.GONE);
                            return;
                        }
                        // Only the first certificate bound to the exam is shown.
                        final CertificateDetailVo certificate = certificates.get(0);
                        // The reply can arrive after the exam page has saved its state, when a
                        // plain commit would throw.
                        fragmentManager.beginTransaction()
                                .replace(frameLayoutId, ExamCertificateFragment.newInstance(certificate))
                                .commitAllowingStateLoss();
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CertificateDetailActivity.start(view.getContext(), certificate.getId());
                            }
                        });
                        // The exam page is told only for CTF_STATUS_DID_NOT_GET_APPLIABLE; any
                        // other status sends nothing.
                        if (certificate.getStatus() == CertificateDetailFragment.CTF_STATUS_DID_NOT_GET_APPLIABLE) {
                            AppFactory.instance().triggerEvent(context, "EVENT_EXAM_CTF_APPLICABLE", null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // A failed request hides the button, as an empty list does, with no
                        // message to the user.
                        button.setVisibility(View.GONE);
                    }
                });
        return null;
    }
}
