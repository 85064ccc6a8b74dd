package com.nd.module_popup;

import com.nd.smartcan.appfactory.component.ComponentBase;

/**
 * The universal pop-up library's component ("com.nd.sdp.component.ui-universal-popup"). It has no
 * pages or events: other components show its dialogs through NDStandardDialogBuilder and
 * NDToastModalDialogBuilder.
 */
public class CommonPopupComponent extends ComponentBase {
}
