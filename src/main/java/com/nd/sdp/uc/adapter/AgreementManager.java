/*
 * Fetches the app's agreement list from a server, caches the raw response in preferences and
 * decides whether to open an agreement dialog activity, reporting the outcome through
 * OnAgreementListener. The three public show methods choose a mode and feed
 * requestUpdateAgreement, which fetches on an IO thread and reacts on the main thread. The span
 * and name methods read only the cached response via getAgreement, picking the entry for the
 * current language, to build styled text in which each agreement name opens its URL. State shared
 * across calls lives in preferences (first-run flag, last update time, response) and in the
 * isFirstAgreed field.
 */
package com.nd.sdp.uc.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.uc.adapter.model.agreement.Agreement;
import com.nd.sdp.uc.adapter.model.agreement.AgreementDetail;
import com.nd.sdp.uc.adapter.model.agreement.AgreementResponse;
import com.nd.sdp.uc.adapter.ui.activity.UcAgreementDialogActivity;
import com.nd.sdp.uc.adapter.ui.view.CustomClickableSpan;
import com.nd.sdp.uc.adapter.utils.ClickUtils;
import com.nd.sdp.uc.adapter.utils.PreferencesConfig;
import com.nd.sdp.uc.adapter.utils.UcComponentUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.language.CollectionUtils;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 协议管理器
 */

public final class AgreementManager {
    private static final String TAG = "AgreementManager";
    public static final int AGREEMENT_MODE_FIRST = 0;      //第一次
    public static final int AGREEMENT_MODE_UPDATE = 1;     //更新
    public static final int AGREEMENT_MODE_REGISTER = 2;   //注册

    /**
     * Set only when the user accepts a dialog opened in first mode. It lives as long as the
     * singleton and makes showRegisterAgreementDialog answer CANCEL without showing anything.
     */
    private boolean isFirstAgreed;

    /**
     * Holder class: the JVM creates INSTANCE when getInstance first touches it, lazily and once.
     */
    private static final class SingletonInstance {
        private static AgreementManager INSTANCE = new AgreementManager();
    }

    private AgreementManager() {
    }

    public static AgreementManager getInstance() {
        return SingletonInstance.INSTANCE;
    }

    /**
     * Decides from the cached response only. Without a cached entry for the current language it
     * cancels at once; otherwise it fetches again in register mode.
     */
    public void showRegisterAgreementDialog(final Context context, final OnAgreementListener listener){
        if(isFirstAgreed){
            listener.agree(OnAgreementListener.CANCEL);
        }else {
            Agreement agreement = getAgreement(context);
            if(agreement == null){
                listener.agree(OnAgreementListener.CANCEL);
            }else {
                requestUpdateAgreement(context, listener, AGREEMENT_MODE_REGISTER);
            }
        }
    }

    public void showAgreementDialogIfFirst(final Context context, final OnAgreementListener listener){
        // The first-run flag is cleared only when the user accepts a dialog, so a cancelled or
        // refused first run asks again next time.
        boolean isFirst = PreferencesConfig.getInstance(context).getAgreementFirst();
        if(!isFirst){
            listener.agree(OnAgreementListener.CANCEL);
        }else {
            requestUpdateAgreement(context, listener, AGREEMENT_MODE_FIRST);
        }
    }

    /**
     * Always fetches. The mode is first until the user has accepted once, then update, which opens
     * the dialog only for a newer entry.
     */
    public void showAgreementDialogIfFirstOrUpdate(final Context context, final OnAgreementListener listener){
        boolean isFirst = PreferencesConfig.getInstance(context).getAgreementFirst();
        int agreementMode = isFirst ? AGREEMENT_MODE_FIRST : AGREEMENT_MODE_UPDATE;
        requestUpdateAgreement(context, listener, agreementMode);
    }

    private void requestUpdateAgreement(final Context context, final OnAgreementListener listener,
                                        final int mode){
        // Emits the raw response on an IO thread; an empty body or a ResourceException goes to
        // onError instead.
        Observable.create(new Observable.OnSubscribe<String>(){
            @Override
            public void call(Subscriber<? super String> subscriber){
                String response;  //获取服务端协议信息
                try {
                    response = requestAgreement();
                    if(TextUtils.isEmpty(response)) {
                        subscriber.onError(new IllegalArgumentException("response is empty!!!"));
                    }else {
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                    }
                } catch (ResourceException e) {
                    e.printStackTrace();
                    Logger.w(TAG, e.getMessage());
                    subscriber.onError(e);
                }
            }
        }).map(new Func1<String, List<Agreement>>() {
            @Override
            public List<Agreement> call(String response){
                // The raw response is cached before parsing, so getAgreement and the span methods
                // see this fetch even when no dialog opens.
                PreferencesConfig.getInstance(context).setAgreementResponse(response);
                return readAgreementListFromJsonStr(response);
            }
        }).map(new Func1<List<Agreement>, Agreement>() {
            @Override
            public Agreement call(List<Agreement> agreements) {
                Agreement agreement;

                // Update mode compares against the stored time. First and register modes take the
                // current-language entry and record its update time as the new baseline.
                if(mode == AGREEMENT_MODE_UPDATE){  //更新
                    agreement = getUpdatedAgreement(context, agreements);
                }else {                             //第一次或者注册
                    agreement = getCurLanguageAgreement(agreements);
                    if(agreement != null){
                        PreferencesConfig.getInstance(context).setAgreementLastUpdateTime(agreement.getUpdateTime());
                    }
                }
                return agreement;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Agreement>() {
                    // The callbacks below run on the main thread because of observeOn, which is
                    // where the toast and the activity start happen.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // In register mode the dialog still opens and the listener later gets
                        // AGREE or DISAGREE; other modes get CANCEL.
                        if(mode == AGREEMENT_MODE_REGISTER){
                            startAgreementDialogPage(context, listener, mode);
                        }else {
                            listener.agree(OnAgreementListener.CANCEL);
                            if(mode == AGREEMENT_MODE_FIRST){
                                Toast.makeText(context, R.string.uc_component_agreement_fail,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onNext(Agreement agreement) {
                        // This also applies in register mode: a successful fetch with no matching
                        // entry or no items yields CANCEL rather than a dialog.
                        if(agreement == null || CollectionUtils.isEmpty(agreement.getItems())){
                            listener.agree(OnAgreementListener.CANCEL);
                        }else {
                            startAgreementDialogPage(context, listener, mode);
                        }
                    }
                });
    }

    /**
     * Keeps the last entry in list order whose language matches and whose time is newer than the
     * stored one, while tracking the newest time of any language. For example, stored time 100 and
     * entries (cur,150), (other,200), (cur,180) give the cur 180 entry and store 200, so the
     * other-language entry also raises the baseline.
     */
    private Agreement getUpdatedAgreement(Context context, List<Agreement> agreementList) {
        Agreement agreement = null;

        String language = getAppLanguage();

        long lastUpdateTime = PreferencesConfig.getInstance(context).getAgreementLastUpdateTime();
        long maxUpdateTime = 0;
        for(Agreement entity : agreementList){
            long updateTime = entity.getUpdateTime();
            if(language.equals(entity.getLanguage()) && lastUpdateTime < updateTime){
                agreement = entity;
            }
            if(maxUpdateTime < updateTime){
                maxUpdateTime = updateTime;
            }
        }

        if(lastUpdateTime < maxUpdateTime)
            PreferencesConfig.getInstance(context).setAgreementLastUpdateTime(maxUpdateTime);

        return agreement;
    }

    /**
     * The first match wins; the result is null when no entry has the current language.
     */
    private Agreement getCurLanguageAgreement(List<Agreement> agreementList){
        Agreement agreement = null;
        String language = getAppLanguage();
        for(Agreement entity : agreementList){
            if(language.equals(entity.getLanguage())){
                agreement = entity;
                break;
            }
        }
        return agreement;
    }

    /**
     * The language comes from the request library's accept-language value, and matching needs it
     * to equal an entry's language field exactly.
     */
    private String getAppLanguage() {
        return ClientResourceUtils.getAppMafAcceptLanguage();
    }

    /**
     * The intent carries only the mode; the outcome arrives through the callback, with RESULT_OK
     * meaning agree.
     */
    private void startAgreementDialogPage(Context context, final OnAgreementListener listener,
                                          final int mode) {
        Intent intent = new Intent();
        intent.putExtra(UcComponentConst.KEY_AGREEMENT_MODE, mode);
        PageManager.getInstance().startActivity(context,
                UcAgreementDialogActivity.class.getName(), intent,
                new ActivityCallback(){
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if(resultCode == Activity.RESULT_OK) {
                            PreferencesConfig.getInstance(context).setAgreementFirst(false);
                            if(mode == AGREEMENT_MODE_FIRST)
                                isFirstAgreed = true;
                            listener.agree(OnAgreementListener.AGREE);
                        }else {
                            listener.agree(OnAgreementListener.DISAGREE);
                        }
                    }
                });
    }

    private String requestAgreement() throws ResourceException {
        // The placeholders in this template are filled by the bindArgument calls below.
        ClientResource cr = new ClientResource("${AgreementBaseUrl}/v2.0/agreement/${app_id}?ag_type=${ag_type}");

        // The base URL comes from the ProtocolUpdateUrl service property, defaulting to an empty
        // string.
        String protocolUpdateUrl = UcComponentUtils.getServiceProperty("ProtocolUpdateUrl", "");
        cr.bindArgument("AgreementBaseUrl", protocolUpdateUrl);

        String appId = AppFactory.instance().getEnvironment("appid", "");
        cr.bindArgument("app_id", appId);

        int agType = 0;
        cr.bindArgument("ag_type", agType);

        Map<String, Object> stringObjectMap = new HashMap<>();
        // Sets the _maf_no_authorization request option to true.
        stringObjectMap.put("_maf_no_authorization", true);
        cr.setOptions(stringObjectMap);

        // A blocking call, run on the IO scheduler thread set up in requestUpdateAgreement.
        String response = cr.get();

        return response;
    }

    /**
     * Returns null when the JSON maps to null or fails to parse; a parse IOException is only
     * logged.
     */
    private List<Agreement> readAgreementListFromJsonStr(String agreementJsonStr){
        List<Agreement> list = null;

        try {
            AgreementResponse agreementList = JsonUtils.json2pojo(agreementJsonStr, AgreementResponse.class);
            if(agreementList != null){
                list = agreementList.getItems();
            }
        } catch (IOException e) {
            Log.w(TAG, e);
        }

        return list;
    }

    /**
     * Uses the same language match as getCurLanguageAgreement, but parses the string first and
     * returns null for an empty or unparsable list.
     */
    private Agreement readAgreementFromJsonStrWithCurLanguage(String agreementJsonStr){
        List<Agreement> agreementList = readAgreementListFromJsonStr(agreementJsonStr);

        if(CollectionUtils.isEmpty(agreementList)){
            return null;
        }

        String language = getAppLanguage();
        for(Agreement entity : agreementList){
            if(language.equals(entity.getLanguage())){
                return entity;
            }
        }

        return null;
    }

    /**
     * Reads only the cached response, never the network, and yields null until a fetch has
     * succeeded.
     */
    public Agreement getAgreement(Context context){
        Agreement agreement = null;

        String agreementResponse = PreferencesConfig.getInstance(context).getAgreementResponse();
        if(!TextUtils.isEmpty(agreementResponse))
            agreement = readAgreementFromJsonStrWithCurLanguage(agreementResponse);

        return agreement;
    }

    public void clear() {
    }

    /**
     * Returns null without a cached agreement that has items. Otherwise the protocol content is
     * styled and bound to frontListener, then the joined names are appended and each one gets its
     * own color and link.
     */
    public SpannableStringBuilder spanAgreementLoginPageText(Context context, View.OnClickListener frontListener){
        Agreement agreement = getAgreement(context);

        SpannableStringBuilder sb = null;
        if(agreement == null || CollectionUtils.isEmpty(agreement.getItems())){
            Logger.w(TAG, "Agreement is null!!!");
        }else {
            sb = new SpannableStringBuilder();
            sb.append(agreement.getProtocolContent());
            spanWithColorAndListener(sb, 0, sb.length(),
                    context.getResources().getColor(R.color.skin_uc_component_front_protocol_text_color),
                    frontListener);

            sb.append(getAgreementNames(context));
            addColorAndListenerOnAgreementNames(context, sb, agreement.getItems());
        }
        return sb;
    }

    /**
     * The whole sentence takes the front color without a click, and only the names become
     * clickable. Unknown modes fall back to the first-mode text.
     */
    public SpannableStringBuilder spanAgreementIntroductionText(Context context, String appName, int mode){
        SpannableStringBuilder sb = null;

        Agreement agreement = getAgreement(context);
        if(agreement != null) {
            List<AgreementDetail> agreementDetails = agreement.getItems();
            if (!CollectionUtils.isEmpty(agreementDetails)) {
                StringBuilder sbAgreements = new StringBuilder();
                spanAgreementNames(context, sbAgreements, agreementDetails);

                int introductionId = R.string.uc_component_agreement_introduction_new;
                if (mode == AGREEMENT_MODE_FIRST) {
                    introductionId = R.string.uc_component_agreement_introduction_new;
                } else if (mode == AGREEMENT_MODE_REGISTER) {
                    introductionId = R.string.uc_component_agreement_introduction_new_regitser;
                }else if (mode == AGREEMENT_MODE_UPDATE) {
                    introductionId = R.string.uc_component_agreement_introduction_new_update;
                }

                sb = new SpannableStringBuilder();
                // The format string receives the app name and the comma-joined names, in that
                // order.
                sb.append(String.format(context.getResources().getString(introductionId), appName, sbAgreements.toString()));
                spanWithColorAndListener(sb, 0, sb.length(),
                        context.getResources().getColor(R.color.skin_uc_component_front_protocol_text_color),
                        null);

                addColorAndListenerOnAgreementNames(context, sb, agreementDetails);
            }
        }

        return sb;
    }

    /**
     * Appends each non-empty name, followed by the comma resource except at the last index. For
     * example, three names A, B and C give A, B and C separated by that comma.
     */
    private void spanAgreementNames(Context context, StringBuilder sb,
                                    List<AgreementDetail> agreementDetails){
        int count = agreementDetails.size();
        String comma = context.getResources().getString(R.string.uc_component_comma);
        for(int i = 0; i < count; ++i){
            AgreementDetail agreementDetail = agreementDetails.get(i);
            if(agreementDetail == null || TextUtils.isEmpty(agreementDetail.getAgName())){
                Logger.w(TAG, "该条协议数据为空！");
                continue;
            }
            sb.append(agreementDetail.getAgName());
            if(i < count - 1) sb.append(comma);
        }
    }

    /**
     * Exactly two items are joined with the "and" resource, for example Terms and Privacy; any
     * other count uses comma joining. Returns an empty string when no agreement is cached.
     */
    public String getAgreementNames(Context context){
        String names;

        Agreement agreement = getAgreement(context);
        if(agreement == null){
            names = "";
        }else {
            List<AgreementDetail> agreementDetails = agreement.getItems();
            StringBuilder sb = new StringBuilder();

            if(agreementDetails.size() == 2){
                sb.append(agreementDetails.get(0).getAgName())
                        .append(context.getResources().getString(R.string.uc_component_agreement_and))
                        .append(agreementDetails.get(1).getAgName());
            }else {
                spanAgreementNames(context, sb, agreementDetails);
            }
            names = sb.toString();
        }

        return names;
    }

    /**
     * @param agreementList 协议的名称和地址
     */
    private void addColorAndListenerOnAgreementNames(Context context, final SpannableStringBuilder sb,
                                                     final List<AgreementDetail> agreementList) {
        // Starting each search at the previous end lets repeated names match successive
        // occurrences in order.
        int startIdx;
        int endIdx = 0;
        String agreementString = sb.toString();

        for(final AgreementDetail agreementDetail : agreementList){
            if(agreementDetail == null || TextUtils.isEmpty(agreementDetail.getAgName())){
                Logger.w(TAG, "该条协议数据为空！");
                continue;
            }

            String name = agreementDetail.getAgName();
            // The search covers the whole text, including any leading content. For example, in
            // "Read Terms and Privacy", Terms spans 5 to 10, then Privacy is searched from 10 and
            // spans 15 to 22.
            startIdx = agreementString.indexOf(name, endIdx);
            endIdx = startIdx + name.length();
            if(startIdx >= 0){
                spanWithColorAndListener(sb, startIdx, endIdx,
                        context.getResources().getColor(R.color.skin_uc_component_protocol_text_color),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Proceeds only when ClickUtils.isAllowClickShort returns true.
                                if(ClickUtils.isAllowClickShort()) {
                                    String url = agreementDetail.getAgContentUrl();
                                    if (TextUtils.isEmpty(url)) {
                                        Logger.w(TAG, "getAgContentUrl，协议信息有误！！！");
                                        // Falls back to the hyperlink when the content URL is
                                        // empty; navigation errors are caught and logged.
                                        url = agreementDetail.getHyperlink();
                                    }
                                    try {
                                        AppFactory.instance().getIApfPage().goPage(view.getContext(), url);
                                    } catch (Exception e) {
                                        Logger.w(TAG, "协议信息有误！！！" + e.getMessage());
                                    }
                                }
                            }
                        });
            }
        }
    }

    private void spanWithColorAndListener(SpannableStringBuilder sb, int start, int end, int color,
                                          View.OnClickListener listener) {
        // A null listener gives color only. Both spans are exclusive at both ends, so text
        // appended later is not styled by them.
        if(listener != null) {
            ClickableSpan clickableSpan = new CustomClickableSpan(listener);
            sb.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        sb.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * CANCEL means no dialog was shown; AGREE and DISAGREE come only from the dialog's activity
     * result.
     */
    public interface OnAgreementListener {
        int AGREE = 0;
        int DISAGREE = 1;
        int CANCEL = 2;
        void agree(int result);
    }
}
