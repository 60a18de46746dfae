// Stand-in for the download engine's logger.Logger.
package com.ss.android.socialbase.downloader.logger;

import android.util.Log;

public class Logger {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
