package cn.norrovia.utils.timer.job;

/** What a listener is told when its job runs: the job itself. */
public class JobContext {
    public final ScheduledJob job;

    public JobContext(ScheduledJob job) {
        this.job = job;
    }
}
