/*
 * Gson target for a page of key-point comments; the list is read from the JSON field comments, not
 * from data.
 */
package com.zenvolio.core.network.restful.api.request.livevideo;

import com.zenvolio.core.network.restful.api.ApiResponse;
import com.zenvolio.core.network.restful.api.request.feed.Comment;

import java.util.List;

public class ComponentCommentGetResponse extends ApiResponse {

    private List<Comment> comments;

    /**
     * Null when the answer has no comments field.
     */
    public List<Comment> getComments() {
        return comments;
    }
}
