/*
 * Shows queued gifts one at a time as text lines in a container. State is static and shared by
 * every caller: init gives the activity and a main-thread handler, and addGiftContainer gives the
 * container. addAnimalMessage posts each gift to the main thread, where showNext takes the head of
 * the queue, adds a line, looks up the sender's name in the background and removes the line
 * SHOW_MILLIS later before starting the next. release clears everything.
 */
package com.torsavio.chatroom.impl.liverewardgift;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.torsavio.smartbaseutils.uc.NameCache;

import java.util.LinkedList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 礼物动画: the gifts sent during the push, shown one after another in the gift container (the
 * sender's name, the gift and how many), each for SHOW_MILLIS.
 */
public final class LPAnimationManager {

    static final long SHOW_MILLIS = 3000;

    private static Activity sActivity;
    private static ViewGroup sContainer;
    private static final LinkedList<AnimMessage> sQueue = new LinkedList<>();
    private static Handler sHandler;
    private static boolean sShowing;

    private LPAnimationManager() {
    }

    public static void init(Activity activity) {
        sActivity = activity;
        sHandler = new Handler(Looper.getMainLooper());
    }

    public static void addGiftContainer(ViewGroup container) {
        sContainer = container;
    }

    /** Queues a gift; it is shown when the ones before it are done. */
    public static void addAnimalMessage(final AnimMessage message) {
        // Before init or after release there is no handler, so the gift is dropped.
        if (sHandler == null) {
            return;
        }
        // Posting keeps the queue and sShowing touched only on the main thread.
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                sQueue.add(message);
                showNext();
            }
        });
    }

    private static void showNext() {
        // Only one gift is shown at a time; with no container the gift stays queued until a later
        // add calls showNext again.
        if (sShowing || sQueue.isEmpty() || sContainer == null) {
            return;
        }
        sShowing = true;
        final AnimMessage message = sQueue.removeFirst();
        final TextView line = new TextView(sActivity);
        sContainer.addView(line);
        // A failed name lookup shows the user id instead.
        NameCache.instance.getUserNameObservable(message.getUserId())
                .onErrorReturn(new Func1<Throwable, String>() {
                    @Override
                    public String call(Throwable throwable) {
                        return message.getUserId();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String name) {
                        // The name can arrive after release, when there is no activity to read the
                        // string from.
                        if (sActivity != null) {
                            line.setText(sActivity.getString(R.string.sl_push_gift_animation, name,
                                    message.getGiftName(), message.getGiftNum()));
                        }
                    }
                });
        // The timer starts when the line is added, not when the name arrives, so a slow lookup
        // shortens how long the text shows.
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sContainer != null) {
                    sContainer.removeView(line);
                }
                // The flag must be cleared before showNext, or the next gift would never start.
                sShowing = false;
                showNext();
            }
        }, SHOW_MILLIS);
    }

    /** The screen is gone: drop the queue and the views. */
    public static void release() {
        if (sHandler != null) {
            // Drops pending timers, so no further gift starts after release.
            sHandler.removeCallbacksAndMessages(null);
        }
        sQueue.clear();
        sShowing = false;
        sContainer = null;
        sActivity = null;
        sHandler = null;
    }
}
