/*
 * Tests DownloadTask's builder without running a download. enqueue gives the task a non-zero id
 * and marks it running. Listeners are kept in separate lists per ListenerType, with optional keys.
 * A second task with the same target path and name, enqueued while the first runs, hands its
 * listeners to the running task and returns that task's id.
 */
package com.ss.android.socialbase.downloader.model;

import static com.ss.android.socialbase.downloader.constants.ListenerType.*;
import static org.junit.Assert.*;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.depend.DownloadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

	@Test
	public void enqueue() {
		DownloadTask t = new DownloadTask().setTargetPath("/sdcard/dl").setTargetName("e.apk");
		assertFalse(t.isInfoReady());
		int id = t.enqueue();
		// The id must be non-zero and must also be the one getTaskId reports.
		assertNotEquals(0, id);
		assertEquals(id, t.getTaskId());
		assertTrue(t.isInfoReady());
		assertTrue(t.isRunning());
	}

	@Test
	public void listenersByType() {
		// Empty anonymous listeners, told apart only by identity.
		DownloadListener a = new DownloadListener() {}, b = new DownloadListener() {}, s = new DownloadListener() {};
		DownloadTask t = new DownloadTask().addMainListener(a).addMainListener(2, b).addSubListener(3, s)
				.addNotificationListener(new DownloadListener() {});
		assertEquals(2, t.getListenerCount(MAIN));
		// Both main listeners are counted, but getListenerByType returns b, the one added with a
		// key, rather than a.
		assertSame(b, t.getListenerByType(MAIN));
		assertSame(s, t.getListenerAt(SUB, 0));
		t.removeListener(2, b, MAIN, false);
		assertEquals(1, t.getListenerCount(MAIN));
		assertSame(a, t.getListenerAt(MAIN, 0));
		// Once b is removed, getListenerByType gives null although a is still in the main list.
		assertNull(t.getListenerByType(MAIN));
		// With the last argument true, a null listener and key 0 still empty the whole sub list.
		t.removeListener(0, null, SUB, true);
		assertEquals(0, t.getListenerCount(SUB));
		assertNull(t.getListenerByType(SUB));
		SparseArray<DownloadListener> src = new SparseArray<>();
		src.put(5, a);
		src.put(6, b);
		t.setListeners(src, NOTIFICATION);
		// Clearing the source afterwards leaves the task's two listeners in place, so setListeners
		// kept its own entries.
		src.clear();
		assertEquals(2, t.getListenerCount(NOTIFICATION));
		// Index 1 is b, following the key order 5, 6.
		assertSame(b, t.getListenerAt(NOTIFICATION, 1));
	}

	@Test
	public void attachToRunningTask() {
		DownloadTask running = new DownloadTask().setTargetPath("/sdcard/dl").setTargetName("r.apk");
		running.enqueue();
		DownloadListener m = new DownloadListener() {}, s = new DownloadListener() {};
		DownloadTask second = new DownloadTask().setTargetPath("/sdcard/dl").setTargetName("r.apk")
				.addMainListener(m).addSubListener(1, s);
		// The second task gets the running task's id instead of starting a download of its own.
		assertEquals(running.getTaskId(), second.enqueue());
		// The running task had no listeners, so the moved ones land at index 0.
		assertSame(m, running.getListenerAt(MAIN, 0));
		assertSame(s, running.getListenerAt(SUB, 0));
		assertFalse(second.isRunning());
		// A third task for the same file adds its main listener to the running task as well,
		// making 2.
		new DownloadTask().setTargetPath("/sdcard/dl").setTargetName("r.apk").addMainListener(new DownloadListener() {}).enqueue();
		assertEquals(2, running.getListenerCount(MAIN));
	}
}
