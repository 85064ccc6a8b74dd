/*
 * Implemented by the forwarding callbacks; receives the activity and the ids of the chosen groups.
 */
package com.nd.module_im.group.select;

import android.app.Activity;

import java.io.Serializable;
import java.util.List;

public interface GroupSelectCallback extends Serializable {

    void onSelGroups(Activity activity, List<String> selGroupIDs, boolean sendMsg);

}
