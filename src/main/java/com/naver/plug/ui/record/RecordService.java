/*
 * Runs screen recording as a started service. An ACTION_START intent carries a RecordInfo, the
 * screen capture permission result and a record type, and an ACTION_STOP intent ends the session.
 * startProjection obtains the MediaProjection, refuses a start while recording, stopping or with
 * an active display, fills in defaults, and calls startRecording. startRecording prepares a
 * MediaRecorder writing to the RecordInfo's file descriptor, creates a virtual display that
 * renders into the recorder's surface, and starts the recorder and a one-second timer.
 * stopRecording stops the recorder, the display and the projection, while the display callback's
 * onStopped reports the finished file and clears the flags shared by these methods and callbacks.
 */
package com.naver.plug.ui.record;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkContext;
import com.naver.plug.cafe.ui.record.RecordInfo;
import com.naver.plug.moot.login.MootInAppBrowserActivity;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * RecordService.java
 * <p>
 * The RecordService provides screen capture which is powered by mediaprojection api.
 */

public class RecordService extends Service {

    private static final String TAG = "RecordService";
    private static final String PACKAGE_PREFIX = "com.naver.plug.ui.record.RecordService.";

    /**
     * Intent extras holding the screen capture permission result that is passed to
     * getMediaProjection.
     */
    public static final String EXTRA_RESULT_CODE = "KEY_RESULT_CODE";
    public static final String EXTRA_RESULT_DATA = "KEY_RESULT_DATA";

    public static final String EXTRA_RECORD_INFO = "KEY_RECORD_INFO";
    public static final String EXTRA_RECORD_TYPE_VALUE = "KEY_RECORD_TYPE_VALUE";

    public static final String ACTION_START = PACKAGE_PREFIX + "ACTION_START";
    public static final String ACTION_STOP = PACKAGE_PREFIX + "ACTION_STOP";

    /**
     * Screen density in dpi for virtual displays; 0 means not yet read, and startProjection fills
     * it once.
     */
    private int density;
    private boolean recording;
    private boolean stopping;
    /**
     * True from the display's onResumed until onStopped, a recorder info event or resetState;
     * isRecordingType reports it.
     */
    boolean displayActive;
    /**
     * Number of presentation displays seen at start; when it is 0 and the UnityPlayer class
     * exists, a 1x1 helper display is made.
     */
    private int displayCount;

    private MediaProjectionManager projectionManager;
    private MediaProjection mediaProjection;
    private MediaRecorder mediaRecorder;
    private RecordInfo recordInfo;

    private VirtualDisplay virtualDisplay;
    /**
     * The 1x1 helper display with no surface; it is released 100 ms into the next startRecording.
     */
    VirtualDisplay unityDisplay;

    private ProjectionCallback projectionCallback;
    private RecordTimer recordTimer;

    private final int notificationId = 10;

    public enum RECORD_TYPE {
        WIDGET(0),
        CUSTOM(1),
        NONE(2);

        private int typeValue;

        RECORD_TYPE(int typeValue) {
            this.typeValue = typeValue;
        }

        public int getTypeValue() {
            return this.typeValue;
        }

        /**
         * Returns NONE for any unmatched value.
         */
        public static RECORD_TYPE find(int typeValue) {
            for (RECORD_TYPE type : RECORD_TYPE.values()) {
                if (type.getTypeValue() == typeValue) {
                    return type;
                }
            }
            return RECORD_TYPE.NONE;
        }
    }

    private RECORD_TYPE recordType;

    private class ProjectionCallback extends MediaProjection.Callback {

        @Override
        public void onStop() {
            Log.i(TAG, "record MediaProjectionCallback onStop");
        }
    }

    /**
     * Ticks once per second on a timer thread and forwards the count through a Handler to
     * RecordEvents.notifyTime.
     */
    private class RecordTimer extends Timer {

        /**
         * Created on the thread that builds the timer, so handleMessage runs on that thread's
         * looper rather than on the timer thread.
         */
        Handler handler = new MessageHandler();
        int tickCount = 0;

        TimerTask tickTask = new TimerTask() {
            @Override
            public void run() {

                // Once recording is false the task cancels itself, so no further runs are
                // scheduled.
                if (!recording) {
                    this.cancel();
                }

                Message msg = new Message();
                // Post-increment sends 0 first, then 1, 2 and so on, one per second.
                msg.arg1 = tickCount++;
                handler.sendMessage(msg);
            }
        };

        public void startTimer() {
            // First run after 1 ms, then every 1000 ms at a fixed rate.
            this.scheduleAtFixedRate(tickTask, 1, 1000);
        }
    }

    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RecordEvents.notifyTime(msg.arg1);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ApplicationInfo info = SdkContext.getContext().getApplicationInfo();
        int targetVersion = info.targetSdkVersion;

        // The foreground notification is posted only when both the device and the app's target
        // level are at least Android 10 (API 29); otherwise startForeground is not called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && targetVersion >= Build.VERSION_CODES.Q) {
            String notificationChannelId = createNotificationChannel();
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, MootInAppBrowserActivity.class), PendingIntent.FLAG_IMMUTABLE);
            Notification.Builder builder = new Notification.Builder(getApplicationContext(), notificationChannelId);
            builder.setSmallIcon(R.drawable.cf_icon_play_l);
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            builder.setCategory(Notification.CATEGORY_SERVICE);
            builder.setPriority(Notification.PRIORITY_DEFAULT);
            builder.setContentIntent(pendingIntent);

            startForeground(notificationId, builder.build());
        }

        // prepareRecorder replaces this recorder with a new one before any recording starts.
        this.mediaRecorder = new MediaRecorder();
        this.projectionCallback = new ProjectionCallback();

        this.density = 0;

        this.projectionManager = (MediaProjectionManager) getSystemService(
                Context.MEDIA_PROJECTION_SERVICE);

        resetState();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent is passed through without starting or stopping anything.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        String action = intent.getAction();

        // A missing type extra reads as 0, which find maps to WIDGET.
        int type = intent.getIntExtra(EXTRA_RECORD_TYPE_VALUE, 0);
        recordType = RECORD_TYPE.find(type);

        if (ACTION_START.equals(action)) {

            RecordInfo extra = intent.getParcelableExtra(EXTRA_RECORD_INFO);
            this.recordInfo = extra;

            int resultCode = intent.getIntExtra(EXTRA_RESULT_CODE, 0);
            Intent data = intent.getParcelableExtra(EXTRA_RESULT_DATA);
            startProjection(resultCode, data);
        } else if (ACTION_STOP.equals(action)) {
            // stopRecording returns early when not recording, so stopSelf still ends the service
            // in that case.
            stopRecording();
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private Notification buildNotification() {
        String notificationChannelId = createNotificationChannel();
        Notification.Builder builder = new Notification.Builder(getApplicationContext());

        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        builder.setCategory(Notification.CATEGORY_SERVICE);
        builder.setPriority(Notification.PRIORITY_DEFAULT);
        builder.setChannelId(notificationChannelId);

        return builder.build();
    }

    /**
     * On Android 8 and later, registers channel "123" with sound and vibration off and returns its
     * id; below that it returns null. onCreate calls this only on Android 10 and later.
     */
    public String createNotificationChannel() {
        String channelId = "123";
        String channelName = "Channel Name";
        String channelDescription = "Channel Description";

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.setSound(null, null);
            notificationChannel.setDescription(channelDescription);
            notificationChannel.enableVibration(false);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            return channelId;
        } else {
            return null;
        }
    }

    /**
     * Clears the session flags and the record type but keeps recordInfo and density.
     */
    public void resetState() {
        recording = false;
        stopping = false;
        displayActive = false;
        recordType = null;
    }

    private void setRecordInfo(RecordInfo recordinfo) {
        if (recordinfo == null) {
            this.recordInfo = RecordInfo.createDefault();
        } else {
            this.recordInfo = recordinfo;
        }
    }

    private void setRecordType(RECORD_TYPE type) {
        this.recordType = type;
    }

    public void startProjection(int resultCode, Intent data) {
        // The projection is obtained and its callback registered before the guards below run.
        this.mediaProjection = projectionManager.getMediaProjection(resultCode, data);
        this.mediaProjection.registerCallback(projectionCallback, null);

        // Each guard drops a second start while a session is recording, stopping, or still has an
        // active display.
        if (recording) { //stop if recording
            return;
        }
        if (stopping) {  //stop if waiting stop state
            return;
        }
        if (displayActive) {
            return;
        }

        DisplayManager displayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
        if (displayManager == null) {
            return;
        }

        // Counts presentation displays before this service adds its own, for the helper-display
        // check in startRecording.
        Display[] virtualpresentation = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
        displayCount = virtualpresentation.length;

        // Substitutes the 480 default when the start intent carried no RecordInfo.
        setRecordInfo(recordInfo);
        setRecordType(recordType);

        // Density is read once from the default display and reused for all later sessions.
        if (this.density == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            this.density = metrics.densityDpi;
        }

        startRecording();
    }

    private void startRecording() {

        // On an exception, prepareRecorder has already released the recorder and sent an error. A
        // null video size returns false with no event.
        if (prepareRecorder() == false) {
            return;
        }

        // Set only after a successful prepare; the guards in startProjection and stopRecording
        // read it.
        recording = true;

        // A helper display left from an earlier session is released 100 ms later.
        if (unityDisplay != null) {
            Handler handler2 = new Handler();
            handler2.postDelayed(() -> {
                unityDisplay.release();
                unityDisplay = null;
            }, 100);
        }

        //This code is for Unity support.
        //A temporary Virtual Display is created.
        try{
            // The lookup only tests whether the class is on the classpath.
            Class unityClass = Class.forName("com.unity3d.player.UnityPlayer");
            Log.d(TAG,"This is unity.");

            if ( displayCount == 0 ) //if has no display, create display
            {
                unityDisplay = createVirtualDisplay(true);
            }
        } catch (ClassNotFoundException e) {
            Log.d(TAG,"This is not unity. normal action.");
        }

        // Must follow prepareRecorder, because the recorder's input surface is only available
        // after prepare.
        this.virtualDisplay = createVirtualDisplay(false);

        if (this.virtualDisplay == null) {
            return;
        }

        // Started only after the display is bound to the recorder surface.
        this.mediaRecorder.start();

        // A timer from an earlier session is cancelled before the count restarts at 0.
        if (this.recordTimer != null) {
            this.recordTimer.cancel();
        }

        this.recordTimer = new RecordTimer();
        this.recordTimer.startTimer();
    }

    /**
     * Stops only when the given type matches the current session's type; resetState sets that type
     * to null.
     */
    public void stopForType(RECORD_TYPE type) {
        if (this.recordType == type) {
            stopRecording();
        }
    }

    /**
     * Returns at once when not recording or already stopping; stopping then stays true until the
     * display's onStopped or resetState clears it.
     */
    public void stopRecording() {

        if (recording == false) {
            return;
        }

        if (stopping == true) {// already on stop
            return;
        }
        try {

            stopping = true;

            if (this.mediaRecorder != null) {
                try {
                    this.mediaRecorder.stop();
                } catch (RuntimeException stopException) { //Failed to stop, release the rest anyway
                    stopException.printStackTrace();
                    Log.e(TAG, "record stop error!");
                }
                // reset and release run even when stop failed, so the recorder's native resources
                // are freed.
                this.mediaRecorder.reset();
                this.mediaRecorder.release();
            }

            // The finished event, the output release and the flag reset happen in the display
            // callback's onStopped, not here.
            releaseVirtualDisplay();
            stopProjection();

            recordTimer.cancel();
        } catch (IllegalStateException e) { // Only can stop in a successful Start and Resume states
            e.printStackTrace();
        } catch (RuntimeException runtimeException) { //Failed to stop
            runtimeException.printStackTrace();
            Log.e(TAG, "record stop error!");
        }
    }

    /**
     * Falls back to createDefault and stores it when no RecordInfo has been set.
     */
    public RecordInfo getRecordInfo() {

        if (this.recordInfo == null) {
            this.recordInfo = RecordInfo.createDefault();
        }

        return this.recordInfo;
    }

    /**
     * Configures a fresh recorder in the order MediaRecorder requires: sources, output format,
     * encoders, rate and size, output file, then prepare.
     */
    private synchronized boolean prepareRecorder() {

        try {
            mediaRecorder = new MediaRecorder();

            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);

            // The audio source and the audio encoder are gated on the same permission and flag, so
            // one is never set without the other.
            if (SdkContext.hasPermission(android.Manifest.permission.RECORD_AUDIO)
                    && getRecordInfo().isAudioEnabled()) {
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            }

            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setVideoFrameRate(getRecordInfo().getFrameRate());
            mediaRecorder.setVideoEncodingBitRate(getRecordInfo().getBitRate());

            if (SdkContext.hasPermission(android.Manifest.permission.RECORD_AUDIO)
                    && getRecordInfo().isAudioEnabled()) {
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mediaRecorder.setAudioEncodingBitRate(128 * 1000);
            }

            // A null size means the screen resolution is unknown; setup stops and returns false.
            Point videoSize = getRecordInfo().getVideoSize();
            if (videoSize == null) {
                return false;
            }

            mediaRecorder.setVideoSize(videoSize.x, videoSize.y);
            // Creates the output media entry; onStopped reads its URI later.
            mediaRecorder.setOutputFile(getRecordInfo().openFileDescriptor());

            // Any info event marks the display inactive.
            mediaRecorder.setOnInfoListener((recorder, what, extra) -> {
                Log.i(TAG, "record onInfo" + what + " " + extra);
                displayActive = false;
            });
            // An error during recording clears the flags and reports through RecordEvents.
            mediaRecorder.setOnErrorListener((recorder, what, extra) -> {
                Log.i(TAG, "record onError" + what + " " + extra);
                resetState();
                RecordEvents.notifyError();
            });

            prepareMediaRecorder();

        } catch (Exception e) {
            e.printStackTrace();
            mediaRecorder.release();

            resetState();
            RecordEvents.notifyError();
            return false;
        }
        return true;
    }

    /**
     * With checkDisplay true, builds a 1x1 display with no surface and no callback. With false,
     * builds a display of the video size that renders into the recorder surface and drives the
     * session callbacks. Returns null below Android 5.0.
     */
    private VirtualDisplay createVirtualDisplay(boolean checkDisplay) {
        Point videoSize = getRecordInfo().getVideoSize();

        if ( checkDisplay )
        {
            videoSize.x = 1;
            videoSize.y = 1;
        }

        if (videoSize == null) {
            return null;
        }

        VirtualDisplay.Callback cb = null;
        if ( checkDisplay == false )
        {
            cb = new VirtualDisplay.Callback() {
                @Override
                public void onPaused() {
                    super.onPaused();
                    Log.i(TAG, "record callback onPaused");
                }

                @Override
                public void onResumed() {
                    super.onResumed();
                    Log.i(TAG, "record callback onResumed");

                    // Marks the session live and reports the start once the display resumes.
                    displayActive = true;

                    RecordEvents.notifyStarted();
                }

                @Override
                public void onStopped() {
                    super.onStopped();
                    Log.i(TAG, "record callback onStopped");

                    displayActive = false;

                    try {
                        if (mediaProjection != null) {
                            // Unregisters the callback and drops the projection; the next start
                            // obtains a new one from getMediaProjection.
                            mediaProjection.unregisterCallback(projectionCallback);
                            mediaProjection = null;
                        }
                    } catch (IllegalStateException e) { // Only can stop in a successful Start and Resume states
                        e.printStackTrace();
                    } catch (RuntimeException runtimeException) { //Failed to stop
                        runtimeException.printStackTrace();
                        Log.e(TAG, "record stop error!");
                    }

                    // The path must be read before releaseOutput, which sets the URI to null.
                    RecordEvents.notifyFinished(getRecordInfo().getOutputPath());
                    getRecordInfo().releaseOutput();

                    recording = false;
                    stopping = false;

                    // Also clears the record type, so isRecordingType and stopForType no longer
                    // match the finished session.
                    resetState();
                }
            };
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Display names become "RecordServicetrue" or "RecordServicefalse"; the density comes
            // from startProjection.
            return mediaProjection.createVirtualDisplay("RecordService" + checkDisplay, videoSize.x, videoSize.y, this.density,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION, checkDisplay?null:this.mediaRecorder.getSurface(), cb, null);
        }

        return null;
    }

    private void prepareMediaRecorder() throws IOException {
        if (this.mediaRecorder != null) {
            this.mediaRecorder.prepare();
        }
    }

    private void releaseVirtualDisplay() {
        if (this.virtualDisplay == null) {
            return;
        }

        this.virtualDisplay.release();
    }

    private void stopProjection() {
        if (this.mediaProjection != null) {
            this.mediaProjection.stop();
        }
    }

    /**
     * True only when the type matches the current session and its display is active.
     */
    public boolean isRecordingType( RECORD_TYPE type ) {
        if ( this.recordType == type ) {
            return displayActive;
        }

        return false;
    }
}
