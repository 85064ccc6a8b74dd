package com.nd.sdf.activityui.view.items;

/**
 * The large activity row: as the compact one, with a larger name.
 */
public class ActBigPicItemViewImp extends ActSmallPicItemViewImp {

    @Override
    protected float titleSize() {
        // In sp, against 14 for the compact row; the layout is otherwise the same.
        return 18;
    }
}
