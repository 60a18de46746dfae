// Stand-in for the download engine's depend.DownloadPolicy (DownloadTask only holds it).
package com.ss.android.socialbase.downloader.depend;

public interface DownloadPolicy {
}
