/*
 * Collects settings for a timed modal popup and turns them into a dialog. build picks the class
 * from the style. Style 17 or 18 creates a SocialAwardDialog set to that style, which receives the
 * head image, center icon, title, colors and awards. Any other style creates a plain
 * NDToastModalDialog, and those fields are not applied. Every dialog gets the animation style, and
 * the duration is applied when it is positive. show builds the dialog and queues it in one step.
 */
package com.nd.module_popup.widget.dialog.toast_modal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.nd.module_popup.util.Constants;
import com.nd.module_popup.widget.dialog.toast_modal.exts.social.Award;
import com.nd.module_popup.widget.dialog.toast_modal.exts.social.SocialAwardDialog;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

public class NDToastModalDialogBuilder implements Constants {
    private Context mContext;
    /**
     * -1 matches neither 17 nor 18, so by default build makes a plain dialog.
     */
    private int mStyle = -1;
    /**
     * Defaults to two seconds. A zero or negative value is not passed on, so the dialog keeps its
     * own -1 and its show does nothing.
     */
    private long mDuration = 2000;
    /**
     * 1 selects the toast animation in NDToastModalDialog.setAnimationStyle; any other value
     * selects the dialog animation.
     */
    private int mAnimStyle = 1;

    /**
     * Holds either a Drawable or a String source. Whichever setter ran last wins, and build
     * dispatches on the runtime type.
     */
    private Object mHeadImage;
    private Object mHeadCenterIcon;
    private String mTitle;
    /**
     * -9999 means unset. build passes each color on only when it differs from this value.
     */
    private int mTitleColor = -9999;
    private int mHeadBgColor = -9999;
    private List<Award> mAwards;

    private static final String TAG = "NDToastModalDialogBuilder";

    public NDToastModalDialogBuilder(Context context) {
        mContext = context;
    }

    public NDToastModalDialogBuilder style(int style) {
        this.mStyle = style;
        return this;
    }

    public NDToastModalDialogBuilder animationStyle(int animStyle) {
        this.mAnimStyle = animStyle;
        return this;
    }

    public NDToastModalDialogBuilder duration(long duration) {
        this.mDuration = duration;
        return this;
    }

    public NDToastModalDialogBuilder headImage(Drawable drawable) {
        this.mHeadImage = drawable;
        return this;
    }

    public NDToastModalDialogBuilder headImage(String src) {
        this.mHeadImage = src;
        return this;
    }

    public NDToastModalDialogBuilder headCenterIcon(Drawable drawable) {
        this.mHeadCenterIcon = drawable;
        return this;
    }

    public NDToastModalDialogBuilder headCenterIcon(String src) {
        this.mHeadCenterIcon = src;
        return this;
    }

    public NDToastModalDialogBuilder headImageRes(@DrawableRes int resId) {
        // Resolves the drawable immediately, so mContext must be set at this call, not only at
        // build.
        return headImage(mContext.getResources().getDrawable(resId));
    }

    public NDToastModalDialogBuilder title(String title) {
        this.mTitle = title;
        return this;
    }

    public NDToastModalDialogBuilder titleRes(@StringRes int resId) {
        return title(mContext.getResources().getString(resId));
    }

    public NDToastModalDialogBuilder titleColor(int titleColor) {
        Logger.i(TAG, "titleColor-->" + titleColor);
        this.mTitleColor = titleColor;
        return this;
    }

    public NDToastModalDialogBuilder headBgColor(int headBgColor) {
        Logger.i(TAG, "headBgColor-->" + headBgColor);
        this.mHeadBgColor = headBgColor;
        return this;
    }

    public NDToastModalDialogBuilder titleColorRes(@ColorRes int colorId) {
        // Resolves the color immediately and routes it through titleColor, so it is logged the
        // same way.
        return titleColor(mContext.getResources().getColor(colorId));
    }

    public NDToastModalDialogBuilder awards(List<Award> awards) {
        this.mAwards = awards;
        return this;
    }

    public <T extends NDToastModalDialog> T build() {
        // Without a context no dialog can be made, so build returns null and callers of build must
        // handle that.
        if (mContext == null) {
            return null;
        }

        // create
        NDToastModalDialog tmp;
        // For example, style(18) gives a SocialAwardDialog with style 18, while style(5) gives a
        // plain NDToastModalDialog.
        switch (mStyle) {
            case 17:
                tmp = new SocialAwardDialog(mContext);
                ((SocialAwardDialog) tmp).setStyle(17);
                break;
            case 18:
                tmp = new SocialAwardDialog(mContext);
                ((SocialAwardDialog) tmp).setStyle(18);
                break;
            default:
                tmp = new NDToastModalDialog(mContext);
                break;
        }

        // init
        if (tmp instanceof SocialAwardDialog) {
            SocialAwardDialog tmp2 = (SocialAwardDialog) tmp;
            // A value of neither type, including null, means the builder sets no head image.
            if (mHeadImage instanceof Drawable) {
                tmp2.setHeadImage((Drawable) mHeadImage);
            } else if (mHeadImage instanceof String) {
                tmp2.setHeadImage((String) mHeadImage);
            }
            if (mHeadCenterIcon instanceof Drawable) {
                tmp2.setHeadCenterIcon((Drawable) mHeadCenterIcon);
            } else if (mHeadCenterIcon instanceof String) {
                tmp2.setHeadCenterIcon((String) mHeadCenterIcon);
            }
            if (mTitle != null) {
                tmp2.setTitle(mTitle);
            }
            if (mTitleColor != -9999) {
                tmp2.setTitleColor(mTitleColor);
            }
            if (mHeadBgColor != -9999) {
                tmp2.setHeadBgColor(mHeadBgColor);
            }
            if (mAwards != null) {
                tmp2.loadAwards(mAwards);
            }
        }
        // Applied to every dialog type; the window animation changes only if the dialog has a
        // window.
        tmp.setAnimationStyle(mAnimStyle);
        if (mDuration > 0) {
            tmp.setDuration(mDuration);
        }

        // Unchecked cast: the caller's chosen T must match the created class, or a
        // ClassCastException arises where the result is assigned.
        return (T) tmp;
    }

    /**
     * Builds the dialog, hands it to its queueing show, and returns it so the caller keeps a
     * handle.
     */
    public <T extends NDToastModalDialog> T show() {
        T dialog = build();
        dialog.show();
        return dialog;
    }
}
