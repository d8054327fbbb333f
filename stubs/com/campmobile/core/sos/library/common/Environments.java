// Stand-in for the CampMobile SOS upload SDK (com.campmobile.core.sos.library), which no registry serves: only the
// members the plug calls. An upload sends the file's bytes to the plug's API server (the app's naver_api_host
// setting), which keeps them and answers their id and URL. See README "Stand-ins".
package com.campmobile.core.sos.library.common;

import com.campmobile.core.sos.library.model.Environment;

public final class Environments {
    public static final Environment RELEASE = new Environment("release");
    public static final Environment STAGE = new Environment("stage");
    public static final Environment DEV = new Environment("dev");

    private Environments() {
    }
}
