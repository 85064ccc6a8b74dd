package com.nd.module_im.search_v2.pojo;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.search_v2.utils.MatchTypes;

import rx.Observable;

/**
 * One hit of a local or remote search: a key that tells hits apart, how well it matched (hits sort
 * by it), and how it shows itself in a result row.
 */
public interface SearchResult extends Comparable<SearchResult> {

    /**
     * Results with the same key count as one; BaseSearchProvider keeps the first it meets and
     * drops later ones with that key.
     */
    String getKey();

    MatchTypes getMatchTypes();

    void setAvatar(ImageView imageView);

    void setSubTitle(TextView textView);

    Observable<CharSequence> getMainTitleObservable(Context context);
}
