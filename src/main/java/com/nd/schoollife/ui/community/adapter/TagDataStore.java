package com.nd.schoollife.ui.community.adapter;

import com.nd.android.forum.bean.tag.ForumTagInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of the section form (those offered, or those chosen), in order; a tag is known by its
 * name, so the same tag read on another page is the same.
 */
public class TagDataStore {

    private final List<ForumTagInfo> mTags = new ArrayList<ForumTagInfo>();

    public int size() {
        return mTags.size();
    }

    public ForumTagInfo get(int position) {
        return mTags.get(position);
    }

    public void clear() {
        mTags.clear();
    }

    public void addAll(List<ForumTagInfo> tags) {
        // A null list adds nothing and leaves the current tags in place.
        if (tags != null) {
            mTags.addAll(tags);
        }
    }

    public void add(ForumTagInfo tag) {
        mTags.add(tag);
    }

    /**
     * Removes by index; an index out of range throws IndexOutOfBoundsException.
     */
    public void removeAt(int position) {
        mTags.remove(position);
    }

    public void removeTag(ForumTagInfo tag) {
        // Tags match by name, so only the first tag of that name goes. A tag whose name is null
        // never matches and removes nothing.
        int position = indexOf(tag.getName());
        if (position >= 0) {
            mTags.remove(position);
        }
    }

    /** The position of the tag of that name, or -1. */
    public int indexOf(String name) {
        for (int i = 0; i < mTags.size(); i++) {
            // Stored tags with a null name are skipped, so indexOf(null) is always -1.
            if (mTags.get(i).getName() != null && mTags.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
