package com.nd.module_im.group.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The group picker's selection, shared by its lists, search and bottom bar: the selected gids and
 * the most that may be selected (0: no limit); each change is told to the listeners.
 */
public class SelGroupsParam {

    private final ArrayList<String> mSelectedGids;
    private final int mLimit;
    /**
     * Copy-on-write lets a listener add or remove listeners while changed() is iterating, without
     * a ConcurrentModificationException.
     */
    private final List<Runnable> mListeners = new CopyOnWriteArrayList<>();

    public SelGroupsParam(ArrayList<String> selectedGids, int limit) {
        // The caller's list is kept as given, not copied, so toggles change that list and the
        // caller's own changes show here.
        mSelectedGids = selectedGids;
        mLimit = limit;
    }

    public ArrayList<String> getSelectedGids() {
        return mSelectedGids;
    }

    public int getLimit() {
        return mLimit;
    }

    public boolean isSelected(String gid) {
        return mSelectedGids.contains(gid);
    }

    /** Selects the group, or unselects a selected one; false when the limit is reached. */
    public boolean toggle(String gid) {
        // Unselecting comes first, so it works even at the limit. Only one copy of a duplicated
        // gid goes per call.
        if (mSelectedGids.remove(gid)) {
            changed();
            return true;
        }
        // A limit of 0 or less means no cap. With limit 3 and 3 selected, adding fails and no
        // listener runs.
        if (mLimit > 0 && mSelectedGids.size() >= mLimit) {
            return false;
        }
        mSelectedGids.add(gid);
        changed();
        return true;
    }

    public void addListener(Runnable listener) {
        mListeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        mListeners.remove(listener);
    }

    private void changed() {
        // Listeners run on the toggling thread, in the order they were added.
        for (Runnable listener : mListeners) {
            listener.run();
        }
    }
}
