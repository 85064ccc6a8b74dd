package com.nd.android.backpacksystem.activity;

import com.nd.smartcan.appfactory.component.ComponentBase;

/**
 * The backpack's component ("com.nd.social/backpack"). Its screens are not in this tree: the
 * gift helpers (BackpackServiceHelper, OpenGiftBagTask) are called by the pages that show the
 * backpack and the gift box.
 */
public class BackpackComponent extends ComponentBase {
}
