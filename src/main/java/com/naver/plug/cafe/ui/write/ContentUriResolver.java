package com.naver.plug.cafe.ui.write;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies a picked file (a content URI) into the app's cache, in the background, for an upload that reads a path. */
public final class ContentUriResolver {

    public interface Callback {
        void onFileResolved(File file);
    }

    private ContentUriResolver() {
    }

    /** The copy is named by the URI's last segment; one that can't be read is handed on absent, for the upload to fail. */
    public static void resolveFile(final Context context, final Uri uri, final Callback callback) {
        new Thread(() -> {
            // getName() keeps only the last part of the segment, so a name holding slashes can't
            // point outside the cache; "." and ".." would name the cache directory or its parent.
            String name = new File(uri.getLastPathSegment()).getName();
            if (name.equals(".") || name.equals("..")) name = "_";
            File file = new File(context.getCacheDir(), name);
            try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[64 * 1024];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            } catch (IOException | RuntimeException e) {
                // A partial copy is removed, so the callback gets a missing file rather than a
                // truncated one.
                file.delete();
            }
            // Runs on the copying thread, whether the copy succeeded or not.
            callback.onFileResolved(file);
        }).start();
    }
}
