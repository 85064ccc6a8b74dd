/*
 * Implements IAccountManager's account operations by passing each call to an AccountApiRepository
 * taken once from the shared component in NdUcDagger.instance. Password resets, reset emails,
 * suspension lookups and org-user checks pass their arguments through unchanged. Any
 * NdUcSdkException from the repository reaches the caller as is. Only the public-info lookup
 * reshapes the result before returning it.
 */
package com.nd.uc.account.internal;

import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.bean.AccountPublicInfo;
import com.nd.uc.account.interfaces.IAccountManager;
import com.nd.uc.account.internal.bean.entity.AccountPublicInfos;
import com.nd.uc.account.internal.di.NdUcDagger;
import com.nd.uc.account.internal.net.AccountApiRepository;
import com.nd.uc.account.internal.util.CollectionsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AccountManager implements IAccountManager {
    /**
     * Set once in the constructor and used by every method below, so NdUcDagger.instance must
     * already hold its repository component when an AccountManager is created.
     */
    private AccountApiRepository mAccountApiRepository;

    public AccountManager() {
        mAccountApiRepository = NdUcDagger.instance.getApiRepositoryCmp().getAccountApiRepository();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void resetPasswordByMobile(@NonNull String mobile, @NonNull String smsCode, @NonNull String password,
                                      Map<String, Object> otherParams) throws NdUcSdkException {
        mAccountApiRepository.resetPasswordByMobile(mobile, smsCode, password, otherParams);
    }

    @Override
    public void sendResetEmail(@NonNull String email, @NonNull int cipherStrength, Map<String, Object> otherParams) throws
            NdUcSdkException {
        mAccountApiRepository.sendResetEmail(email, cipherStrength, otherParams);
    }

    @Override
    public void resetPasswordByEmail(@NonNull String email, @NonNull String emailCode, @NonNull String password)
            throws NdUcSdkException {
        mAccountApiRepository.resetPasswordByEmail(email, emailCode, password);
    }

    @Override
    public List<AccountPublicInfo> getAccountPublicInfosByLoginCredentials
            (List<String> loginCredentialList) throws NdUcSdkException {
        // The repository answers with the internal entity type, and the code below converts it to
        // the public type.
        List<AccountPublicInfos.AccountPublicInfoInternal> result = mAccountApiRepository
                .getAccountPublicInfosByLoginCredentials(
                        loginCredentialList);

        // When CollectionsUtil.isEmpty reports the result empty, the caller gets null rather than
        // an empty list, so callers must check for null. Otherwise the internal entries are put
        // into a new list typed as AccountPublicInfo. This compiles because ArrayList's copy
        // constructor accepts any collection of a subtype.
        return CollectionsUtil.isEmpty(result) ? null : new ArrayList<AccountPublicInfo>(result);
    }

    @Override
    public long getAccountSuspendedTime(String loginCredential) throws NdUcSdkException {
        return mAccountApiRepository.getAccountSuspendedTime(loginCredential);
    }

    @Override
    public void resetOrgAccountPasswordByMobile( String orgUserCode, String orgCode, String mobile
            ,String smsCode, String newPassword, Map<String, Object> otherParams) throws NdUcSdkException{
        mAccountApiRepository.resetOrgAccountPasswordByMobile(orgUserCode,orgCode,mobile,smsCode,
                newPassword,otherParams);
    }

    @Override
    public void resetOrgAccountPasswordByEmail( String orgUserCode, String orgCode, String email
            ,String emailCode, String newPassword, Map<String, Object> otherParams) throws
            NdUcSdkException{
        mAccountApiRepository.resetOrgAccountPasswordByEmail(orgUserCode, orgCode, email,
                emailCode, newPassword, otherParams);
    }

    @Override
    public boolean checkOrgUserCodeMatchMobile(String orgUserCode, String orgCode, int checkType,
                                                      String credential, Map<String, Object> otherParams)
            throws NdUcSdkException {
        // checkType and credential go to the server untouched; the boolean answer comes straight
        // from the repository.
        return mAccountApiRepository.checkOrgUserCodeMatchMobile(orgUserCode, orgCode, checkType
                , credential, otherParams);
    }
}
