/*
 * Gson target for a list of goods types; the field names follow the answer's snake_case JSON keys
 * so that Gson can map them.
 */
package com.zenvolio.core.network.restful.api.request.tags;

import com.zenvolio.core.network.restful.api.ApiResponse;

import java.util.List;

/** The goods types under one type (0: the top level). */
public class GoodsTypeResponse extends ApiResponse {

    private List<GoodsTypeBean> goods_type;

    /**
     * Null when goods_type is missing from the answer.
     */
    public List<GoodsTypeBean> getGoods_type() {
        return goods_type;
    }

    /**
     * One type, holding its id and display name.
     */
    public static class GoodsTypeBean {

        private long type_id;
        private String name;

        public long getType_id() {
            return type_id;
        }

        public String getName() {
            return name;
        }
    }
}
