/*
 * Holds the task-service API, built once against CommonHost.host in a lazily created single
 * instance; every CpaManager request goes through api().
 */
package com.jy.utils.cpa;

import com.raltelin.CommonHost;
import com.jy.common.net.ApiVvService;

public class HttpCpa {
    private ICpaService iCpaService;

    private HttpCpa() {
        iCpaService = ApiVvService.Companion.getInstance()
                .createApi(ICpaService.class, CommonHost.host);
    }

    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile HttpCpa httpCpa;

    public static HttpCpa getInstance() {
        if (httpCpa == null) {
            synchronized (HttpCpa.class) {
                if (httpCpa == null) {
                    httpCpa = new HttpCpa();
                }
            }
        }
        return httpCpa;
    }

    public ICpaService api() {
        return iCpaService;
    }
}
