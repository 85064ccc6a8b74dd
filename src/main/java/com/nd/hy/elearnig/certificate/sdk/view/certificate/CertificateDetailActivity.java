/*
 * Opens a certificate's detail: start packs the id into an intent, and on first creation the
 * activity hands all its extras as arguments to a detail fragment placed in its content view.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * A certificate's detail page: the {@link CertificateDetailFragment} of the certificate named by
 * the extra "certificate_id".
 */
public class CertificateDetailActivity extends FragmentActivity {

    public static void start(Context context, String certificateId) {
        Intent intent = new Intent(context, CertificateDetailActivity.class);
        intent.putExtra("certificate_id", certificateId);
        // A context that is not an activity, such as the application, may start an activity only
        // in a new task, hence the flag.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment already placed, and a new one
        // would replace it along with its state.
        if (savedInstanceState == null) {
            CertificateDetailFragment fragment = CertificateDetailFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
