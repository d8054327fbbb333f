/*
 * Receives Firebase Cloud Messaging pushes and turns each into a system notification whose tap
 * either launches the app or opens NotificationActivity with a URL from the push data.
 * onMessageReceived picks the URL, honours a stored on/off switch and hands title, body and URL to
 * notify1, which builds the tap intent, ensures the channel exists and posts the notification.
 * handleIntent1 rebuilds a RemoteMessage from an Intent's extras and sends it down the same path.
 * The static counter nId is shared by every instance and numbers each notification.
 */
package com.soldevel.passport.xdsdk.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.soldevel.passport.xdsdk.Constants;
import com.soldevel.passport.xdsdk.utils.LogUtil;
import com.soldevel.passport.xdsdk.utils.SP;

public class MyFirebaseMessagingService extends FirebaseMessagingService{

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Used both as the PendingIntent request code and as the notification id, and incremented
     * after each post, so a new notification gets its own id and its own pending intent instead of
     * replacing the previous one.
     */
    private static int nId =0;
    boolean isForeground=false;
   /**
    * The same id is given to the NotificationChannel and to the NotificationCompat builder; the
    * two must match for the notification to be posted on this channel.
    */
   String channelId = "txwy_channel";
   String channelName = "TXWY";



    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d(TAG," 推送服务：MyFirebaseMessagingService onCreate");
    }


    /**
     * 在应用通过Firebase云消息传递接收消息时调用
     * @param remoteMessage
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // A null message returns before any URL, switch or notification work, so nothing is shown.
        if (remoteMessage == null) {
            LogUtil.d(TAG, "接收到推送消息--remoteMessage is null !");
            return;
        }

        LogUtil.d(TAG, "接收到推送消息--onMessageReceived");

        // 位置url
        String openUrl = "";
        //解析url
        if (remoteMessage.getData() != null) {
            LogUtil.d(TAG,"remoteMessage.getData():"+ remoteMessage.getData().toString());
            // The URL is kept when xdg_uid is absent, or when xdg_uid equals the stored UID as
            // text; for example "42" matches a stored UID of 42, and any other uid leaves openUrl
            // empty while the notification is still posted.
            String url = remoteMessage.getData().get("xdg_notify_url");
            if (!TextUtils.isEmpty(url)) {
                String pushUid = remoteMessage.getData().get("xdg_uid");
                // With no stored UID the default -1 gives "-1", so a targeted push keeps its URL
                // then only if its xdg_uid is literally "-1".
                String localUid =String.valueOf( SP.getInt(this, Constants.UID, -1));
                if (pushUid == null) {
                    openUrl = url;
                } else {
                    if (pushUid != null && TextUtils.equals(pushUid, localUid)) {
                        openUrl = url;
                    }
                }
            }
        }
        LogUtil.d(TAG,"openUrl: "+openUrl);

        //程序在前台
         isForeground=true;

        // The switch defaults to true; when it is false the message is consumed without a
        // notification, after the URL has already been worked out.
        boolean b = SP.getBoolean(this, Constants.FIREBASE_MESSAGE_SWITCH, true);
        LogUtil.d(TAG,"是否显示推送："+b);
        if (!b) {
            return;
        }

        // Title and body stay empty when the message carries no notification part, such as a
        // data-only push, so the notification is posted with empty text.
        String title="";
        String body="";
        if (remoteMessage != null && remoteMessage.getNotification() != null) {
             title = remoteMessage.getNotification().getTitle();
             body = remoteMessage.getNotification().getBody();
        }
        notify1(title, body, openUrl);
    }

    /**
     * 将Intent中的数据转为推送消息并处理
     * @param intent
     */
    public void  handleIntent1(Intent intent) {
        LogUtil.d(TAG,"程序在后台");
        // The switch is read here as well, so when it is off the method returns before any extras
        // are copied.
        boolean b =SP.getBoolean(this, Constants.FIREBASE_MESSAGE_SWITCH, true);
        LogUtil.d(TAG,"我在后台，是否显示推送："+b);
        if (!b) {
            return;
        }
        try {
            // Every extra is converted with toString and added as a data entry, so keys such as
            // xdg_notify_url and xdg_uid reach onMessageReceived as in a live push; an exception
            // while copying is caught and only the log line below follows.
            if (intent.getExtras() != null) {
                RemoteMessage.Builder builder = new RemoteMessage.Builder("MyFirebaseMessagingService");
                //绑定当前点击推送的消息的数据
                for (String key : intent.getExtras().keySet()) {
                    builder.addData(key, intent.getExtras().get(key).toString());
                }
                this.onMessageReceived((builder.build()));
            }
        } catch (Exception e) {
        }
        LogUtil.d(TAG, "接收到推送消息 handleIntent");
    }

   public void notify1(String title, String body, String openUrl) {
       LogUtil.d(TAG, "---notify---title: " + title);
       LogUtil.d(TAG, "---notify---body: " + body);
       Intent intent = null;
       PackageManager packageManager = getPackageManager();
       //just open app
       if (TextUtils.isEmpty(openUrl)) {
           LogUtil.d(TAG, "---notify---openUrl is empty");
           intent = packageManager.getLaunchIntentForPackage(getPackageName());
           intent.setAction(Intent.ACTION_MAIN);
           intent.addCategory(Intent.CATEGORY_LAUNCHER);
       } else {
           //open app and open webView
           LogUtil.d(TAG, "---notify---openUrl not empty");
           intent = new Intent(this, NotificationActivity.class);
           intent.putExtra("url", openUrl);
           intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
       }
       if (intent == null) {
           return;
       }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        //点击意图
        int flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;

        PendingIntent pendingIntent = PendingIntent.getActivity(this, nId,
                intent, flags);

    LogUtil.d(TAG, "---notify--- Build.VERSION.SDK_INT >= Build.VERSION_CODES.O");
    // This runs on every notification; when the channel already exists the system keeps its
    // current settings and only updates the name.
    NotificationChannel notificationChannel = new NotificationChannel(channelId,
            channelName, NotificationManager.IMPORTANCE_DEFAULT);
    notificationChannel.enableLights(true);
    notificationChannel.setLightColor(Color.RED);
    notificationChannel.setShowBadge(true);
    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
    notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 600});
    notificationChannel.setBypassDnd(true);
    notificationManager.createNotificationChannel(notificationChannel);

// The icon id comes from the manifest metadata or, failing that, from the activity the tap intent
// resolves to.
int iconRes = getIconResource(packageManager, intent);
        BitmapFactory.decodeResource(getResources(), iconRes);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(MyFirebaseMessagingService.this, channelId);
        //显示消息的图标
        builder.setSmallIcon(iconRes);
        //显示标题
        builder.setContentTitle(title);
         //显示内容
       builder.setContentText(body);

        // Auto-cancel removes the notification from the shade once the user taps it.
        builder.setAutoCancel(true);
        //点击意图
        builder.setContentIntent(pendingIntent);
            LogUtil.d(TAG, "---notify--- Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP");
            builder.setVisibility(Notification.VISIBILITY_SECRET).setPriority(Notification.PRIORITY_DEFAULT).setCategory(Notification.CATEGORY_MESSAGE);
        notificationManager.notify(nId, builder.build());
        nId++;
        LogUtil.d(TAG, "---notify--- end");
    }


    /**
     * Reads the com.google.firebase.messaging.default_notification_icon metadata entry, using -1
     * when the metadata or entry is missing or the package lookup fails; on -1 it falls back to
     * the icon of the activity that matches the tap intent.
     */
    private int getIconResource(PackageManager pm, Intent intent) {
        int iconResource = -1;
        try {
            LogUtil.d(TAG, "start get iconResource");
            ApplicationInfo applicationInfo;
            applicationInfo = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                iconResource = applicationInfo.metaData.getInt("com.google.firebase.messaging.default_notification_icon", -1);
            }
            LogUtil.d(TAG, "iconResource: " + iconResource);

        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "get iconResource has exception!");
            e.printStackTrace();
        }

        if (iconResource == -1) {
            LogUtil.d(TAG, "获得icon失败");
            ResolveInfo resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            iconResource = resolveInfo.getIconResource();
            LogUtil.d(TAG, "AndroidManifest中没有配置meta data，,使用AppIcon");
        }
        return iconResource;
    }


}
