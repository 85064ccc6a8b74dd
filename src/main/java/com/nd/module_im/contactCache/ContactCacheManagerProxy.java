package com.nd.module_im.contactCache;

import android.support.v4.util.Pair;

import com.nd.im.contactscache.CacheValue;
import com.nd.im.contactscache.ContactCacheManager;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.im.contactscache.IContactMemoryCache;
import com.nd.im.contactscache.NameValue;

import java.util.List;

import rx.Observable;

/**
 * The IM pages' way to the contact cache (names and details of users, groups, agents and
 * official accounts): every call goes to the shared ContactCacheManager.
 */
public final class ContactCacheManagerProxy {

    /**
     * Built eagerly and holds no state of its own; every method only forwards.
     */
    private static final ContactCacheManagerProxy INSTANCE = new ContactCacheManagerProxy();

    private ContactCacheManagerProxy() {
    }

    public static ContactCacheManagerProxy getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on every call rather than held in a field.
     */
    private static ContactCacheManager manager() {
        return ContactCacheManager.getInstance();
    }

    /** The cache of one kind of contact. */
    public IContactMemoryCache getCache(ContactCacheType type) {
        // Only a forward: nothing is cached here.
        return manager().getCache(type);
    }

    /** The contact with this id, read through the cache (may block on the first read). */
    public Object getContact(ContactCacheType type, String id) {
        // Forwarded as is; it is the manager's read that may block.
        return manager().getContact(type, id);
    }

    /** The contacts with these ids, read without the memory cache. */
    public List<CacheValue> getContactsDirect(ContactCacheType type, String... ids) {
        return manager().getContactsDirect(type, ids);
    }

    /** The contact's name now: first the id, second the name. */
    public android.util.Pair<String, CharSequence> getName(ContactCacheType type, String id) {
        // This returns android.util.Pair, while getDisplayNames uses the support-library Pair; the
        // two types are not interchangeable.
        return manager().getName(type, id);
    }

    /** The contact's display name, then its updates. */
    public Observable<CharSequence> getDisplayName(ContactCacheType type, String id) {
        return manager().getDisplayName(type, id);
    }

    /** Like getDisplayName, without the id emitted while the name is unknown. */
    public Observable<CharSequence> getDisplayNameExceptKey(ContactCacheType type, String id) {
        return manager().getDisplayNameExceptKey(type, id);
    }

    public Observable<NameValue> getDisplayNameValue(ContactCacheType type, String id) {
        return manager().getDisplayNameValue(type, id);
    }

    /** The display names of these contacts, as (id, name) pairs in the order given. */
    public Observable<List<Pair<String, NameValue>>> getDisplayNames(ContactCacheType type, String... ids) {
        // The ids go through unchanged; none and duplicates are left to the manager.
        return manager().getDisplayNames(type, ids);
    }
}
