/*
 * Holds the settings for one screen recording (video height, bit rate, frame rate and audio flag)
 * and the output file it writes to. The constructor accepts only the listed heights and bit rates
 * and scales the bit rate down for smaller heights. Anything else falls back to 480 with a scaled
 * 2.2 Mbps. getVideoSize turns the height into a frame size that matches the current screen's
 * aspect ratio, rounded up to multiples of 16. Output calls must run in order: openFileDescriptor
 * creates the media entry, getOutputPath reads its URI, and releaseOutput finishes the entry and
 * clears both fields.
 */
package com.naver.plug.cafe.ui.record;

import android.content.ContentValues;
import android.graphics.Point;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.naver.glink.android.sdk.SdkContext;
import com.naver.plug.cafe.util.storage.StorageHelper;

import java.io.FileDescriptor;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * RecordInfo.java
 *
 * The RecordInfo is representation of a record info.
 *
 * e.g. resolution
 */
public class RecordInfo implements Parcelable {

    // 360, 480 또는 720 아닐 경우, 디폴트는 480으로 한다.
    public final static int RESOLUTION_360 = 360;
    /**
     * Accepted heights; the constructor replaces any other value with RESOLUTION_480.
     */
    public final static int RESOLUTION_480 = 480;
    public final static int RESOLUTION_720 = 720;

    /**
     * Accepted requested bit rates, before computeBitRate scales them by height.
     */
    public final static int BITRATE_900K = 900000;
    public final static int BITRATE_2200K = 2200000;
    public final static int BITRATE_4000K = 4000000;

    /**
     * Holds the scaled rate from computeBitRate, not the requested one.
     */
    private int bitRate;         // encoding bitrate
    private int frameRate;       // frame rate
    private int height;          // resolution
    private boolean audioEnabled;

    /**
     * Set by openFileDescriptor and cleared by releaseOutput; neither field is written to a
     * Parcel.
     */
    private ContentValues pendingValues;
    private Uri outputUri;
    private String outputName;

    private static int DEFAULT_FRAME_RATE = 30;

    /**
     * Reads fields in the exact order writeToParcel writes them; changing one side without the
     * other corrupts every later field.
     */
    protected RecordInfo(Parcel in) {
        height = in.readInt();
        frameRate = in.readInt();
        bitRate = in.readInt();
        outputName = in.readString();
        audioEnabled = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(height);
        dest.writeInt(frameRate);
        dest.writeInt(bitRate);
        dest.writeString(outputName);
        dest.writeByte((byte) (audioEnabled ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecordInfo> CREATOR = new Creator<RecordInfo>() {
        @Override
        public RecordInfo createFromParcel(Parcel in) {
            return new RecordInfo(in);
        }

        @Override
        public RecordInfo[] newArray(int size) {
            return new RecordInfo[size];
        }
    };

    /**
     * Example: (720, 4000000) keeps 4000000, and (480, 2200000) gives 1540000. A height of 1080,
     * or a bit rate such as 1000000 at any accepted height, ends in applyDefaults with 480 and
     * 1540000.
     */
    public RecordInfo(int height, int bitRate, boolean audioEnabled) {
        this.height = height;
        this.audioEnabled = audioEnabled;
        this.frameRate = DEFAULT_FRAME_RATE;
        computeBitRate(height, bitRate);

        if (height != RESOLUTION_480 && height != RESOLUTION_720 && height != RESOLUTION_360) {
            applyDefaults();
        } else {

            if (bitRate != BITRATE_900K && bitRate != BITRATE_2200K && bitRate != BITRATE_4000K) {
                applyDefaults();
            }
        }
    }

    public static RecordInfo createDefault() {
        return new RecordInfo(RESOLUTION_480, BITRATE_2200K, false);
    }

    private void applyDefaults() {
        this.height = RESOLUTION_480;
        this.frameRate = DEFAULT_FRAME_RATE;
        computeBitRate(RESOLUTION_480, BITRATE_2200K);
    }

    /**
     * Scales the requested rate by height: full at 720, 0.5 at 360, and 0.7 at 480 or any other
     * height. For example, 360 with 900000 gives 450000.
     */
    private void computeBitRate(int height, int bitrate) {
        if (height == RESOLUTION_720) {
            this.bitRate = bitrate;
        } else if (height == RESOLUTION_480) {
            this.bitRate = (int) (bitrate * .7f);
        } else if (height == RESOLUTION_360) {
            this.bitRate = (int) (bitrate * .5f);
        } else {
            this.bitRate = (int) (bitrate * .7f);
        }
    }

    public int getFrameRate() {
        return this.frameRate;
    }

    public int getBitRate() {
        return this.bitRate;
    }

    /**
     * Returns the video size for target resolution based on device resolution.
     * (ex. device 1080x1920 with target resolution is 720 -> width : 720, height : 1280)
     *
     * @return Videosize information
     */
    public Point getVideoSize() {
        Point videoSize = new Point();

        boolean isLandscape = SdkContext.isLandscape();
        Point deviceResolution = SdkContext.getScreen().getResolution();

        if (deviceResolution == null) {
            return null;
        }

        double width;
        double height;

        if (isLandscape) {
            // Landscape example: on a 1920x1080 screen with height 480, the width is 480/1080*1920
            // = 853.3, truncated to 853 and then rounded up to 864.
            width = ((double) this.height / deviceResolution.y) * deviceResolution.x;
            height = this.height;
        } else {
            width = this.height;
            // Portrait example: on a 1080x1920 screen with height 720, the result is 720 x 1280,
            // both already multiples of 16.
            height = ((double) this.height / deviceResolution.x) * deviceResolution.y;
        }


        videoSize.x = (int) width;
        videoSize.y = (int) height;

        // round width and height up to multiples of 16
        if (videoSize.x % 16 != 0) {
            videoSize.x = (videoSize.x / 16 + 1) * 16;
        }

        if (videoSize.y % 16 != 0) {
            videoSize.y = (videoSize.y / 16 + 1) * 16;
        }

        return videoSize;
    }

    public boolean isAudioEnabled() {
        return this.audioEnabled;
    }

    /**
     * Each call inserts a new storage entry named by createFileName and opens it for writing; it
     * must come before getOutputPath and releaseOutput.
     */
    public FileDescriptor openFileDescriptor() {
        pendingValues = StorageHelper.getInstance().createContentValues(createFileName());
        outputUri = StorageHelper.getInstance().insert(pendingValues);
        return StorageHelper.getInstance().openFileDescriptor(outputUri, "w");
    }

    /**
     * Throws NullPointerException if called before openFileDescriptor or after releaseOutput.
     */
    public String getOutputPath() {
        return outputUri.toString();
    }

    public void releaseOutput() {
        StorageHelper.getInstance().release(outputUri, pendingValues);
        pendingValues = null;
        outputUri = null;
    }

    private String createFileName() {
        // Names follow the pattern NCR_yyyyMMdd_HHmmss.mp4 in the device's default time zone, to
        // one-second resolution.
        String filename = "NCR_" + formatTimestamp(System.currentTimeMillis()) + ".mp4";
        return filename;
    }

    private String formatTimestamp(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String formatDate = format.format(date);
        return formatDate;
    }

}
