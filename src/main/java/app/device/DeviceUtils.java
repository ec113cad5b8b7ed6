package app.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import cn.norrovia.base.NorroVia;

public class DeviceUtils {
    public static final String metadataVersionKey = "ul_megadata_version";

    /** AES/ECB/PKCS5 decryption of hex text with the key's UTF-8 bytes; "" when it cannot be decrypted */
    public static String decryptAes(String hexText, String key) {
        try {
            byte[] data = new byte[hexText.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(hexText.substring(i * 2, i * 2 + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            return new String(cipher.doFinal(data), "UTF-8");
        } catch (Exception e) {
            Logger.error("decryptAes failed:" + e.getMessage());
            return "";
        }
    }

    /** the lower-case hex digest (algorithm e.g. MD5, SHA1, SHA256) of data; "" when there is none */
    public static String digest(byte[] data, String algorithm) {
        if (data == null || algorithm == null || algorithm.isEmpty()) {
            return "";
        }
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(data);
            StringBuilder builder = new StringBuilder();
            for (byte b : hash) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            Logger.error("digest failed:" + e.getMessage());
            return "";
        }
    }

    /** the int meta-data "ul_megadata_version" of the application's manifest (0 when absent) */
    public static int getMetadataVersion() {
        Context context = NorroVia.getApplication();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? 0 : info.metaData.getInt(metadataVersionKey, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    public static void putInt(Context context, String prefsName, String key, int value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
