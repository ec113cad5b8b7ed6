package cn.norrovia.utils.timer.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import cn.norrovia.utils.timer.job.JobContext;
import cn.norrovia.utils.timer.job.ScheduledJob;

/** Runs each added job once at its date, unless it is removed (by name) first. */
public class ScheduleManager {
    private static ScheduleManager instance;
    private final Timer timer = new Timer("ScheduleManager", true);
    private final Map<String, TimerTask> tasks = new HashMap<>();

    public static synchronized ScheduleManager getInstance() {
        if (instance == null) {
            instance = new ScheduleManager();
        }
        return instance;
    }

    /** a job with the name of a waiting one takes its place */
    public synchronized void addJob(final ScheduledJob job) {
        removeJob(job.getName());
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                synchronized (ScheduleManager.this) {
                    if (tasks.get(job.getName()) != this) {
                        return;
                    }
                    tasks.remove(job.getName());
                }
                try {
                    job.getListener().onSchedule(new JobContext(job));
                } catch (RuntimeException e) { // one failing job must not stop the timer thread the others wait on
                    e.printStackTrace();
                }
            }
        };
        tasks.put(job.getName(), task);
        timer.schedule(task, job.getDate());
    }

    public synchronized void removeJob(String name) {
        TimerTask task = tasks.remove(name);
        if (task != null) {
            task.cancel();
        }
    }
}
