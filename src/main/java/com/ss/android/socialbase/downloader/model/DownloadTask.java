/*
 * Holds one download's configuration and its listeners until the dispatcher runs it. Option
 * setters forward into a DownloadInfo.Builder, and enqueue builds the DownloadInfo from it and
 * submits the task to DownloadDispatcher, so options set after enqueue reach the info only on the
 * next enqueue. Collaborators such as RetryPolicy, EventHandler and DownloadExecutor are plain
 * fields read back through getters. Listeners live in three SparseArrays keyed by an int key, one
 * each for MAIN, SUB and NOTIFICATION. Alongside them, listenersByType holds the latest listener
 * per type and typeByKey records the type each key was added under. Each array and typeByKey is
 * locked on itself while changed.
 */
package com.ss.android.socialbase.downloader.model;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.constants.RetryStrategy;
import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.depend.DownloadPolicy;
import com.ss.android.socialbase.downloader.depend.DownloadSettings;
import com.ss.android.socialbase.downloader.depend.DownloadInterceptor;
import com.ss.android.socialbase.downloader.depend.HeaderProvider;
import com.ss.android.socialbase.downloader.depend.NetworkHandler;
import com.ss.android.socialbase.downloader.depend.RetryPolicy;
import com.ss.android.socialbase.downloader.depend.DownloadListener;
import com.ss.android.socialbase.downloader.depend.EventHandler;
import com.ss.android.socialbase.downloader.depend.TaskListener;
import com.ss.android.socialbase.downloader.downloader.DownloadHandler;
import com.ss.android.socialbase.downloader.downloader.DownloadExecutor;
import com.ss.android.socialbase.downloader.downloader.DownloadDispatcher;
import com.ss.android.socialbase.downloader.exception.DownloadException;
import com.ss.android.socialbase.downloader.logger.Logger;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadTask {

    /**
     * Null until enqueue or the DownloadInfo constructor sets it; while it is null, getTaskId
     * reports 0.
     */
    private DownloadInfo downloadInfo;

    /**
     * Only stored here; setRunning and isRunning let other code mark the task as started.
     */
    private boolean running = false;

    /**
     * One entry per type: each add, or each put with includeSameType, replaces the previous entry,
     * so it names the most recently added listener of that type, not all of them. The
     * ConcurrentHashMap lets it change without the array locks.
     */
    private Map<ListenerType, DownloadListener> listenersByType = new ConcurrentHashMap<>();
    /**
     * Index from listener key to type, used by removeListener to find which listenersByType entry
     * a removed key owned.
     */
    private SparseArray<ListenerType> typeByKey = new SparseArray<>();

    // 保存构建的配置数据
    private DownloadInfo.Builder settingsBuilder = new DownloadInfo.Builder();

    /**
     * Keyed by listener key. SparseArray keeps keys in ascending order, so reads by index follow
     * key order, not insertion order.
     */
    private SparseArray<DownloadListener> mainListeners = new SparseArray<>();
    private SparseArray<DownloadListener> subListeners = new SparseArray<>();
    private SparseArray<DownloadListener> notificationListeners = new SparseArray<>();

    private TaskListener downloadListener;

    private HeaderProvider headerProvider;

    private RetryPolicy retryPolicy;

    private DownloadSettings downloadSettings;
    private EventHandler eventHandler;

    private DownloadHandler downloadHandler;

    private DownloadExecutor downloadExecutor;

    private NetworkHandler networkHandler;

    private DownloadInterceptor downloadInterceptor;

    private DownloadPolicy downloadPolicy;

    public DownloadTask() {
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    /**
     * The given info is used as is, but enqueue replaces it with whatever settingsBuilder builds.
     */
    public DownloadTask(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public DownloadSettings getDownloadSettings() {
        return downloadSettings;
    }

    public EventHandler getEventHandler() {
        return eventHandler;
    }

    public DownloadHandler getDownloadHandler() {
        return downloadHandler;
    }

    public DownloadExecutor getDownloadExecutor() {
        return downloadExecutor;
    }

    public NetworkHandler getNetworkHandler() {
        return networkHandler;
    }

    public DownloadInterceptor getDownloadInterceptor() {
        return downloadInterceptor;
    }

    public TaskListener getDownloadListener() {
        return downloadListener;
    }

    public DownloadPolicy getDownloadPolicy() {
        return downloadPolicy;
    }

    public HeaderProvider getHeaderProvider() {
        return headerProvider;
    }

    /**
     * False while no info has been built or set.
     */
    public boolean isInfoReady() {
        return downloadInfo != null && downloadInfo.isReady();
    }

    public DownloadTask setDownloadHandler(DownloadHandler downloadHandler) {
        this.downloadHandler = downloadHandler;
        return this;
    }

    public DownloadTask setDownloadExecutor(DownloadExecutor downloadExecutor) {
        this.downloadExecutor = downloadExecutor;
        return this;
    }

    /**
     * The key is the listener's hashCode, so adding the same listener twice keeps one entry, and
     * two listeners with equal hash codes replace each other.
     */
    public DownloadTask addMainListener(DownloadListener downloadListener) {
        if (downloadListener == null) {
            return this;
        }

        return addMainListener(downloadListener.hashCode(), downloadListener);
    }

    /**
     * Updates the array, the per-type map and the key index in that order; a null listener changes
     * nothing.
     */
    public DownloadTask addMainListener(int listenerKey, DownloadListener downloadListener) {
        if (downloadListener != null) {
            synchronized (mainListeners) {
                mainListeners.put(listenerKey, downloadListener);
            }
            listenersByType.put(ListenerType.MAIN, downloadListener);
            synchronized (typeByKey) {
                typeByKey.put(listenerKey, ListenerType.MAIN);
            }
        }
        return this;
    }

    public DownloadTask addSubListener(int listenerKey, DownloadListener downloadListener) {
        if (downloadListener != null) {
            synchronized (subListeners) {
                subListeners.put(listenerKey, downloadListener);
            }
            listenersByType.put(ListenerType.SUB, downloadListener);
            synchronized (typeByKey) {
                typeByKey.put(listenerKey, ListenerType.SUB);
            }
        }
        return this;
    }

    public DownloadTask addNotificationListener(DownloadListener downloadListener) {
        if (downloadListener == null) {
            return this;
        }
        return addNotificationListener(downloadListener.hashCode(), downloadListener);
    }

    public DownloadTask addNotificationListener(int listenerKey, DownloadListener downloadListener) {
        if (downloadListener != null) {
            synchronized (notificationListeners) {
                notificationListeners.put(listenerKey, downloadListener);
            }
            listenersByType.put(ListenerType.NOTIFICATION, downloadListener);
            synchronized (typeByKey) {
                typeByKey.put(listenerKey, ListenerType.NOTIFICATION);
            }
        }
        return this;
    }

    public DownloadTask setDownloadListener(TaskListener downloadListener) {
        this.downloadListener = downloadListener;
        return this;
    }

    public DownloadTask setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public DownloadTask setDownloadSettings(DownloadSettings downloadSettings) {
        this.downloadSettings = downloadSettings;
        return this;
    }

    public DownloadTask setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
        return this;
    }

    public DownloadTask setDownloadPolicy(DownloadPolicy downloadPolicy) {
        this.downloadPolicy = downloadPolicy;
        return this;
    }

    public DownloadTask setNetworkHandler(NetworkHandler networkHandler) {
        this.networkHandler = networkHandler;
        return this;
    }

    public DownloadTask setDownloadInterceptor(DownloadInterceptor downloadInterceptor) {
        this.downloadInterceptor = downloadInterceptor;
        return this;
    }

    /**
     * Option setters like this one only record the value in settingsBuilder; it takes effect when
     * enqueue builds the DownloadInfo.
     */
    public DownloadTask setTargetPath(String path) {
        settingsBuilder.targetPath(path);
        return this;
    }

    public DownloadTask setTargetName(String name) {
        settingsBuilder.targetName(name);
        return this;
    }

    public DownloadTask setMimeType(String mimeType) {
        settingsBuilder.mimeType(mimeType);
        return this;
    }

    public DownloadTask setUserAgent(String userAgent) {
        settingsBuilder.userAgent(userAgent);
        return this;
    }

    public DownloadTask setHeader(String header) {
        settingsBuilder.header(header);
        return this;
    }

    public DownloadTask setNeedHttpsVerify(boolean needHttpsVerify) {
        settingsBuilder.needHttpsVerify(needHttpsVerify);
        return this;
    }

    public DownloadTask setBackupUrls(List<BackupUrl> backupUrls) {
        settingsBuilder.backupUrls(backupUrls);
        return this;
    }

    public DownloadTask setMaxRetry(int maxRetry) {
        settingsBuilder.maxRetry(maxRetry);
        return this;
    }

    public DownloadTask setForceReload(boolean forceReload) {
        settingsBuilder.forceReload(forceReload);
        return this;
    }

    public DownloadTask setTimeout(int timeout) {
        settingsBuilder.timeout(timeout);
        return this;
    }

    public DownloadTask setPriority(int priority) {
        settingsBuilder.priority(priority);
        return this;
    }

    public DownloadTask setTempPath(String tempPath) {
        settingsBuilder.tempPath(tempPath);
        return this;
    }

    public DownloadTask setAllowResume(boolean allowResume) {
        settingsBuilder.allowResume(allowResume);
        return this;
    }

    public DownloadTask setSilentMode(boolean silentMode) {
        settingsBuilder.silentMode(silentMode);
        return this;
    }

    public DownloadTask setNotifyOnFinish(boolean notifyOnFinish) {
        settingsBuilder.notifyOnFinish(notifyOnFinish);
        return this;
    }

    public DownloadTask setIgnoreSizeCheck(boolean ignoreSizeCheck) {
        settingsBuilder.ignoreSizeCheck(ignoreSizeCheck);
        return this;
    }

    public DownloadTask setBackupUrl(String backupUrl) {
        settingsBuilder.backupUrl(backupUrl);
        return this;
    }

    public DownloadTask setRetryTag(String retryTag) {
        settingsBuilder.retryTag(retryTag);
        return this;
    }

    public DownloadTask setOnlyWifi(boolean onlyWifi) {
        settingsBuilder.onlyWifi(onlyWifi);
        return this;
    }

    public DownloadTask setUseMultiThread(boolean val) {
        settingsBuilder.useMultiThread(val);
        return this;
    }

    public DownloadTask setCleanOnFail(boolean cleanOnFail) {
        settingsBuilder.cleanOnFail(cleanOnFail);
        return this;
    }

    public DownloadTask setAutoInstall(boolean autoInstall) {
        settingsBuilder.autoInstall(autoInstall);
        return this;
    }

    public DownloadTask setShowToast(boolean showToast) {
        settingsBuilder.showToast(showToast);
        return this;
    }

    public DownloadTask setRetryStrategy(RetryStrategy retryStrategy) {
        settingsBuilder.retryStrategy(retryStrategy);
        return this;
    }

    public DownloadTask setBackground(boolean background) {
        settingsBuilder.background(background);
        return this;
    }

    public DownloadTask setHeaderProvider(HeaderProvider provider) {
        this.headerProvider = provider;
        return this;
    }

    /**
     * Builds a fresh DownloadInfo on every call, then submits this task. The id is read after
     * submit and is 0 only if build returned null.
     */
    public int enqueue() {
        downloadInfo = settingsBuilder.build();
        DownloadDispatcher.getInstance().submit(this);
        return downloadInfo == null ? 0 : downloadInfo.getId();
    }

    public int getTaskId() {
        return downloadInfo == null ? 0 : downloadInfo.getId();
    }

    /**
     * Used when the same download is already running. MAIN and SUB listeners are registered with
     * the dispatcher under this task's id, NOTIFICATION listeners are not, and a DownloadException
     * with code 1003 is reported through DownloadMonitor with the event handler.
     */
    public void attachToRunningTask() {
        Logger.debug("DownloadTask",
                "same task just tryDownloading, so add listener in last task instead of tryDownload");
        reattachListeners(ListenerType.MAIN);
        reattachListeners(ListenerType.SUB);

        DownloadMonitor.report(
                eventHandler, downloadInfo,
                new DownloadException(1003, ""),
                0);
    }

    private void reattachListeners(ListenerType listenerType) {
        DownloadListener realListener;
        SparseArray<DownloadListener> downloadListeners = getListenerArray(listenerType);
        // The array's lock is held while iterating so concurrent adds or removes cannot shift
        // indexes mid-loop; every non-null listener is passed to the dispatcher with false.
        synchronized (downloadListeners) {
            for (int i = 0; i < downloadListeners.size(); i++) {
                int curKey = downloadListeners.keyAt(i);
                realListener = downloadListeners.get(curKey);
                if (realListener != null) {
                    DownloadDispatcher.getInstance().addListener(getTaskId(), realListener, listenerType, false);
                }
            }
        }
    }

    /**
     * Returns null for any type other than these three, and callers check for that.
     */
    public SparseArray<DownloadListener> getListenerArray(ListenerType type) {
        if (type == ListenerType.MAIN) {
            return mainListeners;
        } else if (type == ListenerType.SUB) {
            return subListeners;
        } else if (type == ListenerType.NOTIFICATION) {
            return notificationListeners;
        }
        return null;
    }

    /**
     * 0 for a type with no array; the size is read under the array's lock.
     */
    public int getListenerCount(ListenerType type) {
        int result;
        SparseArray<DownloadListener> downloadListeners = getListenerArray(type);
        if (downloadListeners == null) {
            return 0;
        }

        synchronized (downloadListeners) {
            result = downloadListeners.size();
        }
        return result;
    }

    public DownloadListener getListenerAt(ListenerType type, int index) {
        DownloadListener result = null;
        SparseArray<DownloadListener> downloadListeners = getListenerArray(type);
        // A negative index or one at or past the size gives null. Example: if keys 7 and 3 were
        // added in that order, index 0 returns key 3's listener because keys are sorted.
        if (downloadListeners != null && index >= 0) {
            synchronized (downloadListeners) {
                if (index < downloadListeners.size()) {
                    result = downloadListeners.get(downloadListeners.keyAt(index));
                }
            }
        }
        return result;
    }

    public DownloadListener getListenerByType(ListenerType type) {
        return listenersByType.get(type);
    }

    public void removeListener(int listenerKey, DownloadListener downloadListener,
                               ListenerType listenerType, boolean includeSameType) {
        SparseArray<DownloadListener> downloadListeners = getListenerArray(listenerType);
        if (downloadListeners == null) {
            // A type with no array has nothing to remove from an array, so at most its per-type
            // entry is dropped.
            if (includeSameType && listenersByType.containsKey(listenerType)) {
                listenersByType.remove(listenerType);
            }
            return;
        }
        synchronized (downloadListeners) {
            // With includeSameType, the listener removed is the type's latest one from
            // listenersByType, which overrides the argument when present. It is found in the array
            // with indexOfValue, which compares by reference, and only that first match is
            // removed; typeByKey is left as it is.
            if (includeSameType) {
                if (listenersByType.containsKey(listenerType)) {
                    downloadListener = listenersByType.get(listenerType);
                    listenersByType.remove(listenerType);
                }
                if (downloadListener != null) {
                    int index = downloadListeners.indexOfValue(downloadListener);
                    if (index >= 0 && index < downloadListeners.size()) {
                        downloadListeners.removeAt(index);
                    }
                }
            } else {
                // Otherwise removal is by key. If typeByKey knows the key's type, the whole
                // listenersByType entry for that type is dropped, whichever listener it now holds,
                // and the key mapping goes too; if that type entry was already gone, the key
                // mapping stays.
                downloadListeners.remove(listenerKey);
                synchronized (typeByKey) {
                    ListenerType lastType = typeByKey.get(listenerKey);
                    if (lastType != null && listenersByType.containsKey(lastType)) {
                        listenersByType.remove(lastType);
                        typeByKey.remove(listenerKey);
                    }
                }
            }
        }
    }

    public void putListener(int listenerKey, DownloadListener downloadListener,
                            ListenerType listenerType, boolean includeSameType) {
        if (downloadListener == null) {
            return;
        }
        // Only with includeSameType does the listener become the type's latest and get a key
        // mapping; without it only the array changes.
        if (includeSameType && listenersByType != null) {
            listenersByType.put(listenerType, downloadListener);
            synchronized (typeByKey) {
                typeByKey.put(listenerKey, listenerType);
            }
        }
        // For a type with no array, the method stops here, after any per-type update above.
        SparseArray<DownloadListener> downloadListeners = getListenerArray(listenerType);
        if (downloadListeners == null) {
            return;
        }
        synchronized (downloadListeners) {
            downloadListeners.put(listenerKey, downloadListener);
        }
    }

    /**
     * Empties dst first so setListeners replaces the set rather than merging, and null values in
     * src are skipped. The caller holds dst's lock; src is read without one.
     */
    private void copyListeners(SparseArray<DownloadListener> dst, SparseArray<DownloadListener> src) {
        dst.clear();
        for (int i = 0; i < src.size(); i++) {
            int key = src.keyAt(i);
            DownloadListener listener = src.get(key);
            if (listener != null) {
                dst.put(key, listener);
            }
        }
    }

    public void setListeners(SparseArray<DownloadListener> listenerSparseArray,
                             ListenerType listenerType) {
        if (listenerSparseArray == null) {
            return;
        }
        // Any Throwable during copying is printed and swallowed, which can leave the target array
        // cleared or only partly filled.
        try {
            if (listenerType == ListenerType.MAIN) {
                synchronized (mainListeners) {
                    copyListeners(mainListeners, listenerSparseArray);
                }
            } else if (listenerType == ListenerType.SUB) {
                synchronized (subListeners) {
                    copyListeners(subListeners, listenerSparseArray);
                }
            } else if (listenerType == ListenerType.NOTIFICATION) {
                synchronized (notificationListeners) {
                    copyListeners(notificationListeners, listenerSparseArray);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Same effect as setDownloadListener, but does not return the task for chaining.
     */
    public void resetDownloadListener(TaskListener downloadListener) {
        this.downloadListener = downloadListener;
    }
}
