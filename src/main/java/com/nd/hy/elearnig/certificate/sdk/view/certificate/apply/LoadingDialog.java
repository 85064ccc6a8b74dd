/*
 * Extends the photo upload dialog so that, once the photo id is known, it builds an application
 * from the collected apply data and sends it to the certificate service, with the request on the
 * io thread and the answer on the main thread. On success it dismisses itself, posts the success
 * and finish events and may open the certificate's detail. On failure the inherited onFailed
 * toasts the message and dismisses. setShouldStartCtfDetailActivity turns off the opening of the
 * detail.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate.apply;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.elearnig.certificate.sdk.module.ApplyNeedInfo;
import com.nd.hy.elearnig.certificate.sdk.module.ReceiverAddressDetailVo;
import com.nd.hy.elearnig.certificate.sdk.module.UsercertificatepostVo;
import com.nd.hy.elearnig.certificate.sdk.request.ClientApi;
import com.nd.hy.elearnig.certificate.sdk.utils.StringUtil;
import com.nd.hy.elearnig.certificate.sdk.view.certificate.CertificateDetailActivity;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Sends the application while it shows: the new photo first (see
 * {@link OnlyUploadPicLoadingDialog}), then the application to the certificate service. Once sent
 * the certificate's pages hear "event_ele_ctf_certificate_apply_success", the apply page closes
 * ("event_ele_ctf_finish_activity") and, unless the apply page was opened from the detail, the
 * detail opens; a failure is toasted.
 */
public class LoadingDialog extends OnlyUploadPicLoadingDialog {

    /**
     * True unless turned off, so by default a successful send opens the detail page.
     */
    private boolean mShouldStartCtfDetailActivity = true;

    public static LoadingDialog newInstance(ApplyNeedInfo applyNeedInfo) {
        LoadingDialog dialog = new LoadingDialog();
        // Uses the inherited apply data field, which both the upload and the application read.
        dialog.mApplyNeedInfo = applyNeedInfo;
        return dialog;
    }

    public void setShouldStartCtfDetailActivity(boolean shouldStartCtfDetailActivity) {
        mShouldStartCtfDetailActivity = shouldStartCtfDetailActivity;
    }

    @Override
    protected void onPhotoReady(String photoId) {
        // Taken before the request runs, so the detail can still be started from this context
        // after the dialog has been dismissed and detached.
        final Context context = getActivity();
        final String certificateId = mApplyNeedInfo.getCertificateDetailVo().getId();
        ClientApi.get().applyCertificate(application(photoId)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonNode>() {
            @Override
            public void call(JsonNode sent) {
                // State loss is allowed because the answer may arrive after the activity has saved
                // its state.
                dismissAllowingStateLoss();
                EventBus.postEvent("event_ele_ctf_certificate_apply_success");
                EventBus.postEvent("event_ele_ctf_finish_activity");
                if (mShouldStartCtfDetailActivity && context != null) {
                    CertificateDetailActivity.start(context, certificateId);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onFailed(throwable);
            }
        });
    }

    private UsercertificatepostVo application(String photoId) {
        ApplyNeedInfo info = mApplyNeedInfo;
        UsercertificatepostVo application = new UsercertificatepostVo();
        // The signed-in user's id comes as text; null or text that is not a number becomes 0.
        application.setUserId(StringUtil.parseStringToLong(UCManagerUtil.getUserId(), 0));
        application.setCertificateId(info.getCertificateDetailVo().getId());
        application.setCertificateName(info.getCertificateDetailVo().getName());
        application.setRealName(info.getRealName());
        application.setIdCard(info.getPersonId());
        application.setIdCardArea(info.getIdCardArea());
        application.setPhotoId(photoId);
        application.setReceiverName(info.getReceiverName());
        application.setReceiverPhone(info.getPhoneNum());
        application.setReceiverPhoneArea(info.getReceiverPhoneArea());
        ReceiverAddressDetailVo address = info.getReceiverAddressDetailVo();
        application.setReceiverAddressDetailVo(address);
        // A typed address wins; otherwise the chosen parts are joined by spaces, with missing
        // parts as empty text, and only the ends are trimmed. For example, province A, city B, no
        // district and detail C give "A B  C", with two spaces in the middle.
        if (!TextUtils.isEmpty(info.getAddress())) {
            application.setReceiverAddress(info.getAddress());
        } else if (address != null) {
            application.setReceiverAddress(TextUtils.join(" ", new String[]{nonNull(address.getProvince()),
                    nonNull(address.getCity()), nonNull(address.getDistrict()), nonNull(address.getDetail())}).trim());
        }
        return application;
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
