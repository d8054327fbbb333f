// Stand-in for the CampMobile SOS upload SDK (com.campmobile.core.sos.library), which no registry serves: only the
// members the plug calls. An upload sends the file's bytes to the plug's API server (the app's naver_api_host
// setting), which keeps them and answers their id and URL. See README "Stand-ins".
package com.campmobile.core.sos.library.task.listener;

import com.campmobile.core.sos.library.export.FileListUploadListener;
import com.campmobile.core.sos.library.export.FileUploadListener;
import com.campmobile.core.sos.library.model.FileDataTransferInfo;
import com.campmobile.core.sos.library.model.Result;
import com.campmobile.core.sos.library.task.PerceivableFutureTask;

import java.util.List;

/** Hands one video's upload reports to the listener of its list, with the video's index. */
public class VideoUploaderWrapper implements FileUploadListener {
    private final int index;
    private final FileListUploadListener list;

    public VideoUploaderWrapper(int index, FileListUploadListener list) {
        this.index = index;
        this.list = list;
    }

    @Override
    public void onCreation(List<PerceivableFutureTask> tasks) {
        list.onCreation(index, tasks);
    }

    @Override
    public void onPreparationFailure(Exception e) {
        list.onPreparationFailure(index, e);
    }

    @Override
    public void onUploadProgress(int progressPercent, int progressBytes, FileDataTransferInfo transferInfo) {
        list.onFileUploadProgress(index, progressPercent, progressBytes, transferInfo);
    }

    @Override
    public void onUploadSuccess(Result result, FileDataTransferInfo transferInfo) {
        list.onFileUploadSuccess(index, result, transferInfo);
    }

    @Override
    public void onUploadFailure(String errorCode, Exception e) {
        list.onFileUploadFailure(index, errorCode, e);
    }

    @Override
    public void onUploadCanceled() {
        list.onFileUploadCanceled(index);
    }
}
