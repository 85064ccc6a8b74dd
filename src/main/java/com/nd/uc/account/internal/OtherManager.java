/*
 * Serves general account-service queries (server time, the configured base URL and agreement
 * lists) by delegating to an injected OtherApiRepository and the shared NdUcDagger components.
 * Agreement lists are cached as JSON in shared preferences, under one key per agreement type.
 * getAgreements writes that cache after each non-empty network result and, when asked, first reads
 * it through readAgreementListFromCache. The constructor's injection must run before any call that
 * uses the repository.
 */
package com.nd.uc.account.internal;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.CollectionUtils;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.bean.Agreement;
import com.nd.uc.account.interfaces.IOtherManager;
import com.nd.uc.account.internal.bean.entity.AgreementInternal;
import com.nd.uc.account.internal.bean.response.auth.ServerTimeResponse;
import com.nd.uc.account.internal.bean.response.other.ResponseAgreementList;
import com.nd.uc.account.internal.di.NdUcDagger;
import com.nd.uc.account.internal.di.cmp.DaggerOtherCmp;
import com.nd.uc.account.internal.net.OtherApiRepository;
import com.nd.uc.account.internal.util.JsonUtil;
import com.nd.uc.account.internal.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * IOtherManager 的实现类
 */

public class OtherManager implements IOtherManager {
    private static final String TAG = OtherManager.class.getSimpleName();

    /**
     * Filled by the Dagger component built in the constructor; it stays null until inject(this)
     * returns.
     */
    @Inject
    OtherApiRepository mOtherApiRepository;

    public OtherManager() {
        // Builds the component from the repository component held by NdUcDagger.instance, which
        // must already be set up when this constructor runs.
        DaggerOtherCmp.builder()
                .apiRepositoryCmp(NdUcDagger.instance.getApiRepositoryCmp())
                .build()
                .inject(this);
        // Boolean.FALSE unboxes to false, so this body never executes; it only references the Hack
        // class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ServerTimeResponse getServerTime() throws NdUcSdkException {
        return mOtherApiRepository.getServerTime();
    }

    @Override
    public String getBaseUrl() {
        // Read from the shared configuration on each call rather than stored in this object.
        return NdUcDagger.instance.getCommonCmp().getConfigurationParams().getBaseUrl();
    }

    @Override
    public List<Agreement> getAgreements(int agType, boolean readCache) throws NdUcSdkException {
        // A cache hit skips the network entirely; the cache is kept per agType.
        if (readCache) {
            // Returns null for a missing, empty or unparseable cache entry, and that null falls
            // through to the network request below.
            List<AgreementInternal> agreementList = readAgreementListFromCache(agType);
            if (agreementList != null) {
                // Copied into a new list typed as the public Agreement interface.
                return new ArrayList<Agreement>(agreementList);
            }
        }
        // The request uses the shared app id; a NdUcSdkException from the repository propagates,
        // and nothing is cached.
        ResponseAgreementList responseAgreementList = mOtherApiRepository.getAgreements(NdUcDagger.instance.getCommonCmp().getAppId(), agType);
        // Stays null when the response or its items are null or empty, so the caller gets null
        // rather than an empty list, and the cache keeps its previous value.
        List<Agreement> agreements = null;
        if (responseAgreementList != null && !CollectionUtils.isEmpty(responseAgreementList.getItems())) {
            List<AgreementInternal> agreementList = responseAgreementList.getItems();
            try {
                // Key example: agType 2 is stored under "agreement_list_2", the same key
                // readAgreementListFromCache reads.
                NdUcDagger.instance.getCommonCmp().getSharedPreferencesUtil().putString("agreement_list_" + agType, JsonUtil.list2Json(agreementList));
            } catch (IOException e) {
                e.printStackTrace();
                Logger.w(TAG, e.getMessage());
            }
            agreements = new ArrayList<Agreement>(agreementList);
        }
        return agreements;
    }

    private List<AgreementInternal> readAgreementListFromCache(int agType) {
        String agreementListCeche = NdUcDagger.instance.getCommonCmp().getSharedPreferencesUtil().getString("agreement_list_" + agType);
        List<AgreementInternal> agreements = null;
        if (!TextUtils.isEmpty(agreementListCeche)) {
            try {
                // Any parse IOException is swallowed below, leaving agreements null.
                agreements = JsonUtil.json2List(agreementListCeche, AgreementInternal.class);
            } catch (IOException e) {
            }
        }
        return agreements;
    }
}
