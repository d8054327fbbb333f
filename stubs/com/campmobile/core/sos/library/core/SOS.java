// Stand-in for the CampMobile SOS upload SDK (com.campmobile.core.sos.library), which no registry serves: only the
// members the plug calls. An upload sends the file's bytes to the plug's API server (the app's naver_api_host
// setting), which keeps them and answers their id and URL. See README "Stand-ins".
package com.campmobile.core.sos.library.core;

import android.content.Context;

import com.campmobile.core.sos.library.common.UploadWay;
import com.campmobile.core.sos.library.export.FileUploadListener;
import com.campmobile.core.sos.library.model.Environment;
import com.campmobile.core.sos.library.model.FileDataTransferInfo;
import com.campmobile.core.sos.library.model.Result;
import com.campmobile.core.sos.library.task.PerceivableFutureTask;
import com.campmobile.core.sos.library.task.listener.UploadCancelListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Uploads files to the SOS storage of a service, each in the background. */
public final class SOS {
    private static final int CHUNK = 64 * 1024;
    private static final ExecutorService uploads = Executors.newCachedThreadPool();
    private static String host;
    private static String serviceUserId;

    private SOS() {
    }

    public static boolean isInitialized() {
        return host != null;
    }

    public static void initialize(Context context, Environment environment, String serviceCode, String platformId, String versionName) {
        host = context.getString(context.getResources().getIdentifier("naver_api_host", "string", context.getPackageName()));
    }

    public static void setServiceUserId(String userId) {
        serviceUserId = userId;
    }

    /** Sends the video at the path to the service's storage with the upload key; the listener hears how it went. */
    public static void doAsyncVideoUpload(String serviceId, String uploadKey, String path, UploadWay way,
                                          FileUploadListener listener, UploadCancelListener cancelListener) {
        PerceivableFutureTask task = new PerceivableFutureTask(() -> upload(serviceId, uploadKey, new File(path), listener, cancelListener));
        listener.onCreation(Collections.singletonList(task));
        uploads.execute(task);
    }

    /** Uploads not yet started don't start; a running one stops at its next chunk, once its cancel listener says so. */
    public static void cancelUploadRequestsLists(HashMap<Integer, List<PerceivableFutureTask>> taskLists) {
        for (List<PerceivableFutureTask> tasks : taskLists.values()) {
            for (PerceivableFutureTask task : tasks) task.cancel(false);
        }
    }

    private static void upload(String serviceId, String uploadKey, File file, FileUploadListener listener, UploadCancelListener cancelListener) {
        if (!file.isFile()) {
            listener.onPreparationFailure(new FileNotFoundException(file.getPath()));
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(host + "/sos/" + serviceId + "/videos?key="
                    + URLEncoder.encode(uploadKey, "UTF-8") + "&user=" + URLEncoder.encode(String.valueOf(serviceUserId), "UTF-8")).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(file.length());
            long sent = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[CHUNK];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    if (cancelListener.isCanceled()) {
                        connection.disconnect();
                        listener.onUploadCanceled();
                        return;
                    }
                    out.write(buffer, 0, n);
                    sent += n;
                    listener.onUploadProgress((int) (sent * 100 / file.length()), (int) sent, new FileDataTransferInfo(sent, file.length()));
                }
            }
            int status = connection.getResponseCode();
            InputStream body = status == 200 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[CHUNK];
            for (int n; body != null && (n = body.read(buffer)) > 0; ) answer.write(buffer, 0, n);
            if (status != 200) {
                listener.onUploadFailure(String.valueOf(status), new IOException(answer.toString(StandardCharsets.UTF_8.name())));
                return;
            }
            JSONObject uploaded = new JSONObject(answer.toString(StandardCharsets.UTF_8.name()));
            listener.onUploadSuccess(new Result(uploaded.getString("id"), uploaded.getString("url")), new FileDataTransferInfo(sent, file.length()));
        } catch (IOException | JSONException e) {
            listener.onUploadFailure("network", e);
        }
    }
}
