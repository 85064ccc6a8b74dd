/*
 * Describes one dialog button: its title, held either as a literal string or as a string resource
 * id, plus an optional text color and size, an enabled flag, and the abstract click callback a
 * subclass must supply. The dialog reads these values when it builds the button view, and on each
 * click it calls onDialogButtonClick with itself and that view.
 */
package com.nd.module_popup.widget.dialog.standard;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.nd.module_popup.util.Constants;
import com.nd.module_popup.widget.dialog.NDAbstractDialog;
import com.nd.module_popup.widget.dialog.button.NDDialogButton;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 弹窗按钮配置
 */

public abstract class NDDialogButtonConfig implements Constants{
    private static final String TAG = "NDDialogButtonConfig";

    /**
     * Holds either a String or an Integer resource id, depending on which constructor or setter
     * ran last. The title getters branch on its runtime type.
     */
    private Object title;
    /**
     * -1 means not set. The overloaded constructors skip a -1 argument so the default stays, and
     * the dialog applies a color only when it differs from -1.
     */
    private int textSize = -1;
    private int textColor = -1;
    private boolean enable = true;

    public NDDialogButtonConfig(String title) {
        this.title = title;
    }

    public NDDialogButtonConfig(@StringRes int titleId) {
        this.title = titleId;
    }

    public NDDialogButtonConfig(String title,int titleColor) {
        this(title);
        if(titleColor != -1){
            textColor = titleColor;
        }
    }

    public NDDialogButtonConfig(@StringRes int titleId,int titleColor) {
        this(titleId);
        if(titleColor != -1) {
            textColor = titleColor;
        }
    }

    public NDDialogButtonConfig(String title,int titleColor,int titleSize) {
        this(title,titleColor);
        if(titleSize != -1){
            textSize = titleSize;
        }
    }

    public NDDialogButtonConfig(@StringRes int titleId,int titleColor,int titleSize) {
        this(titleId,titleColor);
        if(titleSize != -1){
            textSize = titleSize;
        }
    }

    public abstract void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton button);

    /**
     * Returns the title only when it was given as a String. A resource id or a missing title
     * yields null, because no Context is available to resolve the id.
     */
    @Nullable
    public String getTitle() {
        String str;
        if (title == null) {
            str = null;
        } else if (title instanceof String) {
            str = (String) title;
        } else {
            if (title instanceof Integer) {
                str = null;
            } else {
                str = null;
            }
        }

        return str;
    }

    @Nullable
    public String getTitle(Context context) {
        String str;
        if (title == null) {
            str = null;
        } else if (title instanceof String) {
            str = (String) title;
        } else {
            if (title instanceof Integer) {
                // An invalid resource id throws NotFoundException, which is logged and turned into
                // a null title, so the dialog's width check counts that button as having no text.
                try {
                    str = context.getResources().getString((int) title);
                } catch (Resources.NotFoundException e) {
                    Logger.w(TAG, "getTitle String failded : " + e.getMessage());
                    str = null;
                }
            } else {
                str = null;
            }
        }

        return str;
    }

    /**
     * Returns the stored String or Integer unchanged so the dialog can pass it to the matching
     * TextView.setText overload.
     */
    public Object getRawTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle(@StringRes int titleId) {
        this.title = titleId;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
