package cn.norrovia.module.sdk;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * vivo 订单签名: 参数按 key 排序, 去掉空值, 以 key=value 用 & 连接, 再接上 & 与 appKey 的 MD5, 整体取 MD5(小写十六进制)
 */
class VivoSigner {

    static String sign(Map<String, String> params, String appKey) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                builder.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        builder.append(md5(appKey));
        return md5(builder.toString());
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
