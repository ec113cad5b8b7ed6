package cn.norrovia.base;

import android.app.Application;

public class NorroVia {
    public static Application getApplication() {
        return ULApplication.getInstance();
    }
}
