// Stand-in for the Naver Kaleido realtime-data SDK (com.naver.kaleido), which no registry serves: only the
// members the plug calls. Clients are keyed as the plug keys them; counters and variables are held in memory
// and handed to every client of the same workspace and key. See README "Stand-ins".
package com.naver.kaleido;

import android.app.Application;

/** The app that uses Kaleido. */
public class AndroidContext {
    final Application application;

    public AndroidContext(Application application) {
        this.application = application;
    }
}
