/*
 * Builds a vertical, centred stack of a progress bar, an icon and two text lines, and shows it in
 * one of two modes: loading, where the progress replaces the icon, or plain, where the icon shows.
 */
package com.nd.sdf.activityui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The tips shown instead of the list: an icon, or a progress while loading, over two lines of
 * text.
 */
public class ActTipsView extends LinearLayout {

    private final ProgressBar mProgress;
    private final ImageView mIcon;
    private final TextView mContent;
    private final TextView mSContent;

    public ActTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mProgress = new ProgressBar(context);
        mIcon = new ImageView(context);
        mContent = new TextView(context);
        mSContent = new TextView(context);
        // The order of adding is the order on screen, from top to bottom.
        addView(mProgress);
        addView(mIcon);
        addView(mContent);
        addView(mSContent);
    }

    public void showProgressTipsView(String content, String sContent, int icon) {
        show(true, content, sContent, icon);
    }

    public void showTipsView(String content, String sContent, int icon) {
        show(false, content, sContent, icon);
    }

    /**
     * The two visibilities are always opposite, so exactly one of progress and icon shows; the
     * icon resource is set even while loading, so the hidden view keeps the last icon given.
     */
    private void show(boolean loading, String content, String sContent, int icon) {
        mProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        mIcon.setVisibility(loading ? View.GONE : View.VISIBLE);
        mIcon.setImageResource(icon);
        mContent.setText(content);
        mSContent.setText(sContent);
    }
}
