// Stand-in for the vivo union SDK (com.vivo.unionsdk.open): the pay result callback ULVivo passes to payV2.
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(int code, OrderResultInfo orderResultInfo);
}
