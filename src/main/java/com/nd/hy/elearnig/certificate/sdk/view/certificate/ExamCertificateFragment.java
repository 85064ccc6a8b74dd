/*
 * Shows a certificate's name and introduction: newInstance copies both into the arguments,
 * BaseFragment's onCreate fills the @Restore fields from those arguments, and afterCreate writes
 * them into the two text views.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate;

import android.os.Bundle;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.elearnig.certificate.sdk.module.CertificateDetailVo;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseFragment;

/**
 * The certificate an exam earns, shown on the exam's page: its name and introduction.
 */
public class ExamCertificateFragment extends BaseFragment {

    /**
     * Filled by key from the arguments, so these keys must match those put in newInstance.
     */
    private @Restore("name") String mName;
    private @Restore("introduction") String mIntroduction;

    public static ExamCertificateFragment newInstance(CertificateDetailVo certificate) {
        Bundle arguments = new Bundle();
        // Only the two strings are kept, not the certificate itself, so the page can be rebuilt
        // from its arguments alone.
        arguments.putString("name", certificate.getName());
        arguments.putString("introduction", certificate.getIntroduction());
        ExamCertificateFragment fragment = new ExamCertificateFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_ctf_fragment_exam_certificate;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        ((TextView) findViewCall(R.id.tv_ctf_title)).setText(mName);
        ((TextView) findViewCall(R.id.tv_ctf_description)).setText(mIntroduction);
    }
}
