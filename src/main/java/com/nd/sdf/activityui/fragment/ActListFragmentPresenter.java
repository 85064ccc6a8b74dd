package com.nd.sdf.activityui.fragment;

import com.nd.ent.presenter.BasePresenter;
import com.nd.sdf.activityui.view.mvpview.IViewPresenterCallback;

import javax.inject.Inject;

/**
 * Sets the list page's view model for each state and hands it to the view. A reload of the list
 * is asked once: each change other than a refresh clears the refresh flags.
 */
public class ActListFragmentPresenter extends BasePresenter<IViewPresenterCallback> {

    @Inject
    public ActListFragmentPresenter() {
    }

    /** The swipe indicator shows; the page's parent reloads. */
    public void swipeRefresh(ActListFragmentViewModel viewModel) {
        // Both refresh flags are cleared first, so only this call's flag reaches the view.
        ActListFragmentViewModel model = model(viewModel);
        model.setSwipeRefreshing(true);
        callback(model);
    }

    /** The swipe indicator shows and the list is reloaded from its start. */
    public void recycleViewRefresh(ActListFragmentViewModel viewModel) {
        ActListFragmentViewModel model = model(viewModel);
        model.setSwipeRefreshing(true);
        // Both flags are set, so the indicator shows and the list reloads.
        model.setRecycleViewRefreshing(true);
        callback(model);
    }

    /** The loading tips while the first load, already asked, runs. */
    public void firstLoading(String content, String sContent, int icon, ActListFragmentViewModel viewModel) {
        ActListFragmentViewModel model = model(viewModel);
        // Tips and header are exclusive: showing tips hides the header and resets its type to 0.
        model.setHeader(false, 0);
        model.setTipsView(true, new ActListFragmentViewModel.TipsViewModel(true, content, sContent, icon));
        callback(model);
    }

    /** The loading tips, and the list is loaded from its start. */
    public void showLoadingView(String content, String sContent, int icon, ActListFragmentViewModel viewModel) {
        ActListFragmentViewModel model = model(viewModel);
        // Unlike firstLoading, this call asks for the reload itself.
        model.setRecycleViewRefreshing(true);
        model.setHeader(false, 0);
        model.setTipsView(true, new ActListFragmentViewModel.TipsViewModel(true, content, sContent, icon));
        callback(model);
    }

    /** The no-data tips with their message and icon; a tap on them reloads. */
    public void showEmptyView(String content, int icon, ActListFragmentViewModel viewModel) {
        ActListFragmentViewModel model = model(viewModel);
        model.setHeader(false, 0);
        // Not loading means the tips read as no data, and the second line is empty.
        model.setTipsView(true, new ActListFragmentViewModel.TipsViewModel(false, content, "", icon));
        callback(model);
    }

    public void hideTipsView(ActListFragmentViewModel viewModel) {
        ActListFragmentViewModel model = model(viewModel);
        model.setHeader(false, 0);
        model.setTipsView(false, null);
        callback(model);
    }

    /** The no-activity header of that type (1: no area chosen, 2: none in the area, 3: filtered). */
    public void showHeaderView(int headerType, String area, ActListFragmentViewModel viewModel) {
        ActListFragmentViewModel model = model(viewModel);
        model.setHeader(true, headerType);
        // Showing the header hides the tips view.
        model.setTipsView(false, null);
        callback(model);
    }

    public void setEditStatus(boolean editStatus, ActListFragmentViewModel viewModel) {
        ActListFragmentViewModel model = model(viewModel);
        // The refresh flags are cleared here too, so a pending reload is not asked again.
        model.setEditStatus(editStatus);
        callback(model);
    }

    private static ActListFragmentViewModel model(ActListFragmentViewModel viewModel) {
        // A null model starts a fresh one. Otherwise the view's own model is changed in place and
        // handed back.
        ActListFragmentViewModel model = viewModel == null ? new ActListFragmentViewModel() : viewModel;
        model.setSwipeRefreshing(false);
        model.setRecycleViewRefreshing(false);
        return model;
    }

    private void callback(ActListFragmentViewModel model) {
        // Without an attached view, the change stays in the model but is not delivered.
        if (getView() != null) {
            getView().viewPresenterCallback(model);
        }
    }
}
