package cn.norrovia.base.adv;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 广告日志：各广告对象的请求、加载、展示、点击、关闭记录，模块检测的详情面板展示它
 */
public class CommLogManager {
    private static CommLogManager instance;
    private final StringBuilder log = new StringBuilder();

    public static CommLogManager getInstance() {
        if (instance == null) {
            instance = new CommLogManager();
        }
        return instance;
    }

    public String buildLog(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (builder.length() > 0) {
                builder.append(" | ");
            }
            builder.append(part);
        }
        return builder.toString();
    }

    public synchronized void addLog(String entry) {
        String time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
        log.append(time).append(' ').append(entry).append('\n');
    }

    public synchronized StringBuilder getLog() {
        return log;
    }
}
