package app.device;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.norrovia.statistics.entry.ULStatisticsBean;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticsStoreTest {

    @Test
    public void versionedTableQueuesOldestFirstInBatchesOf100() {
        Context ctx = RuntimeEnvironment.getApplication();
        StatisticsDbHelper.initVersion(ctx, 8);
        assertEquals("ulaccount_table_v8", StatisticsDbHelper.tableName);
        StatisticsStore store = StatisticsStore.getInstance(ctx);
        for (int i = 0; i < 105; i++) {
            assertEquals(i + 1, store.insert("r" + i));
        }
        ArrayList<ULStatisticsBean> batch = store.queryBatch();
        assertEquals(100, batch.size());
        assertEquals("r0", batch.get(0).getData());
        assertEquals("r99", batch.get(99).getData());
        store.deleteUpTo(batch.get(99).getId());
        batch = store.queryBatch();
        assertEquals(5, batch.size());
        assertEquals("r100", batch.get(0).getData());
    }
}
