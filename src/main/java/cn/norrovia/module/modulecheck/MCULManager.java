package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.norrovia.base.Logger;
import cn.norrovia.base.ModuleBase;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.module.modulecheck.cop.BasePanel;
import cn.norrovia.utils.ULTool;

/**
 * @文件: MCULManager
 * @描述: 模块检测：配置i_sdk_mc_open为1时在游戏activity上打开检测层，创建各已加载模块的检测类（MC+模块类名）及面板
 */
public class MCULManager {
    private static final String TAG = "MCULManager";

    private static FrameLayout container;

    public static FrameLayout getContainer() {
        return container;
    }

    public static void init(Activity activity) {
        if (ULTool.getConfigInt("i_sdk_mc_open", 0) != 1) {
            return;
        }
        Logger.log(TAG + " open module check");
        MCULDefaultLayout defaultLayout = new MCULDefaultLayout();
        final View mainView = defaultLayout.createView(activity);
        for (ModuleBase module : NorroViaManager.getModules()) {
            String className = MCULManager.class.getPackage().getName() + ".MC" + module.getClass().getSimpleName();
            try {
                BasePanel check = (BasePanel) Class.forName(className).newInstance();
                defaultLayout.addModuleView(check.createView(activity));
            } catch (Exception e) {
                Logger.log(TAG + " no check class " + className);
            }
        }
        container = new FrameLayout(activity);
        container.addView(mainView);
        //显示/隐藏检测主界面
        Button toggle = ViewFactory.createButton(activity, "MC", ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        toggle.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainView.setVisibility(mainView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        container.addView(toggle);
        activity.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
