package cn.norrovia.utils.timer.manager;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import cn.norrovia.utils.timer.job.ScheduledJob;

public class ScheduleManagerTest {
    private final AtomicInteger fired = new AtomicInteger();

    private ScheduledJob job(String name, long delayMs) {
        return new ScheduledJob(name, new Date(System.currentTimeMillis() + delayMs), event -> fired.incrementAndGet());
    }

    @Test
    public void jobFiresOnceAtItsTimeAndNotAfterRemoveJob() throws Exception {
        ScheduleManager manager = ScheduleManager.getInstance();
        manager.addJob(job("a", 200));
        Thread.sleep(50);
        assertEquals(0, fired.get());
        Thread.sleep(500);
        assertEquals(1, fired.get());
        manager.addJob(job("b", 200));
        manager.removeJob("b");
        Thread.sleep(500);
        assertEquals(1, fired.get());
    }

    @Test
    public void aJobThatThrowsLeavesLaterJobsRunning() throws Exception {
        ScheduleManager manager = ScheduleManager.getInstance();
        manager.addJob(new ScheduledJob("throws", new Date(), event -> {
            throw new IllegalStateException("job failed");
        }));
        Thread.sleep(200);
        manager.addJob(job("later", 50));
        Thread.sleep(500);
        assertEquals(1, fired.get());
    }
}
