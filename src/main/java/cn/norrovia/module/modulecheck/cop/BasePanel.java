package cn.norrovia.module.modulecheck.cop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * @文件: BasePanel
 * @描述: 模块检测面板基类
 */
public abstract class BasePanel {

    public abstract View createView(Activity activity);

    public void closeView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
