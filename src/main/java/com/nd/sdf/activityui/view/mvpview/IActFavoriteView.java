package com.nd.sdf.activityui.view.mvpview;

import utils.CollectUtils;

/**
 * What the favourite presenter hands back: a favourite taken (null when not), one given up, and
 * the activity's favourite as it stands.
 */
public interface IActFavoriteView {

    void handleFavorite(CollectUtils.FavoriteInfo info);

    /**
     * Boxed, so it may be null besides true and false.
     */
    void handleCancelFavorite(Boolean success);

    void handleFavoriteStatus(CollectUtils.FavoriteInfo info);
}
