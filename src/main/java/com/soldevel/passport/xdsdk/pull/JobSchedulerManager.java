/*
 * Schedules a persisted background job, and when run reads stored push JSON, turning each entry
 * into a status-bar notification at most once per day. buildJob registers a one-shot job for
 * JobSchedulerService, and excuteJob parses the SP string into a PushBean and passes each
 * NotificationBean to analysisContent. A bean is shown only if its md5 is absent from today's
 * history and the current time falls inside its start/stop window, judged in the bean's time zone.
 * After posting, its md5 is appended to a "date:md5,md5," string in SP. Both formatters and the
 * notification builder are shared fields that every bean reuses.
 */
package com.soldevel.passport.xdsdk.pull;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.soldevel.passport.xdsdk.Constants;
import com.soldevel.passport.xdsdk.pull.bean.PushBean;
import com.soldevel.passport.xdsdk.utils.LogUtil;
import com.soldevel.passport.xdsdk.utils.SP;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class JobSchedulerManager {
    /**
     * Created once by getInstance and kept for the process lifetime.
     */
    static JobSchedulerManager instance = null;
    /**
     * Fixed id, so scheduling again replaces any pending job with this id instead of adding one.
     */
    private int jobId = 1000;

    private Context mContext;
    private JobScheduler jobScheduler;
    /**
     * Stays null until buildJob runs, which makes schedule() a no-op before then.
     */
    private JobInfo mJobInfo;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    /**
     * The time zone set here by analysisContent stays on the formatter, so a later bean without a
     * timeZone reuses the previous bean's zone.
     */
    private DateFormat formatter;
    private DateFormat formatterYMD;

    /**
     * 5 * 1000 = 5000 ms, used as the latest delay before the job runs.
     */
    private final long PERIODIC_TIME = 5 * 1000;

    private JobSchedulerManager(Context context) {
        mContext = context;
        jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formatterYMD = new SimpleDateFormat("yyyy-MM-dd");
    }

    /**
     * 单例模式
     */
    public static JobSchedulerManager getInstance(Context context) {
        // Only the context from the first call is kept, and contexts passed later are ignored.
        if (instance == null) {
            synchronized (JobSchedulerManager.class) {
                if (instance == null) {
                    instance = new JobSchedulerManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 构建job
     */
    public void buildJob() {
        JobInfo.Builder builder = new JobInfo.Builder(jobId,
                new ComponentName(mContext.getPackageName(),
                        JobSchedulerService.class.getName()));
        // With no periodic setting, this runs the job once, within 5 seconds of scheduling.
        builder.setOverrideDeadline(PERIODIC_TIME);
        // A persisted job survives a reboot, which requires the app to hold the boot-completed
        // permission.
        builder.setPersisted(true);
        mJobInfo = builder.build();

        schedule();
    }

    /**
     * job开始
     */
    public void schedule() {
        if (null != jobScheduler && mJobInfo != null) {
            jobScheduler.schedule(mJobInfo);
        }
    }


    public void excuteJob() {
        String jsonStr = SP.getString(mContext, Constants.PUSH_CONTENT, "");
        LogUtil.d("sdk excuteJob", jsonStr);
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(jsonStr);
            PushBean mPushBean = new PushBean().parser(json);
            // A null parse result means there is nothing to show.
            if (mPushBean == null) return;

            // The list is raw, so each element is cast to NotificationBean below.
            List list = mPushBean.notifyBeans;
            for (int i = 0; i < list.size(); i++) {
                PushBean.NotificationBean bean = (PushBean.NotificationBean) list.get(i);
                analysisContent(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks one entry against the daily history, its time window and its time of day, then posts
     * it and records its md5.
     */
    private void analysisContent(PushBean.NotificationBean bean) {
        if (bean == null) return;

        // An entry with no md5 cannot be tracked in the history, so it is never shown.
        if (TextUtils.isEmpty(bean.md5) || isPushByMd5(bean.md5)) {
            return;
        }

        int id = bean.id;

        if (!TextUtils.isEmpty(bean.timeZone)) {
            formatter.setTimeZone(TimeZone.getTimeZone(bean.timeZone));
            formatterYMD.setTimeZone(TimeZone.getTimeZone(bean.timeZone));

        }
        // The current time is formatted and parsed back so it is truncated to seconds and read in
        // the same zone as the start and stop strings.
        String currentTimeStr = formatter.format(new Date());

        try {
            Date startTime = formatter.parse(bean.startTime);
            Date stopTime = formatter.parse(bean.stopTime);
            Date currentTime = formatter.parse(currentTimeStr);

            if (currentTime.getTime() > stopTime.getTime()) {
                return;
            }

            if (startTime.getTime() > currentTime.getTime()) {
                return;
            }

            // Start is already on or before now, so this further requires the time of day to have
            // reached start's hour and minute.
            if (compareTime(currentTime, startTime)) {
                // The channel must exist before the builder posts to it.
                mNotificationManager.createNotificationChannel(new NotificationChannel("txwy_pull", "TXWY", NotificationManager.IMPORTANCE_DEFAULT));
                mBuilder = new NotificationCompat.Builder(mContext, "txwy_pull");
                setSmallIcon();
                if (!TextUtils.isEmpty(bean.title))
                    mBuilder.setContentTitle(bean.title);
                if (!TextUtils.isEmpty(bean.body))
                    mBuilder.setContentText(bean.body);

                if (!TextUtils.isEmpty(bean.url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.url));
                    // FLAG_CANCEL_CURRENT replaces an earlier PendingIntent with request code 1
                    // for the same URL, and FLAG_IMMUTABLE is required on newer Android versions.
                    PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    mBuilder.setContentIntent(pendingIntent);
                }

                // Notifications with the same id replace each other.
                mNotificationManager.notify(id, mBuilder.build());
                // Saved only after a successful post, so a bean that is skipped or outside its
                // window is checked again on the next run.
                savePushByMd5(bean.md5);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置自定义状态栏图标
     */
    private void setSmallIcon() {
        PackageManager pm = mContext.getPackageManager();
        try {
            // Uses the app's own icon, and on failure the builder gets no small icon.
            PackageInfo mInfo = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            int iconId = mInfo.applicationInfo.icon;
            mBuilder.setSmallIcon(iconId);
            mBuilder.setColor(Color.BLACK);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据当前时间和服务器时间确定是否显示
     *
     * @param phoneTime  设备时间
     * @param serverTime 服务器时间
     */
    private boolean compareTime(Date phoneTime, Date serverTime) {
        String phoneFormat = formatter.format(phoneTime);
        String serverFormat = formatter.format(serverTime);

        // In "yyyy-MM-dd HH:mm:ss", characters 11-12 hold the hour and 14-15 the minute.
        String phoneHour = phoneFormat.substring(11, 13);
        String serverHour = serverFormat.substring(11, 13);
        String phoneMin = phoneFormat.substring(14, 16);
        String serverMin = serverFormat.substring(14, 16);

        int phoneH = Integer.valueOf(phoneHour);
        int serverH = Integer.valueOf(serverHour);
        int phoneM = Integer.valueOf(phoneMin);
        int serverM = Integer.valueOf(serverMin);

        // For a start time of 08:30, a current time of 08:10 gives equal hours and 10 < 30, so it
        // returns false. At 08:30 or later it returns true.
        if (phoneH > serverH) {
            return true;
        } else if (phoneH < serverH) {
            return false;
        } else {
            if (phoneM > serverM) {
                return true;
            } else if (phoneM >= serverM) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 今天是否已经push过该md5
     * 记录格式: 日期:md5,md5,
     */
    private boolean isPushByMd5(String md5) {
        // Returns false when the history is empty or belongs to another day.
        String[] str = getPushHistoryByDate();
        if (str == null || str.length == 0) {
            return false;
        }

        for (int i = 0; i < str.length; i++) {
            if (TextUtils.equals(str[i], md5)) {
                return true;
            }
        }

        return false;

    }

    private void savePushByMd5(String md5) {
        String str = SP.getString(mContext, Constants.PUSH_HISTORY, "");
        if (TextUtils.isEmpty(str)) {
            // Starts a new record with today's date when nothing is stored.
            str = formatterYMD.format(new Date()) + ":";
        }
        // Each md5 ends with a comma, so "D:a,b," splits back into ["a","b"].
        str = str + md5 + ",";
        SP.putString(mContext, Constants.PUSH_HISTORY, str);
    }

    private String[] getPushHistoryByDate() {
        String currentDate = formatterYMD.format(new Date());
        String str = SP.getString(mContext, Constants.PUSH_HISTORY, "");
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        // The date part uses dashes, so the only colon separates the date from the md5 list.
        String[] sStrings = str.split(":");
        // A string made only of colons splits into an empty array, which resets the record to
        // today.
        if (sStrings == null || sStrings.length == 0) {
            SP.putString(mContext, Constants.PUSH_HISTORY, currentDate + ":");
            return null;
        }

        // A record from an earlier day is replaced with an empty one for today, so history is kept
        // for one day.
        if (!TextUtils.equals(sStrings[0], currentDate)) {
            SP.putString(mContext, Constants.PUSH_HISTORY, currentDate + ":");
            return null;
        }

        if (sStrings.length > 1) {
            String ids = sStrings[1];
            if (!TextUtils.isEmpty(ids)) {
                String[] md5Array = ids.split(",");
                return md5Array;
            }
        }

        return null;
    }
}
