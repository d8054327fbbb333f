/*
 * Creates entries for MP4 videos in the shared Movies folder and keeps their open file
 * descriptors. Callers go in order: createContentValues, insert to get the entry's URI,
 * openFileDescriptor to write through, then release with the same values. release closes the
 * descriptor and clears the pending flag so the video can be seen outside the app.
 */
package com.naver.plug.cafe.util.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.naver.glink.android.sdk.SdkContext;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** The videos the plug writes (screen recordings), kept in the device's shared Movies through MediaStore. */
public final class StorageHelper {
    private static final StorageHelper instance = new StorageHelper();
    /**
     * Holds each descriptor from openFileDescriptor until release closes it, so callers need keep
     * only the URI.
     */
    private final Map<Uri, ParcelFileDescriptor> open = new HashMap<>();

    public static StorageHelper getInstance() {
        return instance;
    }

    /** A new video's entry, pending until it is released. */
    public ContentValues createContentValues(String fileName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
        // A pending entry stays hidden from other apps until release sets this to 0.
        values.put(MediaStore.Video.Media.IS_PENDING, 1);
        return values;
    }

    public Uri insert(ContentValues values) {
        // Returns the new entry's URI, or null if the provider refuses the insert.
        return resolver().insert(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
    }

    public FileDescriptor openFileDescriptor(Uri uri, String mode) {
        try {
            ParcelFileDescriptor file = resolver().openFileDescriptor(uri, mode);
            open.put(uri, file);
            return file.getFileDescriptor();
        } catch (FileNotFoundException e) {
            // A missing entry becomes an unchecked exception, so callers need no catch.
            throw new IllegalStateException(e);
        }
    }

    /** The video is written: it is closed and no longer pending. */
    public void release(Uri uri, ContentValues values) {
        // Removed before closing, so a failed close still leaves nothing in the map.
        ParcelFileDescriptor file = open.remove(uri);
        try {
            if (file != null) file.close();
        } catch (IOException ignored) {
            // already closed
        }
        values.put(MediaStore.Video.Media.IS_PENDING, 0);
        // Writes the cleared flag back through the same values, selecting the entry by its URI
        // alone.
        resolver().update(uri, values, null, null);
    }

    private static ContentResolver resolver() {
        return SdkContext.getContext().getContentResolver();
    }
}
