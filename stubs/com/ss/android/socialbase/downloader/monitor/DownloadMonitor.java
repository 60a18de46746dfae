// Stand-in for the download engine's monitor.DownloadMonitor (event reporting; here a log line).
package com.ss.android.socialbase.downloader.monitor;

import com.ss.android.socialbase.downloader.depend.EventHandler;
import com.ss.android.socialbase.downloader.exception.DownloadException;
import com.ss.android.socialbase.downloader.logger.Logger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class DownloadMonitor {
    public static void report(EventHandler eventHandler, DownloadInfo info, DownloadException e, int status) {
        Logger.debug("DownloadMonitor", "task " + (info == null ? 0 : info.getId()) + " status " + status
                + " error " + e.getErrorCode() + " " + e.getMessage());
    }
}
