/*
 * Checks the text of a list of EditText fields for sensitive words and tells an ICensorFilter
 * listener whether any were found. The public processSensitive first checks that the censor
 * component is installed, and reports onNoCensor at once if it is not. Otherwise each field
 * becomes a one-shot Observable that queries CensorFilter and emits a one-entry map from the field
 * to highlighted text, or to an empty string when the text is clean. concatMap runs these one
 * after another on the io scheduler and delivers results on the main thread. The subscriber keeps
 * one boolean per field and calls the listener only when it has one for every field.
 */
package com.nd.sdp.android.ndvote;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.nd.android.censorsdk.CensorFilter;
import com.nd.android.censorsdk.bean.CensorWordListAndIndex;
import com.nd.android.censorsdk.bean.SensitiveWordBean;
import com.nd.android.censorsdk.utils.CommonUtils;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.ndvote.interf.ICensorFilter;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CensorFilterHelper {
    public CensorFilterHelper() {

    }

    private static final String TAG = "CensorFilterHelper";
    private static final String CensorComponentName = "com.nd.sdp.sensitivewordfilter.sensitivewordfilter";

    /**
     * True only when the fixed component name is non-empty and the app factory reports that
     * component as present; when false, no text is checked at all.
     */
    private static boolean isCensorModuleAvailable() {
        return !TextUtils.isEmpty(CensorComponentName) && AppFactory.instance()
                .getIApfComponent()
                .componentExist(CensorComponentName, false);
    }

    /**
     * Collects each sensitive word's index array from the bean and hands them, with the original
     * text, to CommonUtils so the ndvote_censor_text color is applied to those ranges.
     */
    private static CharSequence getSensitiveContent(SensitiveWordBean beanOld) {
        List<int[]> sensorIndexArray = new ArrayList<>();
        for (CensorWordListAndIndex data : beanOld.getCensorWordListAndIndexList()) {
            sensorIndexArray.add(data.getCensorWordIndex());
        }
        return CommonUtils.handlerTextWithColor(beanOld.getOriText(), sensorIndexArray, R.color.ndvote_censor_text);
    }

    private static Observable<Map<EditText, CharSequence>> processSensitive(List<EditText> editTexts) {
        // concatMap subscribes to the per-field observables in list order, so checks run one at a
        // time and results arrive in field order. Work runs on io threads and results arrive on
        // the main thread, where the subscriber sets text on the views.
        return Observable.from(editTexts).concatMap(CensorFilterHelper::createSensitiveObservable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static Observable<Map<EditText, CharSequence>> createSensitiveObservable(EditText editText) {
        // Each subscription calls emitSensitiveResult, which emits exactly one map and then
        // completes, or emits an error.
        return Observable.create(s -> emitSensitiveResult(editText, s));
    }

    /**
     * Queries CensorFilter with fixed arguments for the field's current text. An empty string in
     * the map is how the subscriber tells a clean field from one with sensitive words. An
     * exception is logged and passed to onError, which ends the whole concatMap stream, so later
     * fields are not checked.
     */
    final static void emitSensitiveResult(EditText editText, Subscriber s) {
        try {
            Map<EditText, CharSequence> result = new HashMap<>();
            String title = editText.getText().toString();
            SensitiveWordBean bean = CensorFilter.getInstance(editText.getContext())
                    .getCensorWord(title, "NEW-VOTE", 2, "");
            if (bean.isContainSensitive()) {
                CharSequence charSequence = getSensitiveContent(bean);
                result.put(editText, charSequence);
            } else {
                result.put(editText, "");
            }
            s.onNext(result);
            s.onCompleted();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            s.onError(e);
        }
    }

    /**
     * 1.敏感词模块不存在，直接返回，并设置listener为onNoCensor。
     * 2.敏感词模块存在：
     *      a.发现至少一个敏感词条，设置listener为onHasCensor。
     *      b.没有发现敏感词条，设置listener为onNoCensor。
     */
    public static void processSensitive(List<EditText> editTextList, @NonNull ICensorFilter listener) {
        if (!isCensorModuleAvailable()) {
            listener.onNoCensor();
            return;
        }
        // size is the number of results needed before the listener is called, and resultList grows
        // by one per field. With three fields, the listener is called only on the third onNext.
        final int size = editTextList.size();
        final List<Boolean> resultList = new ArrayList<>(size);
        processSensitive(editTextList).subscribe(new Subscriber<Map<EditText, CharSequence>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage(), e);
                // After an error the stream stops, so neither onHasCensor nor onNoCensor follows;
                // the listener gets only the message.
                listener.onError(e.getMessage());
            }

            @Override
            public void onNext(Map<EditText, CharSequence> editTextCharSequenceMap) {
                if(null == editTextCharSequenceMap || editTextCharSequenceMap.isEmpty()) return;
                for (EditText editText : editTextCharSequenceMap.keySet()) {
                    if(null == editText) continue;
                    CharSequence content = editTextCharSequenceMap.get(editText);
                    // Non-empty content means sensitive words were found, so the field's text is
                    // replaced with the highlighted version for the user to see.
                    if (!TextUtils.isEmpty(content)) {
                        resultList.add(true);
                        editText.setText(editTextCharSequenceMap.get(editText));
                    }else{
                        resultList.add(false);
                    }
                }
                // Returns until every field has reported.
                if (resultList.size() != size) {
                    return;
                }
                // A single true among the results is enough for onHasCensor.
                if (resultList.contains(true)) {
                    listener.onHasCensor();
                } else {
                    listener.onNoCensor();
                }
            }
        });
    }

}
