package com.zenvolio.app.module.live.bean.response;

import com.zenvolio.core.network.restful.api.ApiResponse;

/** The answer to saving a live. */
public class LiveCreateResponse extends ApiResponse {
}
