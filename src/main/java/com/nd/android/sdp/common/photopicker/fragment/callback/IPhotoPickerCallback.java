package com.nd.android.sdp.common.photopicker.fragment.callback;

import android.support.v7.widget.Toolbar;
import android.view.View;

/** What the activity that holds a {@code PhotoPickerFragment} gives it and hears from it. */
public interface IPhotoPickerCallback {

    /** The selection changed; {@code count} items are selected now. */
    void onSelectChange(int count);

    /** The view the picker's toolbar shows at its end (the activity's done button). */
    View getCompleteButtonView();

    /** The picker's toolbar, for the activity to use as its action bar. */
    void setToolbar(Toolbar toolbar);
}
