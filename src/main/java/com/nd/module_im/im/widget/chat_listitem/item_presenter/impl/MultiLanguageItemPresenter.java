package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.support.v4.util.Pair;
import android.text.Spannable;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * The text of a message in the user's language. The messages here carry their text in one
 * language only, so the text shows as the message has it.
 */
public class MultiLanguageItemPresenter {

    /** A row that can show a message's translation under its text. */
    public interface View {
        /** 1: the text only; 2: the text and its translation. */
        void setStyle(int style);

        /**
         * The translation text shown under the message text in style 2.
         */
        void setTranslation(String translation);

        void setTranslationSpan(Spannable spannable, int colorId);
    }

    /** (true, the text to show) for the message's text. */
    public static Observable<Pair<Boolean, CharSequence>> getReplaceObservable(ISDPMessage message, CharSequence text) {
        // Always emits exactly once, with true and the text unchanged, and never errors.
        return Observable.just(Pair.create(true, text));
    }
}
