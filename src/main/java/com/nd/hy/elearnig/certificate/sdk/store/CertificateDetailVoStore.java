package com.nd.hy.elearnig.certificate.sdk.store;

import com.nd.hy.elearnig.certificate.sdk.module.CertificateDetailVo;
import com.nd.hy.elearnig.certificate.sdk.request.ClientApi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.functions.Action1;

/**
 * A certificate's detail: the copy kept from the last load (shown while loading) and a fresh one
 * from the certificate service, which is then kept.
 */
public class CertificateDetailVoStore {

    private static final CertificateDetailVoStore INSTANCE = new CertificateDetailVoStore();
    /**
     * Concurrent, because loads write from io threads while pages read. One detail per id, kept
     * for the process's life.
     */
    private final Map<String, CertificateDetailVo> mKept = new ConcurrentHashMap<>();

    public static CertificateDetailVoStore get() {
        return INSTANCE;
    }

    /** The kept copy, or null when there is none. */
    public Observable<CertificateDetailVo> bindList(String certificateId) {
        // A null id or an id with nothing kept gives one null item, not an empty stream.
        return Observable.just(certificateId == null ? null : mKept.get(certificateId));
    }

    public Observable<CertificateDetailVo> getCertificateDetail(final String certificateId) {
        return ClientApi.get().getCertificateDetail(certificateId).doOnNext(new Action1<CertificateDetailVo>() {
            @Override
            public void call(CertificateDetailVo detail) {
                // The map takes no null key or value, so a null id or detail is passed on but not
                // kept.
                if (detail != null && certificateId != null) {
                    mKept.put(certificateId, detail);
                }
            }
        });
    }
}
