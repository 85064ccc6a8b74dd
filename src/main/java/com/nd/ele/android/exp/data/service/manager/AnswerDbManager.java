/*
 * Stores the user's marked questions in private SharedPreferences as one string set per session id
 * key. Every method reads or writes the preferences at call time and wraps the result in
 * Observable.just, so the work happens when the method is called, not when the Observable is
 * subscribed. saveUserMark and getUserMarks share a key, and deleteUserMark drops it.
 */
package com.nd.ele.android.exp.data.service.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;

/**
 * The questions the user marked in an answering, kept on the device (one entry per session) until
 * the paper is handed in.
 */
public class AnswerDbManager implements DataLayer.AnswerDbService {

    /**
     * Name of the preferences file that holds every session's set of marks.
     */
    private static final String PREFERENCES = "ele_exp_user_marks";

    /**
     * Emits true only when the set actually changed.
     */
    @Override
    public Observable<Boolean> saveUserMark(String sessionId, String questionId, boolean marked) {
        // Copies the stored set first, because the set returned by getStringSet must not be
        // modified in place.
        Set<String> marks = new HashSet<>(preferences().getStringSet(sessionId, new HashSet<String>()));
        // For example, with the stored set {"q1"}, marking "q1" again gives false, and unmarking
        // "q2" also gives false.
        boolean changed = marked ? marks.add(questionId) : marks.remove(questionId);
        // The set is rewritten even when unchanged; apply updates memory at once and writes to
        // disk in the background.
        preferences().edit().putStringSet(sessionId, marks).apply();
        return Observable.just(changed);
    }

    /**
     * Returns the marks in no fixed order, or an empty list when the session has none.
     */
    @Override
    public Observable<List<String>> getUserMarks(String sessionId) {
        return Observable.<List<String>>just(new ArrayList<>(preferences().getStringSet(sessionId, new HashSet<String>())));
    }

    /**
     * Emits whether an entry existed before it was removed.
     */
    @Override
    public Observable<Boolean> deleteUserMark(String sessionId) {
        boolean had = preferences().contains(sessionId);
        preferences().edit().remove(sessionId).apply();
        return Observable.just(had);
    }

    /**
     * Looks up the preferences on each call through the app context from AppContextUtil.
     */
    private static SharedPreferences preferences() {
        return AppContextUtil.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
