package com.nd.sdf.activityui.fragment;

/**
 * What the activity list page shows: whether a swipe refresh shows, whether the list is to be
 * reloaded, the no-activity header and its type, the tips view, and the edit state.
 */
public class ActListFragmentViewModel {

    /**
     * Both refresh flags are cleared before each change, so a true value lasts for one delivery
     * only.
     */
    private boolean mSwipeRefreshing;
    private boolean mRecycleViewRefreshing;
    /**
     * Header and type are set together, and a hidden header carries type 0 from the presenter.
     */
    private boolean mShowHeaderView;
    private int mHeaderType;
    /**
     * The shown flag and the model are set together. Hidden tips carry a null model, so check
     * isTipsViewShow before getTipsViewModel.
     */
    private boolean mTipsViewShow;
    private boolean mEditStatus;
    private TipsViewModel mTipsViewModel;

    public boolean isSwipeRefreshing() {
        return mSwipeRefreshing;
    }

    public void setSwipeRefreshing(boolean swipeRefreshing) {
        mSwipeRefreshing = swipeRefreshing;
    }

    public boolean isRecycleViewRefreshing() {
        return mRecycleViewRefreshing;
    }

    public void setRecycleViewRefreshing(boolean recycleViewRefreshing) {
        mRecycleViewRefreshing = recycleViewRefreshing;
    }

    public boolean isShowHeaderView() {
        return mShowHeaderView;
    }

    public int getHeaderType() {
        return mHeaderType;
    }

    public void setHeader(boolean show, int headerType) {
        mShowHeaderView = show;
        mHeaderType = headerType;
    }

    public boolean isTipsViewShow() {
        return mTipsViewShow;
    }

    public TipsViewModel getTipsViewModel() {
        return mTipsViewModel;
    }

    public void setTipsView(boolean show, TipsViewModel tipsViewModel) {
        mTipsViewShow = show;
        mTipsViewModel = tipsViewModel;
    }

    public boolean isEditStatus() {
        return mEditStatus;
    }

    public void setEditStatus(boolean editStatus) {
        mEditStatus = editStatus;
    }

    /**
     * The tips view: loading (with a progress) or no data (a tap reloads), its two lines and icon.
     */
    public static class TipsViewModel {
        /**
         * Loading and no data are the only two states.
         */
        private final boolean mTipsViewLoading;
        private final String mTipsContent;
        private final String mTipsSContent;
        private final int mTipsIcon;

        public TipsViewModel(boolean loading, String content, String sContent, int icon) {
            mTipsViewLoading = loading;
            mTipsContent = content;
            mTipsSContent = sContent;
            mTipsIcon = icon;
        }

        public boolean isTipsViewLoading() {
            return mTipsViewLoading;
        }

        /**
         * This always returns the opposite of isTipsViewLoading.
         */
        public boolean isTipsViewNoData() {
            return !mTipsViewLoading;
        }

        public String getTipsContent() {
            return mTipsContent;
        }

        public String getTipsSContent() {
            return mTipsSContent;
        }

        public int getTipsIcon() {
            return mTipsIcon;
        }
    }
}
