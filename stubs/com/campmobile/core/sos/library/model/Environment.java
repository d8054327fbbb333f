// Stand-in for the CampMobile SOS upload SDK (com.campmobile.core.sos.library), which no registry serves: only the
// members the plug calls. An upload sends the file's bytes to the plug's API server (the app's naver_api_host
// setting), which keeps them and answers their id and URL. See README "Stand-ins".
package com.campmobile.core.sos.library.model;

/** A phase of the SOS service (release, stage, dev). */
public class Environment {
    final String name;

    public Environment(String name) {
        this.name = name;
    }
}
