// Stand-in for the vivo union SDK (com.vivo.unionsdk.open): the login callback VivoHelper registers.
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onAccountLogin(String userName, String openId, String authToken);

    void onAccountLoginCancel();
}
