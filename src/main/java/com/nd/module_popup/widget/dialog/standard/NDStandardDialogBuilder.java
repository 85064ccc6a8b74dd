/*
 * Collects dialog settings through chained setters, then on build creates the dialog class picked
 * by the style number and copies each value onto it. Fields start at marker defaults: -1 for
 * sizes, colors and button height, -9999 for gravities, null for objects. Build skips the matching
 * dialog setter while a marker remains, so the dialog keeps its own default. Each resource variant
 * resolves its id through the Context at call time and hands the result to the plain setter. show
 * builds first and then shows what build returned.
 */
package com.nd.module_popup.widget.dialog.standard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.annotation.UiThread;
import android.view.View;

import com.nd.module_popup.util.Constants;
import com.nd.module_popup.widget.dialog.standard.exts.NDAchievementDialog;
import com.nd.module_popup.widget.dialog.standard.exts.NDLinkDialog;
import com.nd.module_popup.widget.dialog.standard.exts.NDMessageTipDialog;
import com.nd.module_popup.widget.dialog.standard.exts.NDNotifyDialog;
import com.nd.module_popup.widget.dialog.standard.exts.share.NDShareDialog;
import com.nd.module_popup.widget.dialog.standard.exts.todo.NDTodoDialog;
import com.nd.module_popup.widget.dialog.standard.style.NDStandardDialogStyle;

import java.util.ArrayList;
import java.util.List;

public class NDStandardDialogBuilder implements Constants, NDStandardDialogStyle {

    private Context mContext;
    /**
     * 0 falls to the default branch of build and yields the base NDStandardDialog; 1 to 6 each
     * pick one subclass.
     */
    private int mStyle = 0;

    /**
     * Holds either a Drawable or a String source; build checks the runtime type, and any other
     * type is ignored.
     */
    private Object mBackground;
    private Object mHeadImage;

    private String mTitle;
    private int mTitleSize = -1;
    private int mTitleColor =-1;
    /**
     * -9999 marks unset; build applies a gravity only when it is zero or more, so every negative
     * value is ignored.
     */
    private int mTitleGravity = -9999;

    private View mContentAreaView;
    private String mContent;
    private int mContentSize = -1;
    private int mContentColor =-1;
    private int mContentGravity = -9999;

    private int mBtnHeight = -1;
    /**
     * Buttons keep the order of addButton calls; build passes the whole list and then empties it.
     */
    private List<NDDialogButtonConfig> mBtnConfigs = new ArrayList<>();

    private String mLabel1;
    private String mLabel2;

    private int mLabel1Color = -1;
    private int mLabel2Color = -1;

    private String mOverlayLottieAnim;
    private boolean mOverlayAnimLoop;

    public NDStandardDialogBuilder(Context context) {
        mContext = context;
    }

    public NDStandardDialogBuilder style(int style) {
        mStyle = style;
        return this;
    }

    public NDStandardDialogBuilder background(Drawable image) {
        mBackground = image;
        return this;
    }

    public NDStandardDialogBuilder backgroundRes(@DrawableRes int resId) {
        // Resolved right away, so a null Context throws NullPointerException here rather than at
        // build time.
        return background(mContext.getResources().getDrawable(resId));
    }

    /**
     * Shares the single mBackground field with the Drawable overload, so whichever was called last
     * wins.
     */
    public NDStandardDialogBuilder background(String src) {
        mBackground = src;
        return this;
    }

    public NDStandardDialogBuilder headImage(Drawable image) {
        mHeadImage = image;
        return this;
    }

    public NDStandardDialogBuilder headImageRes(@DrawableRes int resId) {
        return headImage(mContext.getResources().getDrawable(resId));
    }

    public NDStandardDialogBuilder headImage(String src) {
        mHeadImage = src;
        return this;
    }

    public NDStandardDialogBuilder title(String title) {
        mTitle = title;
        return this;
    }

    public NDStandardDialogBuilder titleRes(@StringRes int resId) {
        return title(mContext.getResources().getString(resId));
    }

    public NDStandardDialogBuilder titleSize(int size) {
        mTitleSize = size;
        return this;
    }

    public NDStandardDialogBuilder titleSizeRes(@DimenRes int resId) {
        // getDimensionPixelSize turns the dimension into whole pixels; titleSize expects that
        // unit.
        return titleSize(mContext.getResources().getDimensionPixelSize(resId));
    }

    public NDStandardDialogBuilder titleColor(int color) {
        mTitleColor = color;
        return this;
    }

    public NDStandardDialogBuilder titleColorRes(@ColorRes int resId) {
        return titleColor(mContext.getResources().getColor(resId));
    }

    public NDStandardDialogBuilder titleGravity(int gravity) {
        mTitleGravity = gravity;
        return this;
    }

    public NDStandardDialogBuilder content(String content) {
        mContent = content;
        return this;
    }

    public NDStandardDialogBuilder contentRes(@StringRes int resId) {
        return content(mContext.getResources().getString(resId));
    }

    public NDStandardDialogBuilder contentSize(int size) {
        mContentSize = size;
        return this;
    }

    public NDStandardDialogBuilder contentSizeRes(@DimenRes int resId) {
        return contentSize(mContext.getResources().getDimensionPixelSize(resId));
    }

    public NDStandardDialogBuilder contentColor(int color) {
        mContentColor = color;
        return this;
    }

    public NDStandardDialogBuilder contentColorRes(@ColorRes int resId) {
        return contentColor(mContext.getResources().getColor(resId));
    }

    public NDStandardDialogBuilder contentGravity(int gravity) {
        mContentGravity = gravity;
        return this;
    }

    /**
     * When set, build uses this view and ignores the content text, size, color and gravity
     * entirely.
     */
    public NDStandardDialogBuilder contentAreaView(View view) {
        mContentAreaView = view;
        return this;
    }

    /**
     * Leaves any color set earlier by the two-argument overload unchanged.
     */
    public NDStandardDialogBuilder label1(String text) {
        mLabel1 = text;
        return this;
    }

    public NDStandardDialogBuilder label1(String text, int color) {
        mLabel1 = text;
        mLabel1Color = color;
        return this;
    }

    public NDStandardDialogBuilder label2(String text) {
        mLabel2 = text;
        return this;
    }

    public NDStandardDialogBuilder label2(String text, int color) {
        mLabel2 = text;
        mLabel2Color = color;
        return this;
    }

    public NDStandardDialogBuilder overlayLottieAnim(String nameOrUrl, boolean loop) {
        mOverlayLottieAnim = nameOrUrl;
        mOverlayAnimLoop = loop;
        return this;
    }

    public NDStandardDialogBuilder addButton(NDDialogButtonConfig btnConfig) {
        mBtnConfigs.add(btnConfig);
        return this;
    }

    public NDStandardDialogBuilder buttonHeight(int height) {
        // Zero and negative heights are dropped, so buttonHeight(0) after buttonHeight(48) keeps
        // 48.
        if (height > 0) {
            mBtnHeight = height;
        }
        return this;
    }

    public NDStandardDialogBuilder buttonHeightRes(@DimenRes int resId) {
        return buttonHeight(mContext.getResources().getDimensionPixelSize(resId));
    }

    @UiThread
    public <T extends NDStandardDialog> T build() {
        NDStandardDialog dialog = null;
        if (mContext != null) {
            switch (mStyle) {
                case 1:
                    dialog = new NDMessageTipDialog(mContext);
                    break;
                case 2:
                    dialog = new NDLinkDialog(mContext);
                    break;
                case 3:
                    dialog = new NDShareDialog(mContext);
                    break;
                case 4:
                    dialog = new NDTodoDialog(mContext);
                    break;
                case 5:
                    dialog = new NDNotifyDialog(mContext);
                    break;
                case 6:
                    dialog = new NDAchievementDialog(mContext);
                    break;
                default:
                    dialog = new NDStandardDialog(mContext);
                    break;
            }

            if (dialog != null) {
                if (mBackground != null) {
                    if (mBackground instanceof Drawable) {
                        dialog.setBackground((Drawable) mBackground);
                    } else if (mBackground instanceof String) {
                        dialog.setBackground((String) mBackground);
                    }
                }

                if (mHeadImage != null) {
                    if (mHeadImage instanceof Drawable) {
                        dialog.setHeadImage((Drawable) mHeadImage);
                    } else if (mHeadImage instanceof String) {
                        dialog.setHeadImage((String) mHeadImage);
                    }
                }

                // Title, both labels and the overlay animation are passed even when null, unlike
                // the guarded fields below.
                dialog.setTitle(mTitle);
                dialog.setLabelText1(mLabel1);
                dialog.setLabelText2(mLabel2);
                if (mLabel1Color != -1) {
                    dialog.setLabel1Color(mLabel1Color);
                }
                if (mLabel2Color != -1) {
                    dialog.setLabel2Color(mLabel2Color);
                }
                dialog.setOverlayLottieAnim(mOverlayLottieAnim, mOverlayAnimLoop);
                // A size of 0 still passes the check; only the -1 marker is skipped.
                if (mTitleSize >= 0) {
                    dialog.setTitleSize(mTitleSize);
                }
                if (mTitleColor != -1) {
                    dialog.setTitleColor(mTitleColor);
                }
                if (mTitleGravity >= 0) {
                    dialog.setTitleGravity(mTitleGravity);
                }

                if (mContentAreaView != null) {
                    dialog.setContentAreaView(mContentAreaView);
                } else {
                    dialog.setContent(mContent);
                    if (mContentSize >= 0) {
                        dialog.setContentSize(mContentSize);
                    }
                    if (mContentColor != -1) {
                        dialog.setContentColor(mContentColor);
                    }
                    if (mContentGravity >= 0) {
                        dialog.setContentGravity(mContentGravity);
                    }
                }

                if (mBtnHeight != -1) {
                    dialog.setButtonHeight(mBtnHeight);
                }

                // Because the list is cleared after this call, a second build from the same
                // builder gives a dialog with no buttons but the same other settings.
                dialog.addButton(mBtnConfigs);
                mBtnConfigs.clear();
            }
        }
        // Unchecked cast: the caller's T must match the class chosen by the style. For example,
        // style(5) assigned to an NDLinkDialog variable throws ClassCastException at the call
        // site.
        return (T) dialog;
    }

    @UiThread
    public <T extends NDStandardDialog> T show() {
        // With a null Context, build returns null and the show call below throws
        // NullPointerException.
        NDStandardDialog dialog = build();
        dialog.show();
        return (T) dialog;
    }
}
