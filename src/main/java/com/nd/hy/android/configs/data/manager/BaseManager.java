package com.nd.hy.android.configs.data.manager;

import com.nd.hy.android.configs.data.model.ProjectKey;
import com.nd.hy.android.configs.data.model.TenantBody;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The e-learning services a tenant switch asks: the business service (a project's app key) and
 * the tenant service (a tenant's business type). Their hosts are the global HTTP arguments
 * {@link #BIZ_BASE_URL_KEY} and {@link #TENANT_BASE_URL_KEY} (e.g. "http://host/").
 */
public class BaseManager {

    public static final String BIZ_BASE_URL_KEY = "EleBizBaseUrl";
    public static final String TENANT_BASE_URL_KEY = "EleTenantBaseUrl";

    /** The e-learning business service. */
    public interface BizApi {
        @GET("/v1/project_keys/{project_id}")
        Observable<ProjectKey> getProjectKey(@Path("project_id") String projectId);
    }

    /** The tenant service. */
    public interface TenantApi {
        @GET("/v1/tenants/{tenant_id}")
        Observable<TenantBody> findByTenantId(@Path("tenant_id") String tenantId, @Query("service_name") String serviceName);
    }

    /** The business service; with no host set, its calls fail. */
    public static BizApi getBizApi() {
        // The host is read on each call, so a host set later takes effect at the next getBizApi.
        final String endpoint = endpoint(BIZ_BASE_URL_KEY);
        if (endpoint != null) {
            return new RestAdapter.Builder().setEndpoint(endpoint).build().create(BizApi.class);
        }
        // Callers get an API whose call fails through onError rather than a null API, so their
        // error path handles a missing host.
        return new BizApi() {
            @Override
            public Observable<ProjectKey> getProjectKey(String projectId) {
                return Observable.error(new IllegalStateException("no host: " + BIZ_BASE_URL_KEY));
            }
        };
    }

    /** The tenant service; with no host set, its calls fail. */
    public static TenantApi getTenantApi() {
        final String endpoint = endpoint(TENANT_BASE_URL_KEY);
        if (endpoint != null) {
            return new RestAdapter.Builder().setEndpoint(endpoint).build().create(TenantApi.class);
        }
        return new TenantApi() {
            @Override
            public Observable<TenantBody> findByTenantId(String tenantId, String serviceName) {
                return Observable.error(new IllegalStateException("no host: " + TENANT_BASE_URL_KEY));
            }
        };
    }

    /** @return the host set under this key, without its last "/"; null when none is set */
    private static String endpoint(String hostKey) {
        Object host = GlobalHttpConfig.getArgument(hostKey);
        // A missing argument counts as empty, which gives null below.
        String endpoint = host == null ? "" : host.toString();
        if (endpoint.endsWith("/")) {
            endpoint = endpoint.substring(0, endpoint.length() - 1);
        }
        // A host of just "/" also ends up empty, and so null.
        return endpoint.length() == 0 ? null : endpoint;
    }
}
