/*
 * Shows a quiz page from a config passed as an intent extra. launch stores the config, and
 * onCreate reads it back, puts the resource id into the title and shows the ask button only when
 * the config allows questions. A tap on the button builds a component page URL from the question
 * parameters and opens it through the app factory.
 */
package com.nd.hy.android.lesson.evaluation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.Map;

/**
 * The evaluation (quiz) page of a business course: names the quiz and, when the course offers
 * questions, leads to asking one about it.
 */
public class EvaluationDetailActivity extends FragmentActivity {

    /**
     * The extra key that launch and onCreate share; if they used different keys the config would
     * read back as null.
     */
    public static final String EXTRA_CONFIG = "evaluation_detail_config";
    public static final String CREATE_QUESTION = "cmp://com.nd.sdp.component.ele-qa/create_question";

    public static void launch(Context context, EvaluationDetailConfig config) {
        Intent intent = new Intent(context, EvaluationDetailActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_lesson_activity_evaluation_detail);
        // The activity must be started through launch, because the config is used here without a
        // null check.
        final EvaluationDetailConfig config = (EvaluationDetailConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        ((TextView) findViewById(R.id.tv_evaluation_title)).setText(getString(R.string.e_lesson_evaluation_title, config.getResourceId()));
        View ask = findViewById(R.id.tv_evaluation_ask);
        ask.setVisibility(config.isShowQa() ? View.VISIBLE : View.GONE);
        ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder url = new StringBuilder(CREATE_QUESTION);
                // The first parameter is preceded by '?' and each later one by '&'. For example,
                // {a=1, b=x y} gives CREATE_QUESTION?a=1&b=x%20y. Only the values are encoded, and
                // the HashMap sets the order of the parameters.
                char separator = '?';
                for (Map.Entry<String, String> entry : config.getQaParam().entrySet()) {
                    url.append(separator).append(entry.getKey()).append('=').append(Uri.encode(entry.getValue()));
                    separator = '&';
                }
                AppFactory.instance().goPage(EvaluationDetailActivity.this, url.toString());
            }
        });
    }
}
