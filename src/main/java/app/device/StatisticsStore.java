/*
 * Holds one process-wide store, created by getInstance, over the statistics table from
 * StatisticsDbHelper. insert appends rows, queryBatch reads them oldest first in batches of up to
 * batchSize, and deleteUpTo removes them once the ids up to some point are handled. Ids rise in
 * the order rows arrive. close drops the instance, so the next getInstance builds a new one.
 */
package app.device;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.norrovia.statistics.entry.ULStatisticsBean;

import java.util.ArrayList;

public class StatisticsStore {
    private static StatisticsStore accountHelper;
    private StatisticsDbHelper accountDbHelper;
    private SQLiteDatabase readDB;
    private SQLiteDatabase writeDB;
    private ArrayList<ULStatisticsBean> upDataArrayList;
    public static final int batchSize = 100;

    private StatisticsStore(Context context) {
        StatisticsDbHelper.initVersion(context, DeviceUtils.getMetadataVersion());
        accountDbHelper = new StatisticsDbHelper(context);
        writeDB = accountDbHelper.getWritableDatabase();
        readDB = accountDbHelper.getReadableDatabase();
        upDataArrayList = new ArrayList<>();
    }

    public static synchronized StatisticsStore getInstance(Context context) {
        if (accountHelper == null) {
            accountHelper = new StatisticsStore(context);
        }
        return accountHelper;
    }

    public long insert(String upData) {
        if (!writeDB.isOpen()) {
            return 0;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("up_data", upData);
        // Returns the row count after the insert, not the new id; e.g. 101 once 101 rows are
        // pending. 0 means the database was closed.
        writeDB.insert(StatisticsDbHelper.tableName, null, contentValues);
        String sql = "select count(*) from " + StatisticsDbHelper.tableName;
        Cursor cursor = readDB.rawQuery(sql, null);
        cursor.moveToFirst();
        long count = cursor.getLong(0);
        cursor.close();
        return count;
    }

    public void close() {
        accountHelper = null;
        upDataArrayList = null;
        accountDbHelper = null;
        readDB.close();
        writeDB.close();
    }

    public void onSent(String response) {

    }

    public void onFailed(String response) {

    }

    /**
     * Removes every row whose id is at or below the given one, e.g. the last id of a batch that
     * was sent.
     */
    public void deleteUpTo(int statisticsId) {
        if (!writeDB.isOpen()) {
            return;
        }
        String whereClause = "up_data_id <= ?";
        String[] whereArgs = new String[]{String.valueOf(statisticsId)};
        writeDB.delete(StatisticsDbHelper.tableName, whereClause, whereArgs);
    }

    public ArrayList<ULStatisticsBean> queryBatch() {
        // The same list object is reused on every call, so a result a caller got earlier is
        // replaced by this one.
        upDataArrayList.clear();
        if (!readDB.isOpen()) {
            return upDataArrayList;
        }
        String sql = "select * from " + StatisticsDbHelper.tableName + " order by up_data_id asc limit " + batchSize;
        Cursor cursor = readDB.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String data = cursor.getString(1);
            ULStatisticsBean bean = new ULStatisticsBean(id, data);
            upDataArrayList.add(bean);
        }
        cursor.close();
        return upDataArrayList;
    }
}
