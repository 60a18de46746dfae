// Stand-in for the download engine's downloader.DownloadDispatcher (keeps submitted tasks by id, a task of a running id joins it; no transfer).
package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.depend.DownloadListener;
import com.ss.android.socialbase.downloader.model.DownloadTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadDispatcher {
    private static final DownloadDispatcher INSTANCE = new DownloadDispatcher();

    private final Map<Integer, DownloadTask> tasks = new ConcurrentHashMap<>();

    public static DownloadDispatcher getInstance() {
        return INSTANCE;
    }

    public void submit(DownloadTask task) {
        DownloadTask running = tasks.get(task.getTaskId());
        if (running != null && running.isRunning()) {
            task.attachToRunningTask();
            return;
        }
        tasks.put(task.getTaskId(), task);
        task.setRunning(true);
    }

    public void addListener(int taskId, DownloadListener listener, ListenerType type, boolean includeSameType) {
        DownloadTask task = tasks.get(taskId);
        if (task != null && task.isRunning()) {
            task.putListener(listener.hashCode(), listener, type, includeSameType);
        }
    }
}
