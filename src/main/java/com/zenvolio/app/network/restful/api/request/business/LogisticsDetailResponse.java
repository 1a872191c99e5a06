/*
 * The tracking entries are nested one level down: the response holds result, and result holds the
 * data list of LogisticsItem.
 */
package com.zenvolio.app.network.restful.api.request.business;

import com.zenvolio.app.module.shopping.bean.LogisticsItem;
import com.zenvolio.core.network.restful.api.ApiResponse;

import java.util.List;

public class LogisticsDetailResponse extends ApiResponse {

    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        /** Newest first. */
        private List<LogisticsItem> data;

        public List<LogisticsItem> getData() {
            return data;
        }
    }
}
