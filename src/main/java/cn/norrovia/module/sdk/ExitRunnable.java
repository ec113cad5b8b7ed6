/*
 * Opens the SDK exit dialog on whatever thread runs it; ULVivo.exitGame posts it to the main
 * looper, and ExitCallback later reads its fields.
 */
package cn.norrovia.module.sdk;

import com.eclipsesource.json.JsonValue;
import com.vivo.unionsdk.open.VivoUnionSDK;

class ExitRunnable implements Runnable {
    final ULVivo vivo;
    final JsonValue value;

    ExitRunnable(ULVivo vivo, JsonValue value) {
        this.vivo = vivo;
        this.value = value;
    }

    @Override
    public void run() {
        VivoUnionSDK.exit(vivo.activity, new ExitCallback(this));
    }
}
