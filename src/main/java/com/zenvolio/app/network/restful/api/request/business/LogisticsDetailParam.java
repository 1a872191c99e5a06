/*
 * Builds the LOGISTICS_DETAIL request, whose reply is parsed as LogisticsDetailResponse. The
 * setters add the world, the carrier and the tracking number as string parameters under the keys
 * shown.
 */
package com.zenvolio.app.network.restful.api.request.business;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.ApiParam;

/** Asks for the tracking entries of a carrier's tracking number. */
public class LogisticsDetailParam extends ApiParam {

    public LogisticsDetailParam() {
        setUrl(Url.LOGISTICS_DETAIL);
        setResponseClazz(LogisticsDetailResponse.class);
    }

    public void setIid(String iid) {
        putParam("iid", iid);
    }

    public void setCompany(String company) {
        putParam("company", company);
    }

    public void setTransportNumber(String transportNumber) {
        putParam("transportNumber", transportNumber);
    }
}
