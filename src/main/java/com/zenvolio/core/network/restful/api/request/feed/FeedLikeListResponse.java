/*
 * Gson target for the likers answer; it adds the role list to code and msg.
 */
package com.zenvolio.core.network.restful.api.request.feed;

import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.core.network.restful.api.ApiResponse;

import java.util.List;

/** The roles that like a feed. */
public class FeedLikeListResponse extends ApiResponse {

    private List<UserRole> data;

    /**
     * Null when the answer has no data field.
     */
    public List<UserRole> getData() {
        return data;
    }
}
