package com.nd.module_im.search_v2.activity;

import android.view.View;

import com.nd.module_im.search_v2.pojo.SearchResult;

import java.util.ArrayList;

/**
 * A header of the contact picker that opens another picker when tapped (contacts, groups, the org
 * tree), handing on the picker's limit rule and the contacts selected so far; the other picker's
 * result comes back to the contact picker.
 */
public interface SearchResultAction extends ContactHeader {

    /**
     * Called when the header row is tapped; checker and selectedItems are handed on to the picker
     * it opens.
     */
    void onClick(ReachLimitChecker checker, ArrayList<SearchResult> selectedItems, View view);
}
