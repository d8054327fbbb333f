/*
 * Parses a pull-notification response. parser requires "ret" to be 0, then reads the
 * data.notifications array and wraps each element in a NotificationBean. It returns itself with
 * notifyBeans filled, or null on any missing key or JSON error.
 */
package com.soldevel.passport.xdsdk.pull.bean;

import com.soldevel.passport.xdsdk.pull.BeanParse;
import com.soldevel.passport.xdsdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declared with Object but parser returns PushBean, which Java allows as a covariant return.
 */
public class PushBean implements BeanParse<Object> {
    private final String TAG = "PushBean";

    /**
     * Raw list of NotificationBean; parser appends, so parsing twice on one instance accumulates
     * entries.
     */
    public List notifyBeans = new ArrayList();

    @Override
    public PushBean parser(JSONObject json) {
        if (json == null) return null;
        int ret = getValue(json, "ret");
        String msg = getContent(json, "msg");
        LogUtil.d(TAG, msg);

        // A missing "ret" reads as -1 and is rejected here as well.
        if (ret != 0) return null;

        if (json.has("data")) {
            try {
                JSONObject datas = json.getJSONObject("data");
                if (datas == null || !datas.has("notifications")) return null;

                JSONArray array = datas.optJSONArray("notifications");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = (JSONObject) array.get(i);
                    NotificationBean bean = new NotificationBean(obj);
                    notifyBeans.add(bean);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
        return this;
    }

    /**
     * Returns "" for a missing key or a JSON error, so callers never get null.
     */
    private String getContent(JSONObject json, String key) {
        try {
            if (json != null && json.has(key))
                return json.getString(key);
            else
                return "";
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns -1 when the key is missing or not an int.
     */
    public static int getValue(JSONObject json, String key) {
        try {
            if (json != null && json.has(key))
                return json.getInt(key);
            else
                return -1;
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Inner class so its constructor can use the outer helpers; missing keys become "" or -1.
     */
    public class NotificationBean {
        public int id;
        public String startTime;
        public String stopTime;
        public String title;
        public String body;
        public String timeZone;
        public String url;
        public String md5;

        public NotificationBean(JSONObject json) {
            id = getValue(json, "id");
            title = getContent(json, "title");
            startTime = getContent(json, "start_time");
            stopTime = getContent(json, "stop_time");
            body = getContent(json, "body");
            timeZone = getContent(json, "time_zone");
            url = getContent(json, "url");
            md5 = getContent(json, "md5");
        }
    }
}
