package com.nd.module_popup.widget.dialog.standard.style;

/**
 * The styles NDStandardDialogBuilder.build() turns into dialog classes; any other value gives
 * the plain standard dialog.
 */
public interface NDStandardDialogStyle {
    /**
     * Styles are matched by number, so changing a value changes which dialog existing callers get.
     */
    int STYLE_STANDARD = 0;
    int STYLE_MESSAGE_TIP = 1;
    int STYLE_LINK = 2;
    int STYLE_SHARE = 3;
    int STYLE_TODO = 4;
    int STYLE_NOTIFY = 5;
    int STYLE_ACHIEVEMENT = 6;
}
