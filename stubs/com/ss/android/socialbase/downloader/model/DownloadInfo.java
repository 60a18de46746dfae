// Stand-in for the download engine's model.DownloadInfo (a task's settings; id from target path and name).
package com.ss.android.socialbase.downloader.model;

import com.ss.android.socialbase.downloader.constants.RetryStrategy;

import java.io.File;
import java.util.List;

public class DownloadInfo {
    private final Builder settings;
    private final int id;

    private DownloadInfo(Builder settings) {
        this.settings = settings;
        this.id = isReady() ? new File(settings.targetPath, settings.targetName).getPath().hashCode() : 0;
    }

    public int getId() {
        return id;
    }

    public boolean isReady() {
        return settings.targetPath != null && settings.targetName != null;
    }

    public static class Builder {
        String targetPath, targetName, mimeType, userAgent, header, tempPath, backupUrl, retryTag;
        boolean needHttpsVerify, forceReload, allowResume, silentMode, notifyOnFinish, ignoreSizeCheck,
                onlyWifi, useMultiThread, cleanOnFail, autoInstall, showToast, background;
        int maxRetry, timeout, priority;
        List<BackupUrl> backupUrls;
        RetryStrategy retryStrategy;

        public Builder targetPath(String v) { targetPath = v; return this; }
        public Builder targetName(String v) { targetName = v; return this; }
        public Builder mimeType(String v) { mimeType = v; return this; }
        public Builder userAgent(String v) { userAgent = v; return this; }
        public Builder header(String v) { header = v; return this; }
        public Builder needHttpsVerify(boolean v) { needHttpsVerify = v; return this; }
        public Builder backupUrls(List<BackupUrl> v) { backupUrls = v; return this; }
        public Builder maxRetry(int v) { maxRetry = v; return this; }
        public Builder forceReload(boolean v) { forceReload = v; return this; }
        public Builder timeout(int v) { timeout = v; return this; }
        public Builder priority(int v) { priority = v; return this; }
        public Builder tempPath(String v) { tempPath = v; return this; }
        public Builder allowResume(boolean v) { allowResume = v; return this; }
        public Builder silentMode(boolean v) { silentMode = v; return this; }
        public Builder notifyOnFinish(boolean v) { notifyOnFinish = v; return this; }
        public Builder ignoreSizeCheck(boolean v) { ignoreSizeCheck = v; return this; }
        public Builder backupUrl(String v) { backupUrl = v; return this; }
        public Builder retryTag(String v) { retryTag = v; return this; }
        public Builder onlyWifi(boolean v) { onlyWifi = v; return this; }
        public Builder useMultiThread(boolean v) { useMultiThread = v; return this; }
        public Builder cleanOnFail(boolean v) { cleanOnFail = v; return this; }
        public Builder autoInstall(boolean v) { autoInstall = v; return this; }
        public Builder showToast(boolean v) { showToast = v; return this; }
        public Builder retryStrategy(RetryStrategy v) { retryStrategy = v; return this; }
        public Builder background(boolean v) { background = v; return this; }

        public DownloadInfo build() {
            return new DownloadInfo(this);
        }
    }
}
