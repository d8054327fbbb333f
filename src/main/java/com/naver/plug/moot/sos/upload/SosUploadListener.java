/*
 * Adapts the SOS library's file-list upload callbacks into two abstract outcomes, onFailure and
 * onComplete, for a list of local paths. Every failure callback wraps the exception message in an
 * SosError. Task lists are recorded per file index as they are created so that cancelUpload can
 * cancel them. Each success stores its Result and transfer info under the file index. Once every
 * path has succeeded, the results become SosFileResultMessage objects, with width and height added
 * where a size is known.
 */
package com.naver.plug.moot.sos.upload;

import android.graphics.Point;

import com.campmobile.core.sos.library.core.SOS;
import com.campmobile.core.sos.library.export.FileListUploadListener;
import com.campmobile.core.sos.library.model.FileDataTransferInfo;
import com.campmobile.core.sos.library.model.Result;
import com.campmobile.core.sos.library.task.PerceivableFutureTask;
import com.naver.plug.moot.model.sos.SosError;
import com.naver.plug.moot.model.sos.SosFileResultMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class SosUploadListener extends FileListUploadListener {

  final ArrayList<String> paths;

  ProgressListener progressListener;

  /**
   * Starts at the number of paths and drops by one per success; with three paths the third success
   * takes it to 0 and triggers completion.
   */
  AtomicInteger remainingCount;
  
  HashMap<Integer, List<PerceivableFutureTask>> taskLists;

  Map<Integer, Result> results;
  Map<Integer, FileDataTransferInfo> transferInfos;

  /**
   * Size per file index; a missing entry is filled from the path's video size on success.
   */
  Map<Integer, Point> imageSizes = new HashMap<>();

  AtomicBoolean canceled = new AtomicBoolean(false);

  public SosUploadListener(ArrayList<String> paths, ProgressListener progressListener) {
    this.paths = paths;
    this.progressListener = progressListener;
    remainingCount = new AtomicInteger(paths.size());
    taskLists = new HashMap<>();
    results = new HashMap<>(paths.size());
    transferInfos = new HashMap<>(paths.size());
  }

  @Override
  public void onPreparationFailure(int fileIndex, Exception e) {
    onFailure(new SosError(e.getMessage()));
  }

  @Override
  public void onCreationFailure(int fileIndex, Exception e) {
    onFailure(new SosError(e.getMessage()));
  }

  @Override
  public void onFileUploadFailure(int fileIndex, String errorCode, Exception e) {
    onFailure(new SosError(e.getMessage()));
  }

  @Override
  public void onPreCheckError(Exception e) {
    onFailure(new SosError(e.getMessage()));
  }

  @Override
  public void onCreation(int fileIndex, List<PerceivableFutureTask> tasks) {
    super.onCreation(fileIndex, tasks);
    taskLists.put(fileIndex, tasks);
  }

  @Override
  public void onFileUploadProgress(int fileIndex, int progressPercent, int progressBytes, FileDataTransferInfo transferInfo) {
    super.onFileUploadProgress(fileIndex, progressPercent, progressBytes, transferInfo);
    // Reports the percentage as loaded bytes against a total of 100, so a file at 40 percent
    // arrives as 40 of 100.
    progressListener.onProgress(fileIndex, progressPercent, 100);
  }

  @Override
  public void onFileUploadSuccess(int fileIndex, Result result, FileDataTransferInfo transferInfo) {
    results.put(fileIndex, result);
    transferInfos.put(fileIndex, transferInfo);

    // Only looks up a video size when no size was stored for this index, so an existing entry is
    // kept.
    if (imageSizes.get(fileIndex) == null) {
      String videoPath = paths.get(fileIndex);
      if (videoPath != null) {
        imageSizes.put(fileIndex, VideoUploadHelper.getVideoSize(videoPath));
      }
    }

    if (remainingCount.decrementAndGet() <= 0) {
      onFileUploadComplete(results, transferInfos);
    }
    super.onFileUploadSuccess(fileIndex, result, transferInfo);
  }

  public void cancelUpload() {
    // The flag is set first, then only the tasks already recorded by onCreation are cancelled.
    canceled.set(true);
    SOS.cancelUploadRequestsLists(taskLists);
  }

  @Override
  public void onFileUploadComplete(Map<Integer, Result> resultData, Map<Integer, FileDataTransferInfo> transferInfo) {
    Map<Integer, SosFileResultMessage> sosFileResults = new HashMap<>();

    // Keys are file indexes, so each result message keeps the position of its path in the original
    // list.
    for (Integer id : resultData.keySet()) {
      Result r = resultData.get(id);
      SosFileResultMessage fileResult  = new SosFileResultMessage(r.getId(), r.getUrl());
      Point size = imageSizes.get(id);
      if (size != null) {
        fileResult.setWidth(size.x);
        fileResult.setHeight(size.y);
      }
      sosFileResults.put(id, fileResult);
    }
    this.onComplete(sosFileResults);
  }

  public boolean isCanceled() {
    return canceled.get();
  }

  public abstract void onFailure(SosError error);
  public abstract void onComplete(Map<Integer, SosFileResultMessage> results);
}
