package cn.norrovia.utils.timer.job;

import java.util.Date;

import cn.norrovia.utils.timer.manager.ScheduleListener;

/** A named job that runs its listener once at its date. */
public class ScheduledJob {
    private final String name;
    private final Date date;
    private final ScheduleListener listener;

    public ScheduledJob(String name, Date date, ScheduleListener listener) {
        this.name = name;
        this.date = date;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public Date getDate() {
        return date;
    }

    public ScheduleListener getListener() {
        return listener;
    }
}
