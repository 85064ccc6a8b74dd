package com.nd.module_im.group.presenter;

import android.content.Context;

import com.nd.module_im.group.bean.GroupSelectEntry;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.searchtype.SearchType;

import java.util.List;

/**
 * The member picker's loading: the other ways to pick (header rows) and the recent contacts.
 */
public interface ISelectMemeberPresenter {

    /**
     * The result comes back through IView.onLoadSelectContactItemSucs.
     */
    void loadSelectContactItem();

    /**
     * The view gets showPending first, then dismissPending before either result callback.
     */
    void loadRecentContact(SearchType searchType);

    interface IView {
        Context getContext();

        /** The names of the pick ways to offer, "||" apart; empty or null for all. */
        String getSelectContactItemFilter();

        /**
         * Called with the header rows to show, in order.
         */
        void onLoadSelectContactItemSucs(List<GroupSelectEntry> data);

        void onLoadRecentContactSucs(List<? extends SearchResult> data);

        void onLoadRecentContactFaild(Throwable e);

        void showPending();

        void dismissPending();
    }
}
