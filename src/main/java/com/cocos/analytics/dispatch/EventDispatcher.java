/*
 * Buffers tracked events in a JSON array and moves them into LogDatabase, driven by one scheduler
 * thread that runs UploadCheckTask every 30 s, HeartbeatTask every 60 s and a SubmitUploadTask
 * after each track call. Adding in track and draining in flushPendingEvents both hold the static
 * lock. Uploads themselves run as UploadTask on a separate single-thread executor, and
 * uploadFuture lets the check tasks avoid starting a second upload while one is still running.
 */
package com.cocos.analytics.dispatch;

import com.cocos.analytics.event.BaseEvent;
import com.cocos.analytics.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

// 缓存事件，定时写入数据库并上传，同时发送心跳事件
public final class EventDispatcher {

    private static final Object lock = new Object();

    private ScheduledExecutorService scheduler = null;
    ExecutorService executor = null;
    /**
     * Read and replaced by the check tasks on the scheduler thread; a non-null future that is not
     * done makes them skip submitting another UploadTask.
     */
    Future uploadFuture = null;

    private JSONArray pendingEvents = new JSONArray();
    boolean heartbeatEnabled = false;

    /* Constructor */

    public EventDispatcher() {
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // The first run comes 30 s after construction, then 30 s after each run ends, because a
        // fixed delay counts from completion.
        scheduler.scheduleWithFixedDelay(new UploadCheckTask(this), 30, 30, TimeUnit.SECONDS);
        scheduler.scheduleWithFixedDelay(new HeartbeatTask(this), 60, 60, TimeUnit.SECONDS);
        executor = Executors.newSingleThreadExecutor();
    }

    /* Save */

    private synchronized void saveRecord(String name, String record) {
        if (!LogDatabase.isOpen()) {
            LogUtil.error("addRecordToDataBase, database init failed!");
            return;
        }
        LogDatabase.insert(name, toUtf8Bytes(record));
    }

    private static byte[] toUtf8Bytes(String string) {
        if (string != null) {
            try {
                return string.getBytes("UTF-8");
            } catch (UnsupportedEncodingException ignored) {
                // This shouldn't happen, but if the device does not support UTF-8, there is nothing we can do here.
            }
        }
        return null;
    }

    /* Flush */

    void flushPendingEvents() {
        if (pendingEvents == null) return;

        synchronized (lock) {
            for (int i = 0; i < pendingEvents.length(); i++) {
                try {
                    saveRecord("userEvent", pendingEvents.get(i).toString());
                } catch (JSONException e) {
                    LogUtil.printException(e);
                }
            }

            // The array is replaced even when saveRecord returned early because the database was
            // closed, so those events are not kept for a later flush.
            pendingEvents = new JSONArray();
        }
    }

    public final void flush() {
        LogUtil.debug("destroy...");
        flushPendingEvents();
    }

    /* Tracking */

    public final void track(BaseEvent event) {
        if (pendingEvents == null) return;

        synchronized (lock) {
            pendingEvents.put(event.buildPayload());

            // track后检测是否需要上传
            scheduler.execute(new SubmitUploadTask(this));
        }
    }

    /* Heartbeat */

    public final void disableHeartbeat() {
        heartbeatEnabled = false;
    }

    public final void enableHeartbeat() {
        heartbeatEnabled = true;
    }

}
