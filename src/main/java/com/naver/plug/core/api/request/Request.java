/*
 * Builds a plug API call from a path and query parameters and sends it through one shared Volley
 * queue. execute reads the body with Gson into the response class and calls onSuccess then
 * onFinally, or, on a parse or network failure, onFailure then onFinally with a PlugError. With
 * showProgress set, the indicator is shown before sending and hidden on each outcome. The sent
 * Volley request is kept so cancel can stop it.
 */
package com.naver.plug.core.api.request;

import android.content.Context;
import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.naver.glink.android.sdk.SdkConfig;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** A GET of the plug API (host: the SdkConfig setting) over Volley; its JSON answer is read into the response class. */
public class Request<T extends Response> {
    /**
     * Created on first use, shared by all requests, and reached only through the synchronized
     * queue method.
     */
    private static RequestQueue queue;
    private static final Gson gson = new Gson();

    private final int method;
    private final String path;
    private final Class<T> type;
    /**
     * Keeps insertion order, so the query lists parameters as they were added; a repeated name
     * replaces the earlier value.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private StringRequest sent;

    private boolean showProgress;

    public Request(String path, Class<T> type) {
        this(com.android.volley.Request.Method.GET, path, type);
    }

    public Request(int method, String path, Class<T> type) {
        this.method = method;
        this.path = path;
        this.type = type;
    }

    public Request<T> param(String name, Object value) {
        // A null value is dropped rather than sent as "null".
        if (value != null) params.put(name, String.valueOf(value));
        return this;
    }

    /** Shows the plug's progress while the request runs. */
    public Request<T> showProgress(boolean show) {
        showProgress = show;
        return this;
    }

    public String getUrl() {
        // The path is appended to the host as it is; e.g. "/cafes/7/popups" with page 2 gives the
        // host followed by "/cafes/7/popups?page=2".
        Uri.Builder url = Uri.parse(SdkConfig.getApiHost() + path).buildUpon();
        for (Map.Entry<String, String> p : params.entrySet()) url.appendQueryParameter(p.getKey(), p.getValue());
        return url.build().toString();
    }

    /** The one queue of the plug's requests. */
    public static synchronized RequestQueue queue(Context context) {
        // The application context keeps the shared queue from holding on to an activity.
        if (queue == null) queue = Volley.newRequestQueue(context.getApplicationContext());
        return queue;
    }

    public void execute(Context context, final RequestListener<T> listener) {
        if (showProgress) TabNavigator.showProgress();
        sent = new StringRequest(method, getUrl(), body -> {
            T response;
            try {
                response = gson.fromJson(body, type);
            } catch (JsonSyntaxException e) {
                fail(listener, new PlugError("parse", e.getMessage()));
                return;
            }
            // Gson gives null for an empty body, which is treated as a failure.
            if (response == null) {
                fail(listener, new PlugError("parse", "empty body"));
                return;
            }
            if (showProgress) TabNavigator.hideProgress();
            // A body that parses reaches onSuccess even when its error field is set; checking
            // getError is left to the listener.
            listener.onSuccess(response);
            listener.onFinally(response, null);
        }, error -> fail(listener, toPlugError(error)));
        queue(context).add(sent);
    }

    /** Sent without waiting for its answer (a report). */
    public void execute(Context context) {
        // A listener that ignores the answer, so failures are dropped too.
        execute(context, new RequestListener<T>() {
            @Override
            public void onSuccess(T response) {
            }
        });
    }

    public void cancel() {
        // Does nothing before execute; once cancelled, Volley delivers no answer, so not even
        // onFinally runs.
        if (sent != null) sent.cancel();
    }

    private void fail(RequestListener<T> listener, PlugError error) {
        if (showProgress) TabNavigator.hideProgress();
        listener.onFailure(error);
        listener.onFinally(null, error);
    }

    public static PlugError toPlugError(VolleyError error) {
        NetworkResponse answer = error.networkResponse;
        if (answer != null && answer.data != null) {
            try {
                // The server's own error answer, when the body parses and holds one, wins over the
                // HTTP status.
                Response body = gson.fromJson(new String(answer.data, StandardCharsets.UTF_8), Response.class);
                if (body != null && body.getError() != null) return body.getError();
            } catch (JsonSyntaxException ignored) {
                // not the API's error answer
            }
            // E.g. a 503 without an error body gives code "503" and message "HTTP 503"; a bare 401
            // gives "401", which isLoginError matches.
            return new PlugError(String.valueOf(answer.statusCode), "HTTP " + answer.statusCode);
        }
        // No response at all, such as a timeout or no connection, gives code "network".
        return new PlugError("network", String.valueOf(error.getMessage()));
    }
}
