// Stand-in for the vivo ad SDK's error (com.vivo.mobilead.unified.base.VivoAdError): a code and a message.
package com.vivo.mobilead.unified.base;

public class VivoAdError {
    /** Code of the error the stand-in ads give for an empty placement id. */
    public static final int EMPTY_POS_ID = 1001;

    private final int code;
    private final String msg;

    public VivoAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "VivoAdError{code=" + code + ", msg='" + msg + "'}";
    }
}
