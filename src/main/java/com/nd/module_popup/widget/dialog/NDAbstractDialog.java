package com.nd.module_popup.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.accessibility.AccessibilityManager;

/**
 * Base of the pop-up dialogs: a dialog without title bar or window background (the content
 * layout draws its own), whose subclasses bind their views in {@link #setupViews()} and tell
 * what a screen reader announces when the dialog shows ({@link #getAccessibilityText()}).
 */
public abstract class NDAbstractDialog extends Dialog {

    public NDAbstractDialog(Context context) {
        super(context);
        // Must come before any content is set, because requestWindowFeature throws once content
        // exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            // Transparent, so only the content layout's own background and corners show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** Looks up and sets up the views of the content set on the dialog. */
    protected abstract void setupViews();

    /** The text announced when the dialog shows; null or empty for none. */
    @Nullable
    protected String getAccessibilityText() {
        return null;
    }

    @Override
    public void show() {
        // Announced after super.show(), once the window and its decor view exist.
        super.show();
        announceForAccessibility();
    }

    private void announceForAccessibility() {
        String text = getAccessibilityText();
        Window window = getWindow();
        if (TextUtils.isEmpty(text) || window == null) {
            return;
        }
        AccessibilityManager manager = (AccessibilityManager) getContext()
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Skipped when no screen reader is on; the decor's description is set only in that case.
        if (manager != null && manager.isEnabled()) {
            View decor = window.getDecorView();
            // The description lets the screen reader name the window when its focus moves there.
            decor.setContentDescription(text);
            decor.announceForAccessibility(text);
        }
    }
}
