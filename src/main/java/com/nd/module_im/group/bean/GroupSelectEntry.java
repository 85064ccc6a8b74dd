package com.nd.module_im.group.bean;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * Another way to pick members, shown as a header row of the member picker (e.g. from the
 * organisation tree): its name, and the page it opens for a result.
 */
public interface GroupSelectEntry {

    /**
     * The header row's text. The Context lets it come from the app's resources.
     */
    String getTitle(Context context);

    /**
     * Opens the picker; its result (the uids under "selectedUids" or "uids") comes back to the
     * activity under requestCode.
     */
    void startSelect(Activity activity, int requestCode, ArrayList<String> disabledCheckUris,
                     ArrayList<String> defaultCheckUris, int limit, String reachLimitTip);
}
