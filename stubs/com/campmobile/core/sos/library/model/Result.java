// Stand-in for the CampMobile SOS upload SDK (com.campmobile.core.sos.library), which no registry serves: only the
// members the plug calls. An upload sends the file's bytes to the plug's API server (the app's naver_api_host
// setting), which keeps them and answers their id and URL. See README "Stand-ins".
package com.campmobile.core.sos.library.model;

/** An uploaded file: the id and URL that the server gave it. */
public class Result {
    private final String id;
    private final String url;

    public Result(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
