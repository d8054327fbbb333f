/*
 * Carries what an SOS upload returned. The id and URL are fixed at construction, while width and
 * height stay 0 until their setters run, so 0 means the size was never set.
 */
package com.naver.plug.moot.model.sos;

/** A file uploaded to SOS: its id, URL and size. */
public class SosFileResultMessage {
    private final String id;
    private final String url;
    private int width;
    private int height;

    public SosFileResultMessage(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
