/*
 * A single enum constant holds the current components. createCmp builds a fresh NdUcCmp, a
 * CommonCmp that depends on it, an ApiRepositoryCmp and a DatabaseCmp, then publishes them in its
 * fields. The manager getters forward to the NdUcCmp, so they work only after createCmp has run.
 * createCmp is synchronized, while the getters only read volatile fields.
 */
package com.nd.uc.account.internal.di;

import com.nd.uc.account.interfaces.IAccountManager;
import com.nd.uc.account.interfaces.IAuthenticationManager;
import com.nd.uc.account.interfaces.IConfiguration;
import com.nd.uc.account.interfaces.IOrgManager;
import com.nd.uc.account.interfaces.IOtherManager;
import com.nd.uc.account.interfaces.ISessionManager;
import com.nd.uc.account.interfaces.ITagManager;
import com.nd.uc.account.internal.Configuration;
import com.nd.uc.account.internal.bean.entity.ConfigurationParams;
import com.nd.uc.account.internal.di.cmp.ApiRepositoryCmp;
import com.nd.uc.account.internal.di.cmp.CommonCmp;
import com.nd.uc.account.internal.di.cmp.DaggerApiRepositoryCmp;
import com.nd.uc.account.internal.di.cmp.DaggerCommonCmp;
import com.nd.uc.account.internal.di.cmp.DatabaseCmp;
import com.nd.uc.account.internal.di.module.CommonParamsModule;
import com.nd.uc.account.internal.di.module.ContextModule;

/**
 * The SDK's object graph, reached by NdUc through reflection (values()[0] and its public getters).
 * {@link #createCmp} builds it from the configuration; the managers exist only after that.
 */
public enum NdUcDagger {
    instance;

    private volatile NdUcCmp mNdUcCmp;
    private volatile CommonCmp mCommonCmp;
    private volatile ApiRepositoryCmp mApiRepositoryCmp;
    private volatile DatabaseCmp mDatabaseCmp;

    /**
     * Builds the graph for the configuration; a later call replaces it (a new configuration).
     */
    public synchronized void createCmp(ConfigurationParams params) {
        NdUcCmp ndUcCmp = DaggerNdUcCmp.create();
        // CommonCmp is built on the new ndUcCmp rather than the old one, so its dependency matches
        // the graph being installed.
        mCommonCmp = DaggerCommonCmp.builder()
                .commonParamsModule(new CommonParamsModule(params))
                .contextModule(new ContextModule(params.getContext()))
                .ndUcCmp(ndUcCmp)
                .build();
        mApiRepositoryCmp = DaggerApiRepositoryCmp.create();
        mDatabaseCmp = new DatabaseCmp();
        // Assigned last, so a thread whose volatile read sees this new value also sees the other
        // three fields written above.
        mNdUcCmp = ndUcCmp;
    }

    public NdUcCmp getNdUcCmp() {
        return mNdUcCmp;
    }

    public CommonCmp getCommonCmp() {
        return mCommonCmp;
    }

    public ApiRepositoryCmp getApiRepositoryCmp() {
        return mApiRepositoryCmp;
    }

    public DatabaseCmp getDatabaseCmp() {
        return mDatabaseCmp;
    }

    /**
     * Needs no component, so it can be called before createCmp.
     */
    public IConfiguration.IConfigurationBuilder buildConfiguration() {
        return Configuration.builder();
    }

    public IAccountManager getIAccountManager() {
        // Throws NullPointerException if createCmp has not run, since mNdUcCmp is still null.
        return mNdUcCmp.getAccountManager();
    }

    public IAuthenticationManager getIAuthenticationManager() {
        return mNdUcCmp.getAuthenticationManager();
    }

    public ISessionManager getISessionManager() {
        return mNdUcCmp.getSessionManager();
    }

    public IOrgManager getIOrgManager() {
        return mNdUcCmp.getOrgManager();
    }

    public ITagManager getITagManager() {
        return mNdUcCmp.getTagManager();
    }

    public IOtherManager getIOtherManager() {
        return mNdUcCmp.getOtherManager();
    }
}
