// Stand-in for the vivo union SDK (com.vivo.unionsdk.open): the exit callback ExitCallback implements.
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}
