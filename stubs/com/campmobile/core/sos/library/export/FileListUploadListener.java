// Stand-in for the CampMobile SOS upload SDK (com.campmobile.core.sos.library), which no registry serves: only the
// members the plug calls. An upload sends the file's bytes to the plug's API server (the app's naver_api_host
// setting), which keeps them and answers their id and URL. See README "Stand-ins".
package com.campmobile.core.sos.library.export;

import com.campmobile.core.sos.library.model.FileDataTransferInfo;
import com.campmobile.core.sos.library.model.Result;
import com.campmobile.core.sos.library.task.PerceivableFutureTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the uploads of a list of files report, each by its index in the list. */
public class FileListUploadListener {
    public void onPreCheckError(Exception e) {
    }

    public void onPreparationFailure(int fileIndex, Exception e) {
    }

    public void onCreation(int fileIndex, List<PerceivableFutureTask> tasks) {
    }

    public void onCreationFailure(int fileIndex, Exception e) {
    }

    public void onFileUploadProgress(int fileIndex, int progressPercent, int progressBytes, FileDataTransferInfo transferInfo) {
    }

    public void onFileUploadSuccess(int fileIndex, Result result, FileDataTransferInfo transferInfo) {
    }

    public void onFileUploadFailure(int fileIndex, String errorCode, Exception e) {
    }

    /** A cancelled file ends the list with the files that went up before it. */
    public void onFileUploadCanceled(int fileIndex) {
        onFileUploadComplete(new HashMap<>(), new HashMap<>());
    }

    public void onFileUploadComplete(Map<Integer, Result> resultData, Map<Integer, FileDataTransferInfo> transferInfo) {
    }
}
