/*
 * Looks up the ULOAID class by name at run time and calls its static getOAID through
 * ULDeviceTool.invoke; it returns an empty string when any step throws.
 */
package app.device;

import cn.norrovia.utils.ULDeviceTool;

import java.lang.reflect.Method;

public class OaidHelper {
    public static String getOaid() {
        String oaid = "";
        try {
            Class<?> clazz = Class.forName("cn.norrovia.utils.ULOAID");
            Method method = clazz.getMethod("getOAID");
            oaid = (String) ULDeviceTool.invoke(method, null, new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oaid;
    }
}
