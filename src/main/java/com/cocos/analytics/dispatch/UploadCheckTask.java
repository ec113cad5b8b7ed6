/*
 * Performs the same checks and upload submission as SubmitUploadTask, but on the dispatcher's
 * 30-second schedule rather than after each track, so buffered events still reach the database and
 * the uploader when nothing new is tracked.
 */
package com.cocos.analytics.dispatch;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.util.LogUtil;

final class UploadCheckTask implements Runnable {

    private EventDispatcher dispatcher;

    UploadCheckTask(EventDispatcher d) {
        dispatcher = d;
    }

    @Override
    public final void run() {
        LogUtil.debug("checkAndUploadLog");

        // check init state
        if (!CAAgent.isInited()) return;
        // check database
        if (!LogDatabase.isOpen()) {
            LogDatabase.open();
        }
        if (!LogDatabase.isOpen()) {
            LogUtil.error("checkAndUploadLog, database is not open!");
            return;
        }

        // flush pending events before upload
        dispatcher.flushPendingEvents();

        // check log exist
        long logCount = LogDatabase.count();
        if (logCount == 0) return;

        // task status check
        if (dispatcher.uploadFuture != null) {
            // Example: if an upload started by an earlier run is still running, this run ends here
            // and the next check, 30 s after this one finishes, tries again.
            if (!dispatcher.uploadFuture.isDone()) return;
        }
        dispatcher.uploadFuture = dispatcher.executor.submit(new UploadTask(dispatcher));
    }

}
