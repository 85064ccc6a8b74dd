/*
 * Builds a toast-style award modal from the social award layout and fills it through setters. The
 * constructor sets the content view. setupViews then looks up the head image, centre icon, title
 * and award list. Every setter and loadAwards writes into those views, so they rely on setupViews
 * having run first. The style field decides at load time how many awards become lines.
 */
package com.nd.module_popup.widget.dialog.toast_modal.exts.social;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_popup.util.image.ImageUtils;
import com.nd.module_popup.widget.dialog.toast_modal.NDToastModalDialog;

import java.util.List;

/**
 * Toast-style modal that tells the user what he was awarded: a head image with an icon at its
 * centre, a title, and one line per award. Style 17 shows the first award only, 18 all of them.
 */
public class SocialAwardDialog extends NDToastModalDialog {

    private ImageView mHeadImage;
    private ImageView mHeadCenterIcon;
    private TextView mTitle;
    private LinearLayout mAwards;
    /**
     * Read only by loadAwards, so a style change shows on the next load, not on lines already
     * built.
     */
    private int mStyle = 17;

    public SocialAwardDialog(@NonNull Context context) {
        super(context);
        setContentView(View.inflate(context, R.layout.common_popup_dialog_social_award, null));
    }

    @Override
    protected void setupViews() {
        mHeadImage = (ImageView) findViewById(R.id.dialog_head_img);
        mHeadCenterIcon = (ImageView) findViewById(R.id.dialog_head_center_icon);
        mTitle = (TextView) findViewById(R.id.dialog_title);
        mAwards = (LinearLayout) findViewById(R.id.dialog_award_list);
    }

    public void setStyle(int style) {
        mStyle = style;
    }

    public void setHeadImage(Drawable drawable) {
        mHeadImage.setImageDrawable(drawable);
    }

    public void setHeadImage(String src) {
        ImageUtils.showImage(mHeadImage, src);
    }

    public void setHeadCenterIcon(Drawable drawable) {
        mHeadCenterIcon.setImageDrawable(drawable);
    }

    public void setHeadCenterIcon(String src) {
        ImageUtils.showImage(mHeadCenterIcon, src);
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
        // A null title passes null on as the accessibility text instead of calling toString on it.
        setAccessibilityText(title == null ? null : title.toString());
    }

    public void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }

    public void setHeadBgColor(int color) {
        mHeadImage.setBackgroundColor(color);
    }

    public void loadAwards(List<Award> awards) {
        // Clearing first makes each call replace the lines of the previous one, and an empty list
        // leaves the list empty.
        mAwards.removeAllViews();
        // With three awards, style 17 gives min(1, 3) = 1 line and style 18 gives 3; the list must
        // not be null.
        int shown = mStyle == 17 ? Math.min(1, awards.size()) : awards.size();
        for (int i = 0; i < shown; i++) {
            Award award = awards.get(i);
            TextView line = new TextView(getContext());
            line.setText(getContext().getString(R.string.common_popup_award_line, award.getName(), award.getCount()));
            mAwards.addView(line);
        }
    }
}
