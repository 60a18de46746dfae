// Stand-in for the download engine's model.BackupUrl (element of DownloadInfo.Builder.backupUrls).
package com.ss.android.socialbase.downloader.model;

public class BackupUrl {
}
