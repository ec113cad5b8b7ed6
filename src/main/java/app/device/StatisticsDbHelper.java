/*
 * Opens the SQLite file that holds queued statistics rows, each an autoincrement id plus a text
 * payload. initVersion must run before the first constructor call, because the static version and
 * table name it adjusts are read by the super constructor and by onCreate and onUpgrade. The
 * constructor stores the chosen version in shared preferences, so a later start never opens the
 * file with a lower one.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/*
统计数据库表
 */
public class StatisticsDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "ULStatisticsDB";
    private static final String databaseName = "ULAccount.db";
    private static int databaseVersion = 3;
    public static String tableName = "ulaccount_table";
    private static final String tableColumnInt = "up_data_id";
    private static final String tableColumnStr = "up_data";
    private static boolean isInit = false;

    public StatisticsDbHelper(Context context) {
        super(context, databaseName, null, databaseVersion);
        DeviceUtils.putInt(context, "ul_database_config", "database_version", databaseVersion);
    }

    public static final int maxVersion = 8;

    public static void initVersion(Context context, int metaVersion) {
        if (isInit) return;
        // Only meta versions 7 and 8 take effect. With 7, the version becomes 3 + 7 = 10 and the
        // table becomes ulaccount_table_v7.
        if (metaVersion > 6 && metaVersion <= maxVersion) {
            databaseVersion += metaVersion;
            tableName = tableName + String.format("_v%s", metaVersion);
            Log.i(TAG, "数据库版本:version=" + databaseVersion);
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("ul_database_config", Context.MODE_PRIVATE);
        int versionSP = sharedPreferences.getInt("database_version", 0);
        // Keeps the version from falling below the saved one, because SQLiteOpenHelper's default
        // downgrade handling refuses to open the file.
        if (databaseVersion < versionSP) {// 数据库版本不低于已保存的版本
            databaseVersion = versionSP;
        }
        isInit = true;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.infoWithTag(TAG, "onCreate:Create Table:" + tableName);
        db.execSQL("CREATE TABLE " + tableName + " (" + tableColumnInt + " INTEGER primary key autoincrement, " + tableColumnStr + " varchar(1000));");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.infoWithTag(TAG, "onUpgrade:Create Table:" + tableName);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (" + tableColumnInt + " INTEGER primary key autoincrement, " + tableColumnStr + " varchar(1000));");
    }
}
