package cn.norrovia.utils;

import java.lang.reflect.Method;

public class ULDeviceTool {
    /** calls method on receiver (null for a static one) with args */
    public static Object invoke(Method method, Object receiver, Object[] args) throws Exception {
        method.setAccessible(true);
        return method.invoke(receiver, args);
    }
}
