/*
 * Opens from startActivity with an application in the intent extras and fills three text views of
 * the preview layout from it; nothing is sent or saved here.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.elearnig.certificate.sdk.module.UsercertificatepostVo;

/**
 * The certificate as the application would have it issued: its name, the applicant's name and id
 * card.
 */
public class ElePreViewCertificateActivity extends Activity {

    /**
     * Extra key shared by startActivity and onCreate; both must use the same one.
     */
    private static final String APPLICATION = "user_certificate_post";

    public static void startActivity(Context context, UsercertificatepostVo application) {
        Intent intent = new Intent(context, ElePreViewCertificateActivity.class);
        intent.putExtra(APPLICATION, application);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ele_ctf_preview_activity);
        UsercertificatepostVo application = (UsercertificatepostVo) getIntent().getSerializableExtra(APPLICATION);
        // Without the extra, as when the page is started by other means, the views keep the
        // layout's own texts.
        if (application != null) {
            ((TextView) findViewById(R.id.tv_preview_certificate_name)).setText(application.getCertificateName());
            ((TextView) findViewById(R.id.tv_preview_real_name)).setText(application.getRealName());
            ((TextView) findViewById(R.id.tv_preview_id_card)).setText(application.getIdCard());
        }
    }
}
