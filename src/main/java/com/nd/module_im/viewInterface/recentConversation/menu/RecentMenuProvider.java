/*
 * Holds one process-wide list of add-menu items that any component may append to. Readers get it
 * as an observable copy. Writes and reads are both guarded by the class lock.
 */
package com.nd.module_im.viewInterface.recentConversation.menu;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

/**
 * The items other components add to the recent list's add menu.
 */
public final class RecentMenuProvider {

    /**
     * Items keep the order they were added in, and an item added twice appears twice.
     */
    private static final List<RecentMenuItem> ITEMS = new ArrayList<>();

    private RecentMenuProvider() {
    }

    public static synchronized void addMenuItem(RecentMenuItem item) {
        ITEMS.add(item);
    }

    /** The items added, read when subscribed. */
    public static Observable<List<RecentMenuItem>> getMenuItems() {
        // defer takes the copy at each subscription, not when this method is called, so items
        // added in between still appear. Because the list is copied, later additions never change
        // a list already emitted.
        return Observable.defer(new Func0<Observable<List<RecentMenuItem>>>() {
            @Override
            public Observable<List<RecentMenuItem>> call() {
                synchronized (RecentMenuProvider.class) {
                    return Observable.<List<RecentMenuItem>>just(new ArrayList<>(ITEMS));
                }
            }
        });
    }
}
