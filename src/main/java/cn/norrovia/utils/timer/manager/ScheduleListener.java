package cn.norrovia.utils.timer.manager;

import cn.norrovia.utils.timer.job.JobContext;

public interface ScheduleListener {
    /** called on the timer's thread when the job's date comes */
    void onSchedule(JobContext context);
}
