package com.nd.ele.android.exp.pk.vp.choose;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.data.model.pk.PkRandomUser;
import com.nd.ele.android.exp.data.model.pk.PkUser;

import java.util.List;

/**
 * The random match page: the user's own PK figures and opponents at random, changed on demand.
 */
public interface PkRandomMatchContract {

    interface View extends BaseView<Presenter> {

        /**
         * Set before the first batch of opponents is requested.
         */
        void setPkUser(PkUser pkUser);

        /**
         * The presenter calls it with each fetched batch, right after hiding the loading
         * indicator.
         */
        void addHistoryList(List<PkRandomUser> pkRandomUserList);

        void setLoadingIndicator(boolean active);

        void showErrorIndicator(Throwable throwable);
    }

    interface Presenter extends BasePresenter {

        /** Other opponents. */
        void onRefreshing();
    }
}
