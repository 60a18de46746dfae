// Stand-in for the download engine's exception.DownloadException (error code + message).
package com.ss.android.socialbase.downloader.exception;

public class DownloadException extends Exception {
    private final int errorCode;

    public DownloadException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
