/*
 * Runs HTTP GET and POST requests on a shared cached thread pool and reports each result through a
 * callback listener wrapped in ResponseCall, so every public request method returns before any
 * network work happens. The GET overloads differ only in how they turn a 200 body into a result: a
 * String, a byte array, or a JSONObject. The POST overloads either send a caller-built body or
 * build one from a parameter map, pass it through CometUtility.setPost and append a signature.
 * JSON results pass through JsonFilter and fall back to getErroJson when parsing fails.
 * doPostQueue may skip the network entirely, using a one-shot time window kept in SP by
 * isNeedQueue.
 */
package com.soldevel.passport.xdsdk.httpUrlConnectionUtil;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.text.TextUtils;

import com.soldevel.passport.xdsdk.CometOptions;
import com.soldevel.passport.xdsdk.CometPassport;
import com.soldevel.passport.xdsdk.CometUtility;
import com.soldevel.passport.xdsdk.Constants;
import com.soldevel.passport.xdsdk.httpUrlConnectionUtil.callback.HttpCallbackBytesListener;
import com.soldevel.passport.xdsdk.httpUrlConnectionUtil.callback.HttpCallbackModelListener;
import com.soldevel.passport.xdsdk.httpUrlConnectionUtil.callback.HttpCallbackStringListener;
import com.soldevel.passport.xdsdk.utils.LogUtil;
import com.soldevel.passport.xdsdk.utils.SP;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * @category 采用HttpURLConnection在线程池中发起请求
 */
public class HttpUrlConnectioHelper {

    private static final String TAG = "HttpUrlConnectioHelper";

    /**
     * Shared by all requests in this class; a cached pool starts a new thread when none is idle,
     * so concurrent calls run in parallel and their callbacks can arrive in any order.
     */
    static ExecutorService threadPool = Executors.newCachedThreadPool();
    /**
     * Compared with the signType argument of the map-based doPost; a matching value selects the
     * Wegames signature, and any other value, including null, selects the app-key signature.
     */
    public static String TYPE_WEGAMES = "weagames";
    /**
     * Written as the httpaction field of the error JSON built by getErroJson.
     */
    private static final String httpHelper = "help";

    /**
     * @category get方式的获取url数据返回String
     */
    public static void doGet(final Activity activity, final String urlStr, final HttpCallbackStringListener listener) {
        // The request runs on a pool thread, so doGet returns at once and the result only reaches
        // the caller through ResponseCall.
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {

                    URL url = new URL(urlStr);
                    LogUtil.d_permission(TAG, String.format("request+++ %s", url));
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(10000); // 10s
                    conn.setReadTimeout(8000); // 8s
                    // Only status 200 counts as success; any other code, including other 2xx codes
                    // and redirects that were not followed, becomes a NetworkErrorException
                    // carrying the code.
                    if (conn.getResponseCode() == 200) {
                        InputStream is = conn.getInputStream();
                        InputStreamReader isr = new InputStreamReader(is, "UTF-8");
                        BufferedReader bfr = new BufferedReader(isr);
                        StringBuffer buffer = new StringBuffer();
                        String line;
                        // readLine drops line terminators, so a body of "a\nb" arrives at the
                        // listener as "ab".
                        while ((line = bfr.readLine()) != null) {
                            buffer.append(line);
                        }
                        bfr.close();
                        is.close();
                        new ResponseCall<HttpCallbackStringListener>(activity, listener).doScuccess(buffer.toString());
                    } else {
                        new ResponseCall<HttpCallbackStringListener>(activity, listener).doFail(new NetworkErrorException("respons err code" +
                                conn.getResponseCode()));
                    }

                } catch (MalformedURLException e) {

                    // Reached when urlStr cannot be parsed by new URL; this handler must come
                    // before the IOException one because MalformedURLException is a subclass of
                    // it.
                    e.printStackTrace();
                    if (listener != null) {
                        new ResponseCall<HttpCallbackStringListener>(activity, listener).doFail(e);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        new ResponseCall<HttpCallbackStringListener>(activity, listener).doFail(e);
                    }
                } finally {
                    // conn stays null when new URL throws before openConnection, so the check
                    // avoids a NullPointerException in the finally block.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * @category get方式的获取url数据返回byte[]
     */
    public static void doGet(final Activity activity, final String urlStr, final HttpCallbackBytesListener listener) {
        // Byte variant for binary bodies. Here conn is a field of the Runnable rather than a local
        // variable, but each call creates its own Runnable, so requests do not share it.
        threadPool.execute(new Runnable() {
            HttpURLConnection conn = null;

            @Override
            public void run() {
                try {
                    URL url = new URL(urlStr);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(10000); // 10s
                    conn.setReadTimeout(8000); // 8s
                    if (conn.getResponseCode() == 200) {
                        InputStream is = conn.getInputStream();
                        BufferedInputStream bis = new BufferedInputStream(is);
                        ByteArrayOutputStream bao = new ByteArrayOutputStream();
                        int ch;
                        byte[] tmp = new byte[1024];
                        // Copies the stream in chunks of up to 1024 bytes; a 2500-byte body
                        // arrives as reads of 1024, 1024 and 452 before read returns -1.
                        while ((ch = bis.read(tmp)) != -1) {
                            bao.write(tmp, 0, ch);
                        }
                        is.close();
                        bis.close();
                        new ResponseCall<HttpCallbackBytesListener>(activity, listener).doScuccess(bao.toByteArray());
                    } else {
                        new ResponseCall<HttpCallbackBytesListener>(activity, listener).doFail(new NetworkErrorException("respons err code" +
                                conn.getResponseCode()));
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        new ResponseCall<HttpCallbackBytesListener>(activity, listener).doFail(e);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        new ResponseCall<HttpCallbackBytesListener>(activity, listener).doFail(e);
                    }
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * @category get方式的获取url数据返回jsonObject
     */
    public static void doGet(final Activity activity, final String urlStr, final HttpCallbackModelListener listener) {
        // JSON variant: the body is read as text like the String overload, then parsed into a
        // JSONObject before the listener is called.
        LogUtil.d(TAG, "doGet mode");
        threadPool.execute(new Runnable() {
            HttpURLConnection conn = null;

            @Override
            public void run() {
                try {
                    URL url = new URL(urlStr);
                    LogUtil.d_permission(TAG, String.format("request+++ %s", url));
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(10000); // 10s
                    conn.setReadTimeout(8000); // 8s
                    if (conn.getResponseCode() == 200) {
                        InputStream is = conn.getInputStream();
                        InputStreamReader isr = new InputStreamReader(is, "UTF-8");
                        BufferedReader bfr = new BufferedReader(isr);
                        StringBuffer buffer = new StringBuffer();
                        String line;
                        while ((line = bfr.readLine()) != null) {
                            buffer.append(line);
                        }
                        bfr.close();
                        is.close();
                        // JsonFilter drops everything before the first "{", so "cb({\"ret\":0})"
                        // becomes "{\"ret\":0})".
                        String jsonParams = JsonFilter(buffer.toString());
                        JSONObject json;
                        try {
                            // nextValue reads one complete value and stops, so trailing text such
                            // as the ")" left by JsonFilter is ignored.
                            json = (JSONObject) new JSONTokener(jsonParams).nextValue();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that cannot be parsed still reaches the listener through
                            // doScuccess, as the ret 1 error object, not through doFail.
                            json = getErroJson(activity);
                        }
                        LogUtil.d_permission(TAG, String.format("response+++ %s", json.toString()));
                        new ResponseCall<HttpCallbackModelListener>(activity, listener).doScuccess(json);
                    } else {
                        new ResponseCall<HttpCallbackModelListener>(activity, listener).doFail(new NetworkErrorException("respons err code" +
                                conn.getResponseCode()));
                    }

                } catch (MalformedURLException e) {

                    e.printStackTrace();
                    if (listener != null) {
                        new ResponseCall<HttpCallbackModelListener>(activity, listener).doFail(e);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        new ResponseCall<HttpCallbackModelListener>(activity, listener).doFail(e);
                    }
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * @category isNeedQueue 是否需要排队，需要时直接回调排队的jsonObject
     */
    public static void doPostQueue(Activity context, String urlString, HttpCallbackModelListener listener,
                                   Map<String, Object> params, String signType) {
        // When isNeedQueue is true, no request is sent and the listener gets a synthetic reply at
        // once, on the calling thread's path into ResponseCall.
        if (isNeedQueue(context)) {
            JSONObject jsonObject = new JSONObject();
            try {
                // 32204 is the same value isNeedQueue looks for in the stored login state, so the
                // listener sees the same code that triggered queuing.
                jsonObject.put("ret", 32204);
                jsonObject.put("msg", context.getString(CometPassport.getIdentifier(context, "ERROR_NETWORD_FAILED", "string")));
                jsonObject.put("httpaction", "help");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtil.d(TAG, "强制排队...");
            // Delivered as a success with the queue code, so listeners must check ret rather than
            // rely on doFail to detect it.
            new ResponseCall<HttpCallbackModelListener>(context, listener).doScuccess(jsonObject);
        } else {
            // Outside the queue window this is exactly the map-based doPost.
            doPost(context, urlString, listener, params, signType);
        }
    }

    /**
     * doPost传入参数，发起请求，得到回调
     */
    public static void doPost(final Activity context, final String urlString, final HttpCallbackModelListener listener,
                              final Map<String, Object> params, final String signType) { // 获取网络请求的json对象
        LogUtil.d(TAG, "--doPost--");
        // Joins the parameters as key=value pairs separated by "&", in the map's iteration order;
        // a null map gives an empty string.
        StringBuffer buffer = new StringBuffer();
        if (params != null) {
            for (String key : params.keySet()) {
                if (buffer.length() != 0) {
                    buffer.append("&");
                }
                // Values are appended through their string form, so {a=1, b=true} gives
                // "a=1&b=true", and a null value gives "a=null".
                buffer.append(key).append("=").append(params.get(key));
            }
        }
        // setPost and the signature run on the caller's thread before the task is queued, so slow
        // work here delays the caller, not the pool.
        String temp = CometUtility.setPost(context, buffer.toString());
        String sig;
        // TextUtils.equals accepts null on either side, so a null signType takes the app-key
        // branch instead of throwing.
        if (TextUtils.equals(signType, TYPE_WEGAMES)) {
            sig = CometUtility.getWegamesSig(temp, CometOptions.getWegamesSecret(context));
        } else {
            // If no app key has been stored, the signature is computed with an empty key.
            sig = CometUtility.getSig(temp, SP.getString(context, Constants.APPKEY, ""));
        }
        // The signature is computed over temp, the output of setPost, and appended last, so the
        // body sent is temp followed by "&sig=" and the signature.
        final String post = temp + "&sig=" + sig;
        // From here on, the steps match the raw-string doPost: send the body, then read and parse
        // the reply.
        threadPool.execute(new Runnable() {
            HttpURLConnection conn = null;

            @Override
            public void run() {
                try {
                    URL url = new URL(urlString);
                    LogUtil.d_permission(TAG,
                            String.format("request+++ %s?%s", url, post));
                    conn = (HttpURLConnection) url.openConnection();
                    // 设置通用的请求属性
                    conn.setRequestProperty("accept", "*/*");
                    conn.setRequestProperty("connection", "Keep-Alive");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    // The header value is post.length(), a count of characters in the body string.
                    conn.setRequestProperty("Content-Length", String.valueOf(post.length()));
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(8000);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    // The body must be written and closed before getResponseCode, which sends the
                    // request and waits for the reply status.
                    PrintWriter out = new PrintWriter(conn.getOutputStream());
                    out.write(post);
                    out.flush();
                    out.close();
                    // A 200 reply is read line by line, filtered and parsed the same way as in the
                    // JSON doGet.
                    if (conn.getResponseCode() == 200) {
                        InputStream is = conn.getInputStream();
                        InputStreamReader isr = new InputStreamReader(is, "UTF-8");
                        BufferedReader bfr = new BufferedReader(isr);
                        StringBuffer buffer = new StringBuffer();
                        String line;
                        while ((line = bfr.readLine()) != null) {
                            buffer.append(line);
                        }
                        bfr.close();
                        is.close();
                        String jsonParams = JsonFilter(buffer.toString());
                        JSONObject json;
                        try {
                            json = (JSONObject) new JSONTokener(jsonParams).nextValue();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            json = getErroJson(context);
                        }
                        LogUtil.d_permission(TAG, String.format("response+++ %s", json.toString()));
                        new ResponseCall<HttpCallbackModelListener>(context, listener).doScuccess(json);
                    } else {
                        new ResponseCall<HttpCallbackModelListener>(context, listener).doFail(new NetworkErrorException("respons err code:"
                                + conn.getResponseCode()));
                    }
                } catch (MalformedURLException e) {
                    LogUtil.d_permission(TAG, "MalformedURLException :" + e.toString());
                    e.printStackTrace();
                    if (listener != null) {
                        new ResponseCall<HttpCallbackModelListener>(context, listener).doFail(e);
                    }
                } catch (IOException e) {
                    LogUtil.d_permission(TAG, "IOException :" + e.toString());
                    e.printStackTrace();
                    if (listener != null) {
                        new ResponseCall<HttpCallbackModelListener>(context, listener).doFail(e);
                    }
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * doPost传入参数，发起请求，得到回调
     */
    public static void doPost(final Activity context, final String urlString, final String post, final HttpCallbackModelListener listener) { // 获取网络请求的json对象
        // Sends the caller's body string exactly as given, with no setPost step and no signature
        // added.
        threadPool.execute(new Runnable() {
            HttpURLConnection conn = null;

            @Override
            public void run() {
                try {
                    URL url = new URL(urlString);
                    // URL and body are logged with no separator between them, unlike the "?" used
                    // by the map-based doPost.
                    LogUtil.d_permission(TAG, String.format("request+++ %s%s", url, post));
                    conn = (HttpURLConnection) url.openConnection();
                    // 设置通用的请求属性
                    conn.setRequestProperty("accept", "*/*");
                    conn.setRequestProperty("connection", "Keep-Alive");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    conn.setRequestProperty("Content-Length", String.valueOf(post.length()));
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(8000);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    PrintWriter out = new PrintWriter(conn.getOutputStream());
                    out.write(post.toString());
                    out.flush();
                    out.close();
                    if (conn.getResponseCode() == 200) {
                        InputStream is = conn.getInputStream();
                        InputStreamReader isr = new InputStreamReader(is, "UTF-8");
                        BufferedReader bfr = new BufferedReader(isr);
                        StringBuffer buffer = new StringBuffer();
                        String line;
                        while ((line = bfr.readLine()) != null) {
                            buffer.append(line);
                        }
                        bfr.close();
                        is.close();
                        String jsonParams = JsonFilter(buffer.toString());
                        // Logs the filtered text before parsing, so the log shows the body even
                        // when it turns out not to be valid JSON.
                        LogUtil.d_permission(TAG, "request result+++ : " + jsonParams);
                        JSONObject json;
                        try {
                            json = (JSONObject) new JSONTokener(jsonParams).nextValue();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            json = getErroJson(context);
                        }
                        LogUtil.d_permission(TAG, String.format("response+++ %s", json.toString()));
                        new ResponseCall<HttpCallbackModelListener>(context, listener).doScuccess(json);
                    } else {
                        new ResponseCall<HttpCallbackModelListener>(context, listener).doFail(new NetworkErrorException("respons err code:"
                                + conn.getResponseCode()));
                    }
                } catch (MalformedURLException e) {
                    LogUtil.d_permission(TAG, "MalformedURLException :" + e.toString());
                    e.printStackTrace();
                    if (listener != null) {
                        new ResponseCall<HttpCallbackModelListener>(context, listener).doFail(e);
                    }
                } catch (IOException e) {
                    LogUtil.d_permission(TAG, "IOException :" + e.toString());
                    e.printStackTrace();
                    if (listener != null) {
                        new ResponseCall<HttpCallbackModelListener>(context, listener).doFail(e);
                    }
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }


    /**
     * get jsonObject
     */
    public static JSONObject getErroJson(Activity context) {
        // Builds the fallback reply used when a 200 body cannot be parsed, with ret 1 and the
        // localized network-failure message.
        JSONObject jo = new JSONObject();
        try {
            jo.put("ret", 1);
            // The string resource is looked up by name at runtime through
            // CometPassport.getIdentifier and then read from the Activity's resources.
            jo.put("msg", context.getString(CometPassport.getIdentifier(context, "ERROR_NETWORD_FAILED", "string")));
            jo.put("httpaction", httpHelper);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jo;

    }

    /**
     * Queues only when the stored login state is "32204" and less than 60 seconds have passed
     * since the stored init time.
     */
    private static boolean isNeedQueue(Activity ctx) {
        boolean isNeedQueue = false;
        // A missing login state reads as "-1", so queuing needs an explicitly stored "32204".
        if (SP.getString(ctx, Constants.LOGIN_STATE, "-1").equals("32204")) {
            long initTime = SP.getLong(ctx, Constants.INIT_TIME, 0);
            // With initTime 30000 ms ago, the difference is 30000, under 60000, so the call
            // queues. With initTime 0, the difference is the whole current epoch time, far above
            // the limit.
            if (System.currentTimeMillis() - initTime < 60 * 1000) {
                isNeedQueue = true;
                LogUtil.d(TAG, "需要排队。。。");
                // Resetting the init time to 0 makes the window single-use: the next call computes
                // a huge difference and sends the real request.
                SP.putLong(ctx, Constants.INIT_TIME, 0); // 只使用一次就置空0
            }
        }
        return isNeedQueue;
    }

    /**
     * Prepares response text for JSONTokener by dropping any prefix before the first "{".
     */
    private static String JsonFilter(String jsonstr) {
        int start = jsonstr.indexOf("{");
        // Without any "{", the text is kept whole; parsing it then either yields a non-object or
        // throws, which leads to getErroJson.
        if (start >= 0) {
            jsonstr = jsonstr.substring(start);
        }
        // Replaces each CRLF pair with a single LF; in text built by the readLine loops above, no
        // such pairs remain.
        jsonstr = jsonstr.replace("\r\n", "\n");
        return jsonstr;
    }
}
