package com.nd.module_im.search_v2.activity;

import android.app.Activity;

import com.nd.module_im.search_v2.pojo.SearchResult;

import java.io.Serializable;
import java.util.List;

/**
 * The selection limit of a contact picker: whether one more item may join the selected ones (when
 * not, the rule tells the user). It travels to the picker page in its start intent.
 */
public interface ReachLimitChecker extends Serializable {

    /**
     * The activity lets the rule tell the user when the item may not join; selectedItems are the
     * current picks.
     */
    boolean checkReachLimitOp(Activity activity, SearchResult item, List<SearchResult> selectedItems);
}
