package cn.norrovia.utils;

import android.database.Cursor;
import android.net.Uri;

import cn.norrovia.base.NorroVia;

/** The device's OAID as the system's identifier provider reports it ("" when there is none). */
public class ULOAID {
    private static final String OAID_URI = "content://com.vivo.vms.IdProvider/IdentifierId/OAID";
    private static String oaid = "";

    public static String getOAID() {
        if (oaid.isEmpty() && NorroVia.getApplication() != null) {
            Cursor cursor = null;
            try {
                cursor = NorroVia.getApplication().getContentResolver().query(Uri.parse(OAID_URI), null, null, null, null);
                if (cursor != null && cursor.moveToNext()) {
                    String value = cursor.getString(cursor.getColumnIndex("value"));
                    oaid = value == null ? "" : value;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return oaid;
    }
}
