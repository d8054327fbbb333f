// Stand-in for the CampMobile SOS upload SDK (com.campmobile.core.sos.library), which no registry serves: only the
// members the plug calls. An upload sends the file's bytes to the plug's API server (the app's naver_api_host
// setting), which keeps them and answers their id and URL. See README "Stand-ins".
package com.campmobile.core.sos.library.task;

import java.util.concurrent.FutureTask;

/** A file's upload, run by SOS and cancelled through it. */
public class PerceivableFutureTask extends FutureTask<Void> {
    public PerceivableFutureTask(Runnable upload) {
        super(upload, null);
    }
}
