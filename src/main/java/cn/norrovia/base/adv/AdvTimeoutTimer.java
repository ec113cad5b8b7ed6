package cn.norrovia.base.adv;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告加载超时定时：start(id) 后 timeout 秒内没有 cancel(id) 则通知 onLoadTimeout；timeout<=0 不计时
 */
public class AdvTimeoutTimer {
    private final int timeout;
    private final AdvTimeoutListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> tasks = new HashMap<>();

    public AdvTimeoutTimer(int timeout, AdvTimeoutListener listener) {
        this.timeout = timeout;
        this.listener = listener;
    }

    public void start(final String id) {
        if (timeout <= 0) {
            return;
        }
        cancel(id);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                tasks.remove(id);
                listener.onLoadTimeout();
            }
        };
        tasks.put(id, task);
        handler.postDelayed(task, timeout * 1000L);
    }

    public void cancel(String id) {
        Runnable task = tasks.remove(id);
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }
}
