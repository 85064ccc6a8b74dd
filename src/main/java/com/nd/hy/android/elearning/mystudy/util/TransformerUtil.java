/*
 * Gives a Transformer that maps each emitted value. LearningCard turns a List into card models for
 * the my-study scene that isNewUi picks, and the result is copied into a new ArrayList. Any other
 * value passes through unchanged.
 */
package com.nd.hy.android.elearning.mystudy.util;

import com.nd.hy.android.refactor.elearning.carlibrary.LearningCard;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Turns the items of a list of my study into the models of their learning cards.
 */
public final class TransformerUtil {

    private TransformerUtil() {
    }

    public static <T> Observable.Transformer<T, T> applyListCardConversion(final boolean isNewUi) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.map(new Func1<T, T>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public T call(T items) {
                        // The type check lets the same transformer sit on streams whose values are
                        // not lists. A null value fails instanceof, so it too passes through as it
                        // is.
                        if (!(items instanceof List)) {
                            return items;
                        }
                        return (T) new ArrayList<Object>(LearningCard.getDataCardConversion((List<?>) items,
                                CommonUtils.getScenesCode(isNewUi)));
                    }
                });
            }
        };
    }
}
