package cn.norrovia.module.modulecheck.cop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.event.bus.BusEvent;
import app.event.bus.EventBus;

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

    /** shows in resultText, on the UI thread, whatever comes back on the bus event */
    protected static void showEventData(final Activity activity, String event, final TextView resultText) {
        EventBus.getInstance().addListener(event, -1, new BusEvent.EventListener() {
            @Override
            public void onEvent(final BusEvent busEvent) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resultText.setText(String.valueOf(busEvent.data));
                    }
                });
            }
        });
    }
}
