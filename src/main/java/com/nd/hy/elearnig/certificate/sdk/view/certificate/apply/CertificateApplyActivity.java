package com.nd.hy.elearnig.certificate.sdk.view.certificate.apply;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The apply page of a certificate: its extras ("certificate_detail_vo", "start_activity_from")
 * are the arguments of the {@link CertificateApplyFragment} it shows.
 */
public class CertificateApplyActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on the first create. A restored activity already has its fragment back.
        if (savedInstanceState == null) {
            CertificateApplyFragment fragment = CertificateApplyFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
