package com.nd.hy.android.refactor.elearning.template.view;

import com.nd.hy.android.refactor.elearning.template.vm.TempViewModel;

/**
 * The holder of a card: shows a view model of its template.
 */
public interface ITempViewHolder {

    /**
     * Called on every bind. Each holder decides which model classes it shows.
     */
    void populateView(TempViewModel model);
}
