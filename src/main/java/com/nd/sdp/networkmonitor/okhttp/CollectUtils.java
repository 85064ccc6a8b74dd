/*
 * Adds the two monitoring interceptors to an OkHttp client builder: a PlutoInterceptor at
 * application level and a PlutoNetworkInterceptor at network level, each handed the original
 * client. It first scans both builder lists by type, so a builder that already carries either
 * interceptor does not get a second copy of it.
 */
package com.nd.sdp.networkmonitor.okhttp;

import com.torsavio.smartbaseutils.utils.ListUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class CollectUtils {

    public CollectUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void injectOkHttpClient(OkHttpClient ori, OkHttpClient.Builder b) {

        // Each kind is tracked separately, so a builder holding only one of the two interceptors
        // receives just the missing one.
        boolean hasPI = false;
        boolean hasPNI = false;
        //每次都需要进行检查确保添加成功
        List<Interceptor> interceptors = b.interceptors();
        List<Interceptor> networkInterceptors = b.networkInterceptors();

        if (!ListUtils.isEmpty(interceptors)) {
            for (Interceptor i : interceptors) {
                if (i instanceof PlutoInterceptor) {
                    hasPI = true;
                }
            }
        }

        if (!ListUtils.isEmpty(networkInterceptors)) {
            for (Interceptor i : networkInterceptors) {
                if (i instanceof PlutoNetworkInterceptor) {
                    hasPNI = true;
                }
            }
        }

        if (!hasPI) {
            PlutoInterceptor i = new PlutoInterceptor();
            i.setClient(ori);
            b.interceptors().add(i);
        }

        if (!hasPNI) {
            PlutoNetworkInterceptor i = new PlutoNetworkInterceptor();
            // The network interceptor reads ori's Dns to time a lookup for each request.
            i.setClient(ori);
            b.networkInterceptors().add(i);
        }
    }

}
