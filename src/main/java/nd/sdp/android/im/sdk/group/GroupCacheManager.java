/*
 * Keeps an in-memory list of the current user's groups, filled from the group database through
 * MyGroups and kept current by group and member change observers that the single instance
 * registers when it is created. init clears the list and reloads it asynchronously on a background
 * scheduler, then hands the loaded groups to conversation synchronization. initSync loads
 * synchronously on the calling thread and is the only path that sets the synced flag. Every access
 * to the list is synchronized on the list, and the query methods work on copies so callers iterate
 * a snapshot.
 */
package nd.sdp.android.im.sdk.group;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.Instance;
import com.nd.sdp.im.common.executor.ImComExecutor;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.im.conversation.impl.conversationSynchronize.GroupConversationSynchronize;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class GroupCacheManager {

	/**
	 * Handle of the pending asynchronous load; clear, a new loadGroupsFromDb and initSync each
	 * unsubscribe it, and the load checks for that before it delivers.
	 */
	private Subscription subscription;
	private static GroupCacheManager instance = new GroupCacheManager();
	private final List<Group> groups = new ArrayList<>();
	/**
	 * Set only by initSync and reset by clear; the asynchronous load leaves it false.
	 */
	private boolean synced = false;
	/**
	 * Mirrors group-list events into the cache: a removal drops the entry by id, and each add,
	 * create, info, level or join event goes through update, which replaces the cached entry.
	 */
	private GroupChangeObserverAdapter groupChangeObserver = new GroupChangeObserverAdapter() {
		@Override
		public void onRemoveGroup(long gid) {
			removeGroupById(gid);
		}

		@Override
		public void onAddGroup(Group group) {
			update(group);
		}


        @Override
		public void onCreateGroup(Group group){
			update(group);
		}

        @Override
		public void onGroupInfoChange(Group newGroup, Map<String, Object> map){
            update(newGroup);
        }

		@Override
		public void onGroupLevelChanged(Group group) {
			update(group);
		}

    @Override
		public void onJoinGroupAccept(Group g){
			update(g);
		}

        // Does nothing; a full refill happens only through init or initSync.
        @Override
        public void onGroupListInit() {
        }
	};

	private GroupMemberChangedObserverAdapter groupMemberChangedObserver = new GroupMemberChangedObserverAdapter() {

        @Override
        public void onGroupMemberRoleChange(long groupId, List<String> members, RoleInfo roleInfo) {
            // The cached group's roleID is changed only when the current user's uri is among the
            // changed members. For example, members [a, me] with current uri me sets isMe on the
            // second entry and stops scanning.
            boolean isMe = false;

            for (String uri : members) {
                if (uri.equals(IMSDKGlobalVariable.getCurrentUri())) {
                    isMe = true;
                    break;
                }
            }

            if (isMe) {
                // Groups not in the cache are ignored; the cached instance is changed in place and
                // then put back through update.
                Group group = GroupCacheManager.getInstance().getGroupById(groupId);

                if (group != null) {
                    group.setRoleID(roleInfo.getId());
                    GroupCacheManager.getInstance().update(group);
                }
            }
        }
    };

    public static GroupCacheManager getInstance() {
		return instance;
	}

	private GroupCacheManager() {
        // The observers are registered once, when the static instance is built, and this class
        // never removes them.
        MyGroups.getInstance().addGroupChangedObserver(groupChangeObserver);
        MyGroups.getInstance().addGroupMemberChangedObserver(groupMemberChangedObserver);
	}

	private void setGroups(List<Group> groups) {
        // A null list is ignored and keeps the current contents; otherwise the contents are
        // swapped under the lock, so copyGroups never sees a half-filled list.
        if (groups != null) {
            synchronized (this.groups) {
                this.groups.clear();
                this.groups.addAll(groups);
            }
		}
	}

	public void clear() {
		// The pending load is cancelled before the list is emptied.
		synced = false;

        if (subscription != null) {
			subscription.unsubscribe();
		}
		synchronized (groups) {
			groups.clear();
		}
	}

    public void init() {
		// Order matters: clear cancels any earlier load and empties the list before the new load
		// starts.
		clear();
        loadGroupsFromDb();
    }

	public List<Group> getMyAllGroup() {
        return copyGroups();
	}

	public List<Group> getGroupByTag(GroupTag groupTag) {
        List<Group> tmpGroups = copyGroups();

        List<Group> results = new ArrayList<>();

        for (Group group : tmpGroups) {
			// Compares each group's tag with the tag's value; returns an empty list when nothing
			// matches.
			if (group.getTag() == groupTag.getValue()) {
				results.add(group);
			}
		}

		return results;
	}

	public Group getGroupById(long groupId) {
		// Linear scan of a snapshot; returns the first match or null.
		for (Group g : getMyAllGroup()) {
			if (g.getGid() == groupId) {
				return g;
			}
		}

		return null;
	}

	public Group getGroupByConvId(String convId) {
		for (Group g : getMyAllGroup()) {
			if (g.getConvid().equals(convId)) {
				return g;
			}
		}

		return null;
	}

    private List<Group> copyGroups() {
        List<Group> tmpGroups = new ArrayList<>();
        synchronized (groups) {
            tmpGroups.addAll(groups);
        }

        return tmpGroups;
    }

    private void removeGroupById(long gid) {
        synchronized (groups) {
            Group group = null;

            // Removes only the first entry with this gid; an unknown id leaves the list unchanged.
            for (Group item : groups) {
                if (item.getGid() == gid) {
                    group = item;
                    break;
                }
            }

            if (null != group) {
                groups.remove(group);
            }
        }
    }

	public void update(Group group) {
		if (group != null) {
            synchronized (groups) {

                // Matching uses Group.equals, so an equal entry is replaced by the new instance
                // and the group ends up last in the list; a new group is just appended. A null
                // group is ignored.
                if (groups.contains(group)){
                    groups.remove(group);
                }
                groups.add(group);
            }
		}
	}

	private void loadGroupsFromDb () {
        if (subscription != null) {
            subscription.unsubscribe();
        }

		// The database is read on the background scheduler; there is no observeOn, so onNext also
		// runs on that scheduler.
		subscription = Observable.create(new Observable.OnSubscribe<List<Group>>() {
			@Override
			public void call(Subscriber<? super List<Group>> subscriber) {
                try {
                    List<Group> groups = MyGroups.getInstance().getAllGroupDb();
                    // Skips delivery if clear or a newer load cancelled this one during the
                    // database read.
                    if (subscriber.isUnsubscribed()) {
                        return;
                    }
                    subscriber.onNext(groups);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
			}
		}).subscribeOn(ImComExecutor.getInstance().getBackScheduler()).subscribe(new Subscriber<List<Group>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Failures are only printed; the list keeps whatever clear and the observers left
                // in it.
                e.printStackTrace();
            }

            @Override
            public void onNext(List<Group> contacts) {
                setGroups(contacts);
                // Conversation sync receives the same list, after the cache has been filled with
                // it.
                Instance.get(GroupConversationSynchronize.class).syncConversation(contacts);
            }
        });
	}

	public void initSync() {
		// Cancels any asynchronous load still running before reading on the calling thread.
		if (RxJavaUtils.isSubscribed(subscription)) {
			subscription.unsubscribe();
		}

		try {
			List<Group> groups = MyGroups.getInstance().getAllGroupDb();
			setGroups(groups);

			// Reached only when the read threw no exception; on an exception both the list and the
			// flag stay as they were.
			synced = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tells whether initSync has finished a read since the last clear.
	 */
	public boolean isSynerOk() {
		return synced;
	}
}
