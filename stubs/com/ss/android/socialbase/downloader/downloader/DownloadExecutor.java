// Stand-in for the download engine's downloader.DownloadExecutor (DownloadTask only holds it).
package com.ss.android.socialbase.downloader.downloader;

public interface DownloadExecutor {
}
