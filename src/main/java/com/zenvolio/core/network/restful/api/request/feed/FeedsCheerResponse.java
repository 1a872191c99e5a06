package com.zenvolio.core.network.restful.api.request.feed;

import com.zenvolio.core.network.restful.api.ApiResponse;

/** The answer to a like. */
public class FeedsCheerResponse extends ApiResponse {
}
