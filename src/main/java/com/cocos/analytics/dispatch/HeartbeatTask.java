/*
 * Scheduled every 60 s by EventDispatcher, this task queues a HeartbeatEvent through track when
 * heartbeats are enabled and CAAgent has a context; track in turn schedules a SubmitUploadTask.
 */
package com.cocos.analytics.dispatch;

import android.content.Context;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.event.HeartbeatEvent;
import com.cocos.analytics.util.LogUtil;

final class HeartbeatTask implements Runnable {

    private EventDispatcher dispatcher;

    HeartbeatTask(EventDispatcher d) {
        dispatcher = d;
    }

    @Override
    public final void run() {
        if (!dispatcher.heartbeatEnabled) return;

        LogUtil.debug("send heartbeat event");

        Context context = CAAgent.sharedInstance().getContext();
        if (context != null)
            dispatcher.track(new HeartbeatEvent(context));
    }

}
