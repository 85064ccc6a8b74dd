package com.nd.hy.elearnig.certificate.sdk;

import android.content.Context;

import com.nd.hy.elearnig.certificate.sdk.view.certificate.CertificateDetailActivity;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * The certificate component (ele-certificate). Its page "certificate_detail" is a certificate's
 * detail ({@link CertificateDetailActivity}) for the page's certificate_id; the detail leads on to
 * the certificate's application.
 */
public class EleCertificateComponent extends ComponentBase {

    public static final String PAGE_CERTIFICATE_DETAIL = "certificate_detail";

    @Override
    public PageWrapper getPage(Context context, PageUri page) {
        if (PAGE_CERTIFICATE_DETAIL.equals(page.getPageName())) {
            return new PageWrapper(CertificateDetailActivity.class.getName(), page);
        }
        return null;
    }
}
