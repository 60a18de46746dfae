// Stand-in for the download engine's depend.DownloadInterceptor (DownloadTask only holds it).
package com.ss.android.socialbase.downloader.depend;

public interface DownloadInterceptor {
}
