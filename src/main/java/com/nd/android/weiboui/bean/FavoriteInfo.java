package com.nd.android.weiboui.bean;

import java.io.Serializable;

/** A microblog's place in the user's favourites: the favourite's id and how often it is collected. */
public class FavoriteInfo implements Serializable {

    private long favId;
    /**
     * Boxed, so it may be null when no count is given.
     */
    private Long count;
    private boolean isFavorite;

    /** Collected when the favourite has an id. */
    public static boolean isFavorite(FavoriteInfo info) {
        // This goes by the id alone, not the isFavorite flag; a zero or negative id reads as not
        // collected.
        return info != null && info.getFavId() > 0;
    }

    public long getFavId() {
        return favId;
    }

    public void setFavId(long favId) {
        this.favId = favId;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }
}
