// Stand-in for the CampMobile SOS upload SDK (com.campmobile.core.sos.library), which no registry serves: only the
// members the plug calls. An upload sends the file's bytes to the plug's API server (the app's naver_api_host
// setting), which keeps them and answers their id and URL. See README "Stand-ins".
package com.campmobile.core.sos.library.model;

/** How a file's bytes went up: the bytes sent so far of the file's size. */
public class FileDataTransferInfo {
    final long sentBytes;
    final long totalBytes;

    public FileDataTransferInfo(long sentBytes, long totalBytes) {
        this.sentBytes = sentBytes;
        this.totalBytes = totalBytes;
    }
}
