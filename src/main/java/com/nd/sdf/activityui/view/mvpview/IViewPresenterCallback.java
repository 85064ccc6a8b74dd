package com.nd.sdf.activityui.view.mvpview;

import com.nd.sdf.activityui.fragment.ActListFragmentViewModel;

/**
 * Receives the list page's view model each time its view presenter changes it.
 */
public interface IViewPresenterCallback {

    /**
     * Called after every change, with the whole model rather than what changed.
     */
    void viewPresenterCallback(ActListFragmentViewModel viewModel);
}
