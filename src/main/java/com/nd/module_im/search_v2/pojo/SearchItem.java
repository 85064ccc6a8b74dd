package com.nd.module_im.search_v2.pojo;

import android.widget.ImageView;

import rx.Observable;

/**
 * A fixed entry of the search page (a user, a group or the file assistant): its kind, the id it
 * opens, its avatar and its title.
 */
public interface SearchItem {

    int getType();

    String getTargetId();

    void setAvatar(ImageView imageView);

    Observable<CharSequence> getTitleObservable();

    /** The id of the user or group the item stands for (the contact pickers' name for the target id). */
    default String getId() {
        // Both defaults return the target id, so an item need only implement getTargetId and
        // override these where they must differ.
        return getTargetId();
    }

    /** The title shown when the title observable fails: the target id. */
    default CharSequence getTitle() {
        return getTargetId();
    }
}
