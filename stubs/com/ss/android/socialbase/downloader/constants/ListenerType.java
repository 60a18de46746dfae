// Stand-in for the download engine's constants.ListenerType (kinds of task listener).
package com.ss.android.socialbase.downloader.constants;

public enum ListenerType {
    MAIN, SUB, NOTIFICATION
}
