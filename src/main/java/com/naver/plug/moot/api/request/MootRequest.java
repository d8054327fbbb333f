/*
 * Builds a GET URL from the API host in SdkConfig, the path and the query parameters. It queues
 * the request on the shared Volley queue as soon as it is built, and Gson reads the answer body
 * into a T. Only a body that parses reaches the listener. A parse failure goes to the error
 * listener as a "parse" PlugError, and a network failure goes there after Request.toPlugError.
 */
package com.naver.plug.moot.api.request;

import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.naver.glink.android.sdk.SdkConfig;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.request.Request;

import java.util.Map;

/** A GET of the lounge API (host: the SdkConfig setting) over Volley, its JSON answer read into the response class. */
public class MootRequest<T> {
    private static final Gson gson = new Gson();
    private final StringRequest sent;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public MootRequest(String path, Map<String, String> params, final Class<T> type, final Response.Listener listener, final ErrorListener errorListener) {
        Uri.Builder url = Uri.parse(SdkConfig.getApiHost() + path).buildUpon();
        if (params != null) {
            // Uri.Builder encodes each key and value, and a null map leaves the URL without a
            // query.
            for (Map.Entry<String, String> p : params.entrySet()) url.appendQueryParameter(p.getKey(), p.getValue());
        }
        sent = new StringRequest(com.android.volley.Request.Method.GET, url.build().toString(), body -> {
            T response;
            try {
                response = gson.fromJson(body, type);
            } catch (JsonSyntaxException e) {
                errorListener.onError(new PlugError("parse", e.getMessage()));
                return;
            }
            listener.onResponse(response);
        }, error -> errorListener.onError(Request.toPlugError(error)));
        // The request is queued inside the constructor, so creating a MootRequest already sends
        // it.
        Request.queue(SdkConfig.getContext()).add(sent);
    }

    /**
     * Volley's cancel stops delivery to either listener if the answer has not been handed over
     * yet.
     */
    public void cancel() {
        sent.cancel();
    }
}
