/*
 * Callback reporting upload progress for one file, by its index.
 */
package com.naver.plug.moot.sos.upload;

public interface ProgressListener {
  public void onProgress(final int index, long loadSizeByte, long totalSizeByte);
}
