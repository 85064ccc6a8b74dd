/*
 * Keeps one in-memory map per contact type, each in a ContactMemoryCache whose load reads the
 * contact from the matching SDK, and hands out contacts and display names. getContact and read
 * fill the map on a miss, while getName and nameValue look only at the map and fall back to the
 * id. getDisplayNameValue emits the cached answer first and, on a miss, loads on the io scheduler
 * and emits again. Friend names without a remark and agent names come from the user map, so their
 * loads first load the user with the same id.
 */
package com.nd.im.contactscache;

import android.text.TextUtils;
import android.util.Pair;

import com.nd.android.coresdk.agent.AgentUser;
import com.nd.android.coresdk.agent.AgentUserManager;
import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.sdk.FriendCacheManager;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupChangeObserverAdapter;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.psp.PspCacheManager;
import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 联系人缓存：用户（UC）、群组、好友、公众号和机器人按 id 取一次后留在内存中，给出它们的显示名称。
 * 用户、机器人、公众号的 id 为其 uri，群组的 id 为 gid；解散或信息变化的群组从缓存中移除。
 */
public final class ContactCacheManager {

    /**
     * Built when the class loads, so the constructor and its group observer run once.
     */
    private static final ContactCacheManager INSTANCE = new ContactCacheManager();

    /**
     * Filled only in the constructor; a type that was not put there gets null from this map.
     */
    private final Map<ContactCacheType, ContactMemoryCache<?>> mCaches = new EnumMap<>(ContactCacheType.class);

    private ContactCacheManager() {
        mCaches.put(ContactCacheType.USER, new ContactMemoryCache<IUser>() {
            @Override
            IUser load(String id) throws Exception {
                // The id must parse as a long, otherwise NumberFormatException, which read passes
                // on and getContact turns into null.
                User user = UCManager.getInstance().getUserById(Long.parseLong(id), null);
                // Wrapped as CachedUser so nameOf can cast back to it; entries here come only from
                // this load.
                return user == null ? null : new CachedUser(user);
            }

            @Override
            CharSequence nameOf(IUser user) {
                return ((CachedUser) user).getDisplayName();
            }
        });
        mCaches.put(ContactCacheType.GROUP, new ContactMemoryCache<Group>() {
            @Override
            Group load(String id) {
                return MyGroups.getInstance().getLocalGroupByGid(Long.parseLong(id));
            }

            @Override
            CharSequence nameOf(Group group) {
                return group.getGroupName();
            }
        });
        // a dismissed or changed group is read again when asked for
        MyGroups.getInstance().addGroupChangedObserver(new GroupChangeObserverAdapter() {
            @Override
            public void onRemoveGroup(long gid) {
                // The key is the gid in decimal, the same form group ids take in this cache.
                mCaches.get(ContactCacheType.GROUP).remove(String.valueOf(gid));
            }

            @Override
            public void onGroupInfoChange(Group newGroup, Map<String, Object> map) {
                if (newGroup != null) {
                    mCaches.get(ContactCacheType.GROUP).remove(String.valueOf(newGroup.getGid()));
                }
            }
        });
        mCaches.put(ContactCacheType.FRIEND, new ContactMemoryCache<Friend>() {
            @Override
            Friend load(String id) {
                Friend friend = FriendCacheManager.getInstance().getFriend(id);
                if (friend != null) {
                    // Loads the user with the same id into the USER map, because nameOf below
                    // reads the user name through getName, which looks only at the map. The result
                    // is ignored, and a failed load just leaves no name.
                    getContact(ContactCacheType.USER, id);
                }
                return friend;
            }

            @Override
            CharSequence nameOf(Friend friend) {
                String remark = friend.getRemarkName();
                // Remark name first; otherwise the cached user's name, or the id itself when that
                // user is not cached.
                return TextUtils.isEmpty(remark) ? getName(ContactCacheType.USER, friend.getUserId()).second : remark;
            }
        });
        mCaches.put(ContactCacheType.PSP, new ContactMemoryCache<OfficialAccountDetail>() {
            @Override
            OfficialAccountDetail load(String id) {
                return PspCacheManager.getInstance().getByUri(Long.parseLong(id));
            }

            @Override
            CharSequence nameOf(OfficialAccountDetail account) {
                return account.getPsp_name();
            }
        });
        mCaches.put(ContactCacheType.AGENT, new ContactMemoryCache<AgentUser>() {
            @Override
            AgentUser load(String id) {
                AgentUser agent = AgentUserManager.getAgentUser(id);
                if (agent != null) {
                    // Same reason as for friends: nameOf reads the user map only.
                    getContact(ContactCacheType.USER, id);
                }
                return agent;
            }

            @Override
            CharSequence nameOf(AgentUser agent) {
                // Keyed by the agent's uri; when no user is cached under it, the uri itself is
                // shown.
                return getName(ContactCacheType.USER, agent.getUri()).second;
            }
        });
    }

    public static ContactCacheManager getInstance() {
        return INSTANCE;
    }

    /** 清空缓存（换了用户时：上一个用户的联系人不再可用） */
    public void clear() {
        for (ContactMemoryCache<?> cache : mCaches.values()) {
            cache.clear();
        }
    }

    /** 一类联系人的缓存 */
    public IContactMemoryCache getCache(ContactCacheType type) {
        return mCaches.get(type);
    }

    /** 联系人：缓存中没有时在当前线程获取；取不到时为 null */
    public Object getContact(ContactCacheType type, String id) {
        try {
            // read may block in load on the caller's thread. Any exception, such as
            // NoSuchElementException for a missing contact or a bad id, gives null.
            return mCaches.get(type).read(id);
        } catch (Exception e) {
            return null;
        }
    }

    /** 不经内存缓存直接获取这些联系人（取到的放进缓存），取不到的略过 */
    public List<CacheValue> getContactsDirect(ContactCacheType type, String... ids) {
        ContactMemoryCache<?> cache = mCaches.get(type);
        List<CacheValue> values = new ArrayList<>();
        for (String id : ids) {
            // reload calls load even for a cached id and replaces the entry. Ids whose load fails
            // or gives null are skipped, and the order of ids is kept.
            Object contact = cache.reload(id);
            if (contact != null) {
                values.add(new CacheValue<>(id, contact));
            }
        }
        return values;
    }

    /** 联系人现在的名称（只看缓存）：first 为 id，second 为名称，不在缓存时为 id */
    public Pair<String, CharSequence> getName(ContactCacheType type, String id) {
        // Never loads, e.g. a USER id 1001 not in the map gives (1001, 1001), and a null id gives
        // (null, "").
        return Pair.create(id, nameValue(mCaches.get(type), id).second);
    }

    /** 显示名称：不在缓存时先给出 id，取到后给出名称 */
    public Observable<CharSequence> getDisplayName(ContactCacheType type, String id) {
        return getDisplayNameValue(type, id).map(new Func1<NameValue, CharSequence>() {
            @Override
            public CharSequence call(NameValue nameValue) {
                return nameValue.second;
            }
        });
    }

    /** 同 getDisplayName，但不给出代替名称的 id */
    public Observable<CharSequence> getDisplayNameExceptKey(ContactCacheType type, String id) {
        return getDisplayNameValue(type, id).filter(new Func1<NameValue, Boolean>() {
            @Override
            public Boolean call(NameValue nameValue) {
                // Only values read from a contact pass, so nothing is emitted when the contact
                // cannot be loaded.
                return nameValue.first;
            }
        }).map(new Func1<NameValue, CharSequence>() {
            @Override
            public CharSequence call(NameValue nameValue) {
                return nameValue.second;
            }
        });
    }

    /** 显示名称及是否已取到：不在缓存时先给出 (false, id)，在 io 线程取到后给出 (true, 名称) */
    public Observable<NameValue> getDisplayNameValue(final ContactCacheType type, final String id) {
        final ContactMemoryCache<?> cache = mCaches.get(type);
        return Observable.defer(new Func0<Observable<NameValue>>() {
            @Override
            public Observable<NameValue> call() {
                // defer makes each subscription check the map at that moment, not when the
                // Observable was built.
                NameValue now = nameValue(cache, id);
                // A cached name, or an empty id, ends with this single value and no load is tried.
                if (now.first || TextUtils.isEmpty(id)) {
                    return Observable.just(now);
                }
                // read runs on the io scheduler and puts the contact in the map; a failed load
                // ends the stream quietly after the first value.
                Observable<NameValue> loaded = cache.get(id).subscribeOn(Schedulers.io())
                        .map(new Func1<Object, NameValue>() {
                            @Override
                            public NameValue call(Object value) {
                                // The name is recomputed from the map, so a contact whose nameOf
                                // is empty gives (false, id) again.
                                return nameValue(cache, id);
                            }
                        }).onErrorResumeNext(Observable.<NameValue>empty());
                // Subscribers get the id or cached value first, then the loaded name.
                return Observable.just(now).concatWith(loaded);
            }
        });
    }

    /** 这些联系人的显示名称，按给出的顺序成对（id，名称）给出一次 */
    public Observable<List<android.support.v4.util.Pair<String, NameValue>>> getDisplayNames(
            final ContactCacheType type, String... ids) {
        // concatMap handles one id after another, so pairs keep the order of ids. toList emits
        // them once, as one list, when all are done, or an empty list for no ids.
        return Observable.from(ids).concatMap(new Func1<String, Observable<android.support.v4.util.Pair<String, NameValue>>>() {
            @Override
            public Observable<android.support.v4.util.Pair<String, NameValue>> call(final String id) {
                // last keeps the final value: the loaded name, or the id when the load failed.
                return getDisplayNameValue(type, id).last().map(new Func1<NameValue, android.support.v4.util.Pair<String, NameValue>>() {
                    @Override
                    public android.support.v4.util.Pair<String, NameValue> call(NameValue nameValue) {
                        return android.support.v4.util.Pair.create(id, nameValue);
                    }
                });
            }
        }).toList();
    }

    private static <T> NameValue nameValue(ContactMemoryCache<T> cache, String id) {
        T contact = cache.getFromCache(id);
        CharSequence name = contact == null ? null : cache.nameOf(contact);
        // An empty name counts as not found, e.g. a group whose name is empty gives (false, its
        // gid).
        return TextUtils.isEmpty(name) ? new NameValue(false, id == null ? "" : id) : new NameValue(true, name);
    }

    /** 一类联系人的内存缓存，缺少的联系人由 load 取得 */
    abstract static class ContactMemoryCache<T> implements IContactMemoryCache<T> {

        /**
         * ConcurrentHashMap, since loads on io threads write while other threads read. It takes no
         * null keys or values, hence the null checks around it.
         */
        private final Map<String, T> mContacts = new ConcurrentHashMap<>();

        /** 取联系人（阻塞），没有时为 null */
        abstract T load(String id) throws Exception;

        abstract CharSequence nameOf(T contact);

        @Override
        public T getFromCache(String key) {
            return key == null ? null : mContacts.get(key);
        }

        @Override
        public void remove(String key) {
            if (key != null) {
                mContacts.remove(key);
            }
        }

        @Override
        public Observable<CacheValue<T>> get(final String key) {
            return Observable.fromCallable(new Callable<CacheValue<T>>() {
                @Override
                public CacheValue<T> call() throws Exception {
                    // Nothing runs until subscription. Each subscription calls read, which may
                    // load, and emits one value or an error.
                    return new CacheValue<>(key, read(key));
                }
            });
        }

        void clear() {
            mContacts.clear();
        }

        T read(String key) throws Exception {
            T contact = getFromCache(key);
            if (contact == null) {
                contact = load(key);
                if (contact == null) {
                    // A missing contact is never stored, so the next read tries load again.
                    throw new NoSuchElementException("no contact " + key);
                }
                mContacts.put(key, contact);
            }
            return contact;
        }

        T reload(String key) {
            try {
                // Skips the map lookup, so a cached entry is refreshed; failures give null instead
                // of an exception.
                T contact = load(key);
                if (contact != null) {
                    mContacts.put(key, contact);
                }
                return contact;
            } catch (Exception e) {
                return null;
            }
        }
    }
}
