package com.cocos.analytics.dispatch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.util.LogUtil;

// 待上传事件的本地日志（SQLite 表 logs：id、name、data）
public final class LogDatabase {

    private static final String DB_NAME = "cocos_analytics.db";
    private static final String TABLE = "logs";
    private static SQLiteDatabase db = null;

    public static synchronized void open() {
        if (isOpen()) return;
        Context context = CAAgent.sharedInstance().getContext();
        if (context == null) return;
        try {
            db = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase database) {
                    database.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, data BLOB)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
        } catch (Exception e) {
            LogUtil.printException(e);
        }
    }

    public static synchronized boolean isOpen() {
        return db != null && db.isOpen();
    }

    public static synchronized void insert(String name, byte[] data) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("data", data);
        db.insert(TABLE, null, values);
    }

    public static synchronized long count() {
        return DatabaseUtils.queryNumEntries(db, TABLE);
    }

    // 最早的 limit 条记录（列 id、data）
    static synchronized Cursor query(int limit) {
        return db.rawQuery("SELECT id, data FROM " + TABLE + " ORDER BY id ASC LIMIT " + limit, null);
    }

    static synchronized void deleteUpTo(long id) {
        db.delete(TABLE, "id <= ?", new String[]{String.valueOf(id)});
    }
}
