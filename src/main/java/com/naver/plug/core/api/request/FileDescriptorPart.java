/*
 * Multipart request part whose body is read from an open file descriptor rather than from a path.
 * The constructor stores the descriptor, the file name and the content type, using
 * application/octet-stream when no type is given. getExtraHeader puts the name from getFilename
 * into the part header. getContent wraps the descriptor in a buffered stream each time it is
 * called.
 */
package com.naver.plug.core.api.request;

import android.text.TextUtils;

import com.navercorp.volleyextensions.volleyer.http.ContentType;
import com.navercorp.volleyextensions.volleyer.multipart.AbstractPart;

import java.io.BufferedInputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileDescriptorPart extends AbstractPart {

    public FileDescriptorPart(String key, FileDescriptor fileDescriptor, String fileName, ContentType contentType) {
        super(key);
        this.fileDescriptor = fileDescriptor;
        contentType = createDefaultContentTypeIfNull(contentType);
        this.contentType = contentType;
        this.filename = fileName;
    }

    FileDescriptor fileDescriptor;
    ContentType contentType;
    String filename;

    private ContentType createDefaultContentTypeIfNull(ContentType contentType) {
        if (contentType == null) {
            return ContentType.createContentType("application/octet-stream");
        }
        return contentType;
    }

    /**
     * Builds the name from the current time in milliseconds plus the text after the last slash of
     * the content type, so video/mp4 gives <millis>.mp4. The stored filename is returned only when
     * splitting yields no pieces.
     */
    public String getFilename() {
        ContentType contentType = getContentType();
        String mime = contentType.toString();
        String[] split = TextUtils.split(mime, "/");
        if (split.length == 0) {
            return filename;
        }
        String extension = split[split.length - 1];
        String filename = String.format("%s.%s", System.currentTimeMillis(), extension);
        return filename;
    }

    @Override
    protected byte[] getExtraHeader() {
        return String.format("filename=\"%s\"", getFilename()).getBytes();
    }

    @Override
    public ContentType getContentType() {
        return contentType;
    }

    @Override
    public InputStream getContent() {
        try {
            // An invalid descriptor is reported as an IOException that carries the generated name.
            boolean fileExists = fileDescriptor.valid();
            if (!fileExists) {
                throw new IOException(String.format("The file of parts doesn't exist. [PATH : ] %s", getFilename()));
            }
            return new BufferedInputStream(new FileInputStream(fileDescriptor));
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased and T is inferred as RuntimeException at the call, so the
        // checked exception escapes without a throws clause.
        throw (T) throwable;
    }

}
