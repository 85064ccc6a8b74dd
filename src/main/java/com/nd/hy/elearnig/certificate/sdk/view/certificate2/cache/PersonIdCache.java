/*
 * Appends an id card number to a string set kept in private shared preferences.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate2.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The id card numbers the user entered that passed the check, kept on the device to offer again.
 */
public final class PersonIdCache {

    private static final String PREFERENCES = "ele_ctf_person_id";
    private static final String IDS = "ids";

    private PersonIdCache() {
    }

    public static void add(String personId) {
        Context context = AppContextUtil.getContext();
        // With no application context the number is dropped without any error.
        if (context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // Copies the stored set before changing it, since SharedPreferences does not allow
        // changing the set getStringSet returns; a number already stored is not added twice.
        Set<String> ids = new LinkedHashSet<>(preferences.getStringSet(IDS, new LinkedHashSet<String>()));
        ids.add(personId);
        preferences.edit().putStringSet(IDS, ids).apply();
    }
}
