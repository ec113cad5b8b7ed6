/*
 * Receives the result of the exit dialog that ExitRunnable opens and forwards cancel or confirm,
 * together with the original exit event value, to ULVivo.onExitResult.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.ULModuleBaseSdk;

import com.vivo.unionsdk.open.VivoExitCallback;

class ExitCallback implements VivoExitCallback {
    final ExitRunnable runnable;

    ExitCallback(ExitRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onExitCancel() {
        runnable.vivo.onExitResult(ULModuleBaseSdk.ExitResult.exitCancel, runnable.value);
    }

    @Override
    public void onExitConfirm() {
        runnable.vivo.onExitResult(ULModuleBaseSdk.ExitResult.exitConfirm, runnable.value);
    }
}
