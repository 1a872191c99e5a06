/*
 * Runs one asynchronous file upload per call to uploadFile. It builds the object key and the
 * public address from the file type, the user id, the caller's key and the local file's extension,
 * then creates a new client on the API host and starts a put request. Each progress, success and
 * failure event from the storage SDK is posted through a main-looper Handler to the caller's
 * OSSCallback, so callers may touch views directly. Calls share no state beyond the BUCKET
 * constant.
 */
package com.zenvolio.core.network.oss;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.network.restful.api.ApiRequest;

/**
 * Uploads files to the object storage of the app's server (the same address as ApiRequest.getHost()),
 * bucket "zenvolio", object "TYPE/USERID/KEY.EXT" (TYPE audio, image or video by the file type 1, 2
 * or 3). The callbacks arrive on the main thread; uploadedUrl is where the server serves the file.
 */
public class OSSManager {

    /**
     * Used both as the request's bucket and as the first path segment of uploadedUrl, so changing
     * it moves both where files go and where they are looked up.
     */
    public static final String BUCKET = "zenvolio";

    /** The outcome of one upload; onProgress is optional. */
    public abstract static class OSSCallback<Req, Res> {

        /**
         * localPath and uploadedUrl are the values uploadFile worked out, not values taken from
         * the SDK result.
         */
        public abstract void onSuccess(Req request, Res result, String localPath, String uploadedUrl);

        /**
         * isClientException is true whenever clientException is non-null, even if serviceException
         * is also set.
         */
        public abstract void onFailure(boolean isClientException, Req request, ClientException clientException,
                                       ServiceException serviceException);

        /**
         * Empty by default, so only subclasses that show progress need to override it; it runs on
         * the main thread once for each SDK progress event.
         */
        public void onProgress(Req request, long currentSize, long totalSize) {
        }
    }

    public static OSSAsyncTask<PutObjectResult> uploadFile(long userId, int fileType, final String localPath, String objectKey,
                                                           final OSSCallback<PutObjectRequest, PutObjectResult> callback) {
        String host = ApiRequest.getHost();
        // Any file type other than 1 or 3, including 0 or a negative value, goes under image.
        String folder = fileType == 1 ? "audio" : fileType == 3 ? "video" : "image";
        int dot = localPath == null ? -1 : localPath.lastIndexOf('.');
        // The extension keeps its dot and is used only when the last dot comes after the last
        // slash and is not at index 0: "/x/p.png" gives ".png", while "/x.d/file" gives "".
        String extension = dot > 0 && dot > localPath.lastIndexOf('/') ? localPath.substring(dot) : "";
        final String key = folder + "/" + userId + "/" + objectKey + extension;
        final String uploadedUrl = host + BUCKET + "/" + key;
        ClientConfiguration configuration = new ClientConfiguration();
        // Path-style access puts the bucket in the URL path, which matches the layout of
        // uploadedUrl.
        configuration.setPathStyleAccessEnable(true);
        // With no retries, a failed attempt goes straight to onFailure.
        configuration.setMaxErrorRetry(0);
        OSSClient client = new OSSClient(BaseApplication.getContext(), host.replaceAll("/$", ""),
                new OSSPlainTextAKSKCredentialProvider("app", "app"), configuration);
        // Every callback below is re-posted here, whichever thread the SDK calls it on.
        final Handler main = new Handler(Looper.getMainLooper());
        PutObjectRequest request = new PutObjectRequest(BUCKET, key, localPath);
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(final PutObjectRequest request, final long currentSize, final long totalSize) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(request, currentSize, totalSize);
                    }
                });
            }
        });
        return client.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, final PutObjectResult result) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(request, result, localPath, uploadedUrl);
                    }
                });
            }

            @Override
            public void onFailure(final PutObjectRequest request, final ClientException clientException,
                                  final ServiceException serviceException) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is derived from clientException alone; serviceException is
                        // passed on as it is.
                        callback.onFailure(clientException != null, request, clientException, serviceException);
                    }
                });
            }
        });
    }
}
