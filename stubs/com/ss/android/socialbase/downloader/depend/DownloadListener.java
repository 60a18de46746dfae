// Stand-in for the download engine's depend.DownloadListener (DownloadTask only holds it).
package com.ss.android.socialbase.downloader.depend;

public interface DownloadListener {
}
