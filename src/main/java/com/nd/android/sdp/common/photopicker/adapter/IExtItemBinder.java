package com.nd.android.sdp.common.photopicker.adapter;

/**
 * Binder of extra views on the items of the picker grid, named by class in the
 * {@link com.nd.android.sdp.common.photopicker.PickerConfig} and created by the picker.
 */
public interface IExtItemBinder {
}
