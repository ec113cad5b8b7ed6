package com.cocos.analytics.dispatch;

import android.database.Cursor;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.util.LogUtil;

import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

// 把数据库中最早的一批事件 POST 到上传地址，服务器接受（2xx）后删除
final class UploadTask implements Runnable {

    private static final int BATCH_SIZE = 100;
    private static final OkHttpClient client = new OkHttpClient();

    private EventDispatcher dispatcher;

    UploadTask(EventDispatcher d) {
        dispatcher = d;
    }

    @Override
    public final void run() {
        long lastId = -1;
        StringBuilder body = new StringBuilder("[");
        Cursor cursor = LogDatabase.query(BATCH_SIZE);
        while (cursor.moveToNext()) {
            if (lastId != -1) body.append(',');
            lastId = cursor.getLong(0);
            body.append(new String(cursor.getBlob(1), StandardCharsets.UTF_8));
        }
        cursor.close();
        if (lastId == -1) return;
        body.append(']');

        Request request = new Request.Builder().url(CAAgent.sharedInstance().getUploadUrl())
                .post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), body.toString()))
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful()) {
                LogDatabase.deleteUpTo(lastId);
            } else {
                LogUtil.error("upload failed, code = " + response.code());
            }
        } catch (Exception e) {
            LogUtil.printException(e);
        }
    }
}
