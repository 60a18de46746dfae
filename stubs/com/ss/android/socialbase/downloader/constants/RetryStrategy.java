// Stand-in for the download engine's constants.RetryStrategy (passed through DownloadInfo.Builder).
package com.ss.android.socialbase.downloader.constants;

public enum RetryStrategy {
}
