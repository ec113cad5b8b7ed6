package cn.norrovia.base;

import android.text.TextUtils;

import cn.norrovia.utils.SharedPrefsUtil;

import com.eclipsesource.json.JsonObject;

/** The cover cop: kept in the prefs, it overwrites the cop from the next start on. */
public class CopDataManager {
    static final String PREFS = "ul_cop";

    public static JsonObject getCoverCop() {
        String cop = SharedPrefsUtil.getInstance().getString(NorroVia.getApplication(), PREFS, "cover_cop", "");
        return TextUtils.isEmpty(cop) ? null : JsonObject.readFrom(cop);
    }

    public static void setCoverCop(JsonObject cop) {
        SharedPrefsUtil.getInstance().putString(NorroVia.getApplication(), PREFS, "cover_cop", cop == null ? "" : cop.toString());
    }
}
