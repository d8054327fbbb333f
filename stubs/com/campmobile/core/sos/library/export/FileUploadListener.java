// Stand-in for the CampMobile SOS upload SDK (com.campmobile.core.sos.library), which no registry serves: only the
// members the plug calls. An upload sends the file's bytes to the plug's API server (the app's naver_api_host
// setting), which keeps them and answers their id and URL. See README "Stand-ins".
package com.campmobile.core.sos.library.export;

import com.campmobile.core.sos.library.model.FileDataTransferInfo;
import com.campmobile.core.sos.library.model.Result;
import com.campmobile.core.sos.library.task.PerceivableFutureTask;

import java.util.List;

/** What one file's upload reports. */
public interface FileUploadListener {
    void onCreation(List<PerceivableFutureTask> tasks);

    void onPreparationFailure(Exception e);

    void onUploadProgress(int progressPercent, int progressBytes, FileDataTransferInfo transferInfo);

    void onUploadSuccess(Result result, FileDataTransferInfo transferInfo);

    void onUploadFailure(String errorCode, Exception e);

    void onUploadCanceled();
}
