/*
 * Builds the waiting dialog in code: a vertical, centred layout holding a spinner and a text line
 * below it, with the text set later through setSubtitle.
 */
package com.nd.setting.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The setting pages' waiting dialog: a spinner over a line of text (the subtitle).
 */
public class LoadingDialog extends Dialog {

    private final TextView mSubtitle;

    public LoadingDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // 16 dp in pixels: density 2.0 gives 32, density 1.5 gives 24 after rounding.
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        // Empty until setSubtitle is called.
        mSubtitle = new TextView(context);
        mSubtitle.setGravity(Gravity.CENTER);
        content.addView(mSubtitle);
        setContentView(content);
        // The back key and outside taps don't close it; the caller must dismiss it.
        setCancelable(false);
    }

    public void setSubtitle(CharSequence subtitle) {
        mSubtitle.setText(subtitle);
    }
}
