package com.nd.android.coresdk.business;

/**
 * A business of the IM core (no-disturb settings, multi-device login, ...) that the
 * {@link CoreBusinessManager} makes once per account.
 */
public interface IBusiness {
}
