/*
 * Saves the feed locally, uploads its local files one at a time and then publishes it, all through
 * asynchronous callbacks. sendFeed clears the failure flag, saves the feed and parses its content
 * into one JsonObject. uploadNext uploads the first local file it finds, writes the uploaded URL
 * back into that object, and calls itself again from the upload callback. Once no local file is
 * left, it posts the publish request. Every path, whether an upload failure, a publish error or a
 * publish response, ends in sent, which updates the saved copy and broadcasts the result.
 */
package com.zenvolio.core.feed.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.VolleyError;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.database.handler.FeedHandler;
import com.zenvolio.core.feed.bean.MyFeed;
import com.zenvolio.core.network.oss.OSSManager;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.feed.FeedsPublishParam;
import com.zenvolio.core.network.restful.api.request.feed.FeedsPublishResponse;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.LocalBroadcastUtils;

/**
 * Sends a feed of the current role: it is kept in the app's database (FeedHandler) while it goes,
 * its local pictures and video are uploaded (OSSManager), then it is published. Success deletes the
 * kept copy, failure keeps it as failed; either way the local broadcast
 * ACTION_FEED_LIST_UPDATE_LOCAL_FEED tells the outcome.
 */
public class SendFeedUtils {

    /**
     * Scan order of the content fields, which is also the upload order: every "images" entry, then
     * "videoUrl", then "videoImage".
     */
    private static final String[] FILE_FIELDS = {"images", "videoUrl", "videoImage"};
    /**
     * Passed to the response listeners of the publish request.
     */
    private final Context context;

    public SendFeedUtils(Context context) {
        this.context = context;
    }

    /** Sends a feed of the bound world's list (source type 0). */
    public void sendFeed(MyFeed feed) {
        sendFeed(feed, 0, 0);
    }

    /** Sends a feed of the list of sourceType; circleId > 0 publishes it in that circle. */
    public void sendFeed(MyFeed feed, int sourceType, long circleId) {
        // The role id is read once and captured by every callback, so the save, the publish and
        // the final delete or re-save all use the same role.
        long roleId = BaseApplication.getCurrentUserRole(BaseApplication.getBindIid()).getId();
        // A feed resent after a failure is stored as sending again until sent decides its outcome.
        feed.setSendingFailure(false);
        // The local copy exists before any upload starts; sent later deletes it on success or
        // saves it again as failed.
        FeedHandler.saveFeed(feed, roleId, sourceType);
        // feedContent must hold a JSON object; this one object is mutated by every upload callback
        // and serialized at publish time.
        uploadNext(feed, JsonParser.parseString(feed.getFeedContent()).getAsJsonObject(), roleId, sourceType, circleId);
    }

    /** Uploads the content's first local file and goes on with the rest; publishes when none is left. */
    private void uploadNext(final MyFeed feed, final JsonObject content, final long roleId, final int sourceType,
                            final long circleId) {
        for (final String field : FILE_FIELDS) {
            JsonElement value = content.get(field);
            // Fields that are absent or JSON null have nothing to upload.
            if (value == null || value.isJsonNull()) {
                continue;
            }
            // A field is either an array of paths or a single string; values is null for a single
            // string, so the loop below runs once. For example, "images" holding two paths runs
            // twice, and "videoUrl" holding one string runs once.
            final JsonArray values = value.isJsonArray() ? value.getAsJsonArray() : null;
            for (int i = 0; i < (values != null ? values.size() : 1); i++) {
                // The index is copied into a final variable so the callback can replace the right
                // array slot.
                final int index = i;
                String path = values != null ? values.get(i).getAsString() : value.getAsString();
                // Entries that BaseUtils.isFingerUrl accepts are not uploaded.
                if (BaseUtils.isFingerUrl(path)) {
                    continue;
                }
                int[] size = BaseUtils.getWidthHeightFromPath(path);
                // The key gets a "_WxH" suffix when the dimensions can be read. For example, a
                // 1080 by 720 picture gives key + "_1080x720"; with no size there is no suffix.
                String key = BaseUtils.generateUniqueKey(roleId) + (size != null ? "_" + size[0] + "x" + size[1] : "");
                // The video file is uploaded as type 3; pictures and the video cover are uploaded
                // as type 2.
                OSSManager.uploadFile(BaseApplication.getAccountUserId(), "videoUrl".equals(field) ? 3 : 2, path, key,
                        new OSSManager.OSSCallback<PutObjectRequest, PutObjectResult>() {
                            @Override
                            public void onSuccess(PutObjectRequest request, PutObjectResult result, String localPath, String uploadedUrl) {
                                if (values != null) {
                                    // The array is the one held inside content, so replacing the
                                    // slot changes what content.toString() later sends.
                                    values.set(index, new JsonPrimitive(uploadedUrl));
                                } else {
                                    content.addProperty(field, uploadedUrl);
                                }
                                // Each success restarts the scan from the first field, so entries
                                // already replaced are met again and pass through the isFingerUrl
                                // check.
                                uploadNext(feed, content, roleId, sourceType, circleId);
                            }

                            @Override
                            public void onFailure(boolean isClientException, PutObjectRequest request,
                                                  ClientException clientException, ServiceException serviceException) {
                                // One failed upload ends the whole send as failed with id 0, and
                                // the remaining files are not uploaded.
                                sent(feed, roleId, sourceType, false, 0);
                            }
                        });
                // Only one upload is in flight at a time; the rest continue from its callback.
                return;
            }
        }
        // Reached only when a full scan starts no upload.
        FeedsPublishParam param = new FeedsPublishParam(BaseApplication.getAccessToken());
        param.setApiIid(BaseApplication.getBindIid());
        param.setApiRid(roleId);
        param.setApiCircleId(circleId);
        param.setApiFeedType(feed.getFeedType());
        // The content now holds uploaded URLs in place of the local paths.
        param.setApiFeedContent(content.toString());
        param.setApiLocation(feed.getLocation());
        BaseApplication.getRequestQueue().add(new ApiRequest<>(param, new MyResponseListener<FeedsPublishResponse>(context, false) {
            @Override
            public void onResponse(FeedsPublishResponse response) {
                super.onResponse(response);
                // A response that reports no success also counts as a failure; the server's feed
                // id is passed on as new_id.
                sent(feed, roleId, sourceType, response.isSuccess(), response.getFeedId());
            }
        }, new MyResponseErrorListener(context, false) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                sent(feed, roleId, sourceType, false, 0);
            }
        }));
    }

    /**
     * Finishes a send. Success deletes the local copy by the feed's id; failure saves it again
     * with the failure flag set. Both branches then broadcast the outcome.
     */
    private void sent(MyFeed feed, long roleId, int sourceType, boolean success, long newId) {
        if (success) {
            FeedHandler.deleteFeedByFeedId(feed.getFeedId(), roleId, sourceType);
            LocalBroadcastUtils.notifyMePageDataChanged();
        } else {
            feed.setSendingFailure(true);
            FeedHandler.saveFeed(feed, roleId, sourceType);
        }
        // The broadcast is sent after the database update, so receivers that reload the local
        // feeds see the new state. new_id is 0 on every failure.
        LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(
                new Intent(LocalBroadcastUtils.ACTION_FEED_LIST_UPDATE_LOCAL_FEED).putExtra("is_success", success)
                        .putExtra("new_id", newId));
    }
}
